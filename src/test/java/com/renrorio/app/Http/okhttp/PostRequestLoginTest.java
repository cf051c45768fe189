package com.renrorio.app.Http.okhttp;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.TUserDataWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import shopserver.ServerProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class PostRequestLoginTest {

    private static final String LOGIN = "http://api.shop.example/home/user/dologin";

    @BeforeClass
    public static void startServer() {
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    /** The user seeded in stubs/server/catalogue.json logs in by password; a wrong password gets the server's message. */
    @Test
    public void loginGivesSessionAndUserInfoAndWrongPasswordTheServersMessage() {
        Object answer = send(HttpUtils.post(LOGIN).param("username", "13800000001").param("password", "abc123"));
        TUserDataWrapper data = JSON.parseObject((String) answer, new TypeReference<TResultWrapper<TUserDataWrapper>>() {
        }).getData();
        assertFalse(data.getSession_id().isEmpty());
        assertEquals("13800000001", data.getUserinfo().getMobile());
        assertEquals("13800000001", data.getUserinfo().getUsername());

        Error error = (Error) send(HttpUtils.post(LOGIN).param("username", "13800000001").param("password", "wrong-password"));
        assertEquals(400, error.code);
        assertEquals("账号或密码错误", error.info);
    }

    /** A call that sets no session_id carries the stored user_session_id, so the server knows the user. */
    @Test
    public void callWithoutSessionIdCarriesTheStoredSession() {
        String userCenter = "http://api.mall.example/home/UserOther/userCenter";
        assertEquals(99, ((Error) send(HttpUtils.post(userCenter))).code);

        String login = (String) send(HttpUtils.post(LOGIN).param("username", "13800000001").param("password", "abc123"));
        XktgApplication.getInstance().saveSharedPreferences("user_session_id", JSON.parseObject(login).getJSONObject("data").getString("session_id"));
        assertTrue(send(HttpUtils.post(userCenter)) instanceof String);
    }

    /** Logs a seeded user (password abc123) in and keeps the session and user name as LoginActivity does; gives the session id. */
    public static String logIn(String mobile) {
        JSONObject login = JSON.parseObject((String) send(HttpUtils.post(LOGIN).param("username", mobile).param("password", "abc123"))).getJSONObject("data");
        XktgApplication.getInstance().saveSharedPreferences("user_session_id", login.getString("session_id"));
        XktgApplication.getInstance().saveSharedPreferences("user_name", login.getJSONObject("userinfo").getString("username"));
        return login.getString("session_id");
    }

    /** Runs the request through HttpUtils and BaseCallBack; returns what reached the callback on the main thread. */
    public static Object send(PostRequest request) {
        final Object[] answer = new Object[1];
        request.execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                answer[0] = s;
            }

            @Override
            public void error(Error error) {
                answer[0] = error;
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return answer[0];
    }

    /** Whether the app's client has no call waiting or running: each answer that came is posted to the main looper. */
    public static boolean noCallPending() {
        okhttp3.Dispatcher dispatcher = HttpUtils.getSingleton().getOkHttpClient().dispatcher();
        return dispatcher.queuedCallsCount() + dispatcher.runningCallsCount() == 0;
    }

    /** Whether the server, since it started, had a request for the path (lower case, as it logs paths) over https. */
    public static boolean sentOverHttps(String path) throws IOException {
        return new String(Files.readAllBytes(ServerProcess.logFile()), StandardCharsets.UTF_8).contains(" https /" + path + " ");
    }
}
