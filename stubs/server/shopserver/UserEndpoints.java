// Shop server stand-in: the user endpoints (captcha, SMS/voice codes, register, login, sessions, passwords, user centre).
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

final class UserEndpoints {

    /** Captcha letters: no 0/O, 1/I/L look-alikes. */
    private static final String CAPTCHA_ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final int MAX_CAPTCHAS = 200;

    private UserEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/user/getverifycodepic", call -> newCaptcha(call.store)[1]);
        server.add("home/help/getverifycodepic", UserEndpoints::captchaPicture);
        server.add("home/user/registersendcode", call -> sendCode(call, "register", "注册"));
        server.add("home/user/forgetsendcode", call -> sendCode(call, "forget", "找回密码"));
        server.add("home/user/sendlogincode", call -> sendCode(call, "login", "登录"));
        server.add("home/user/getvoicecode", UserEndpoints::voiceCode);
        server.add("home/user/regcheckcode", call -> {
            checkCode(call.store, call.param("mobile"), call.param("code"), false);
            return null;
        });
        server.add("home/user/forgetcheckcode", call -> {
            requireRegistered(call.store, call.param("mobile"));
            checkCode(call.store, call.param("mobile"), call.param("code"), false);
            return null;
        });
        server.add("home/user/register", UserEndpoints::registerUser);
        server.add("home/user/checkreferralcode", call -> {
            if (byReferralCode(call.store, call.param("referralCode")) == null) {
                throw new Failure(400, "邀请码不存在");
            }
            return null;
        });
        server.add("home/user/dologin", UserEndpoints::passwordLogin);
        server.add("home/user/smslogin", UserEndpoints::smsLogin);
        server.add("home/user/forgetpassword", UserEndpoints::forgetPassword);
        server.add("home/userother/logout", call -> {
            call.store.sessions.remove(call.param("session_id"));
            return null;
        });
        server.add("home/userother/resetpassword", UserEndpoints::resetPassword);
        server.add("home/userother/setpassword", call -> {
            Store.User user = call.requireUser();
            checkPasswordRule(call.param("password"));
            user.passwordHash = Store.hash(call.param("password"));
            return null;
        });
        server.add("home/userother/index", UserEndpoints::userIndex);
        server.add("home/userother/usercenter", UserEndpoints::userCenter);
        server.add("home/shop/getshopinfo", UserEndpoints::shopInfo);
    }

    /** Makes a captcha; returns {id, text}. */
    private static String[] newCaptcha(Store store) {
        String id = store.randomText("abcdef0123456789", 24);
        String text = store.randomText(CAPTCHA_ALPHABET, 4);
        store.captchas.put(id, text);
        ShopServer.log.println("[CAPTCHA] " + id + ": 图形验证码 " + text);
        Iterator<String> oldest = store.captchas.keySet().iterator();
        while (store.captchas.size() > MAX_CAPTCHAS) {
            oldest.next();
            oldest.remove();
        }
        return new String[]{id, text};
    }

    /** The plain GET of InputYzmDialog: the picture, and the cookie naming its captcha. */
    private static Object captchaPicture(Call call) throws Exception {
        String[] captcha = newCaptcha(call.store);
        ShopServer.Raw raw = new ShopServer.Raw("image/png", PlaceholderImages.captcha(captcha[1]));
        raw.headers.put("Set-Cookie", "captcha_id=" + captcha[0] + "; Path=/; HttpOnly");
        return raw;
    }

    /**
     * Checks the picture code a send-code call carries (verifyCode): against the captcha its cookie names,
     * or, without a cookie (the encrypted calls), against the captchas handed out as text. A call without
     * verifyCode (LoginforSMSActivity's) is not checked. A used captcha is spent.
     */
    private static void checkCaptcha(Call call) {
        if (!call.params.containsKey("verifyCode")) {
            return;
        }
        String typed = call.param("verifyCode");
        String cookieId = cookie(call.header("Cookie"), "captcha_id");
        if (cookieId != null) {
            String text = call.store.captchas.remove(cookieId);
            if (text == null || !text.equalsIgnoreCase(typed)) {
                throw new Failure(400, "图形验证码错误");
            }
            return;
        }
        for (Iterator<Map.Entry<String, String>> it = call.store.captchas.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().equalsIgnoreCase(typed)) {
                it.remove();
                return;
            }
        }
        throw new Failure(400, "图形验证码错误");
    }

    private static String cookie(String header, String name) {
        for (String part : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1];
            }
        }
        return null;
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure(400, "请输入正确的手机号");
        }
    }

    private static Store.User requireRegistered(Store store, String mobile) {
        checkMobile(mobile);
        Store.User user = store.users.get(mobile);
        if (user == null) {
            throw new Failure(400, "该手机号未注册");
        }
        return user;
    }

    private static void checkPasswordRule(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new Failure(400, "密码长度为6-20位");
        }
    }

    /** Sends a 6-digit code "by SMS": it goes to the server's log. */
    private static Object sendCode(Call call, String purpose, String purposeName) {
        String mobile = call.param("mobile");
        checkMobile(mobile);
        if (purpose.equals("register")) {
            if (call.store.users.containsKey(mobile)) {
                throw new Failure(400, "该手机号已注册，请直接登录");
            }
        } else {
            requireRegistered(call.store, mobile);
        }
        checkCaptcha(call);
        String code = issueCode(call.store, mobile);
        ShopServer.log.println("[SMS] " + mobile + ": 您的" + purposeName + "验证码是 " + code + "，10分钟内有效。");
        return new ShopServer.Message("验证码已发送");
    }

    private static Object voiceCode(Call call) {
        String mobile = call.param("mobile");
        checkMobile(mobile);
        checkCaptcha(call);
        String code = issueCode(call.store, mobile);
        ShopServer.log.println("[VOICE] " + mobile + ": 语音验证码 " + code);
        return new ShopServer.Message("语音验证码已发送，请注意接听来电");
    }

    static String issueCode(Store store, String mobile) {
        String code = store.randomDigits(6);
        store.smsCodes.put(mobile, new Store.SentCode(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        return code;
    }

    static void checkCode(Store store, String mobile, String code, boolean spend) {
        checkMobile(mobile);
        Store.SentCode sent = store.smsCodes.get(mobile);
        if (sent == null || sent.expires < System.currentTimeMillis() || !sent.code.equals(code)) {
            throw new Failure(400, "验证码错误或已过期");
        }
        if (spend) {
            store.smsCodes.remove(mobile);
        }
    }

    private static Store.User byReferralCode(Store store, String code) {
        for (Store.User user : store.users.values()) {
            if (user.selfCode.equalsIgnoreCase(code)) {
                return user;
            }
        }
        return null;
    }

    private static Object registerUser(Call call) {
        Store store = call.store;
        String mobile = call.param("mobile");
        checkMobile(mobile);
        if (store.users.containsKey(mobile)) {
            throw new Failure(400, "该手机号已注册，请直接登录");
        }
        String referralCode = call.param("referralCode");
        Store.User referrer = null;
        if (!referralCode.isEmpty()) {
            referrer = byReferralCode(store, referralCode);
            if (referrer == null) {
                throw new Failure(400, "邀请码不存在");
            }
        }
        checkPasswordRule(call.param("password"));
        checkCode(store, mobile, call.param("smsCode"), true);

        Store.User user = new Store.User();
        user.mobile = mobile;
        user.username = "用户" + mobile.substring(7);
        user.passwordHash = Store.hash(call.param("password"));
        do {
            user.selfCode = store.randomText("ABCDEFGHJKMNPQRSTUVWXYZ23456789", 6);
        } while (byReferralCode(store, user.selfCode) != null);
        user.referrer = referrer == null ? "" : referrer.mobile;
        user.registerTime = System.currentTimeMillis() / 1000;
        store.users.put(mobile, user);
        ShopServer.log.println("[shopserver] registered " + mobile + " (" + user.username + ")");
        return new ShopServer.Message("注册成功");
    }

    private static Object passwordLogin(Call call) {
        Store.User user = call.store.users.get(call.param("username"));
        if (user == null || user.passwordHash == null || !user.passwordHash.equals(Store.hash(call.param("password")))) {
            throw new Failure(400, "账号或密码错误");
        }
        return loginData(call.store, user);
    }

    private static Object smsLogin(Call call) {
        Store.User user = requireRegistered(call.store, call.param("mobile"));
        checkCode(call.store, user.mobile, call.param("code"), true);
        return loginData(call.store, user);
    }

    /** A new session: data {session_id, userinfo{username (the login name, the mobile: the app keeps it as user_name and shows it as a phone), mobile, levelId, selfCode}}. */
    private static JSONObject loginData(Store store, Store.User user) {
        String sessionId = store.randomText("abcdef0123456789", 32);
        store.sessions.put(sessionId, user.mobile);
        JSONObject userinfo = new JSONObject(true)
                .fluentPut("username", user.mobile)
                .fluentPut("mobile", user.mobile)
                .fluentPut("levelId", user.levelId)
                .fluentPut("selfCode", user.selfCode);
        return new JSONObject(true).fluentPut("session_id", sessionId).fluentPut("userinfo", userinfo);
    }

    private static Object forgetPassword(Call call) {
        Store.User user = requireRegistered(call.store, call.param("mobile"));
        checkPasswordRule(call.param("password"));
        checkCode(call.store, user.mobile, call.param("code"), true);
        user.passwordHash = Store.hash(call.param("password"));
        return new ShopServer.Message("密码已重置，请重新登录");
    }

    private static Object resetPassword(Call call) {
        Store.User user = call.requireUser();
        if (user.passwordHash == null || !user.passwordHash.equals(Store.hash(call.param("password")))) {
            throw new Failure(400, "原密码错误");
        }
        checkPasswordRule(call.param("new_password"));
        user.passwordHash = Store.hash(call.param("new_password"));
        return new ShopServer.Message("密码修改成功");
    }

    /** W<HomeIndex>: the user's figures. */
    private static Object userIndex(Call call) {
        Store.User user = call.requireUser();
        return new JSONObject(true)
                .fluentPut("isMakeSecret", "0")
                .fluentPut("isUseWeb", "0")
                .fluentPut("levelId", user.levelId)
                .fluentPut("messageUrl", "http://api.mall.example/Home/Message/index?session_id=" + call.param("session_id"))
                .fluentPut("selfCode", user.selfCode)
                .fluentPut("headerPic", "")
                .fluentPut("button_config", new JSONObject().fluentPutAll(call.store.seed.buttonConfig))
                .fluentPutAll(ShopEndpoints.figures(call, user));
    }

    static String shareUrl(Store.User user) {
        return "http://api.store.example/index.php?m=Home&c=Share&a=index&selfCode=" + user.selfCode;
    }

    static String shopTitle(Store.User user) {
        return user.shopName.isEmpty() ? user.username + "的小店" : user.shopName;
    }

    /** G<TLeftUserInfo>: the "me" tab. */
    private static Object userCenter(Call call) {
        Store.User user = call.requireUser();
        Store.Level level = call.store.level(user.levelId);
        String base = "http://api.mall.example/Home/";
        JSONObject order = new JSONObject(true)
                .fluentPut("allOrderUrl", base + "Order/index")
                .fluentPut("noPayUrl", base + "Order/index?orderStatus=1")
                .fluentPut("noSendUrl", base + "Order/index?orderStatus=2")
                .fluentPut("SendedUrl", base + "Order/index?orderStatus=3")
                .fluentPut("finishedUrl", base + "Order/index?orderStatus=4")
                .fluentPut("closeUrl", base + "Order/index?orderStatus=10");
        JSONObject share = new JSONObject(true)
                .fluentPut("from", shopTitle(user))
                .fluentPut("shareWord", "我在" + shopTitle(user) + "发现了好物，快来看看吧")
                .fluentPut("url", shareUrl(user))
                .fluentPut("img", user.logo.isEmpty() ? level.icon : user.logo);
        return new JSONObject(true)
                .fluentPut("shopname", user.shopName)
                .fluentPut("shoplogo", user.logo)
                .fluentPut("levelIcon", level.icon)
                .fluentPut("levelName", level.name)
                .fluentPut("shareInfo", user.selfCode)
                .fluentPut("share", share)
                .fluentPut("RedPacketUrl", base + "Ticket/index")
                .fluentPut("order", order)
                .fluentPut("collectUrl", base + "Collect/index")
                .fluentPut("orderSaleUrl", base + "Service/index")
                .fluentPut("addressUrl", base + "Address/index")
                .fluentPut("isSetPwd", user.passwordHash == null ? "0" : "1");
    }

    /** W<ShopInfo>: the user's own little shop. */
    private static Object shopInfo(Call call) {
        Store.User user = call.requireUser();
        Store.Level level = call.store.level(user.levelId);
        JSONObject share = new JSONObject(true)
                .fluentPut("title", shopTitle(user))
                .fluentPut("content", "我在" + shopTitle(user) + "发现了好物，快来看看吧")
                .fluentPut("url", shareUrl(user))
                .fluentPut("img", user.logo.isEmpty() ? level.icon : user.logo);
        return new JSONObject(true)
                .fluentPut("shopname", user.shopName)
                .fluentPut("shoplogo", user.logo)
                .fluentPut("shoplevel", level.shopLevel)
                .fluentPut("shopbranch", user.shopBranch)
                .fluentPut("levelIcon", level.icon)
                .fluentPut("levelName", level.name)
                .fluentPut("shopMain", user.shopMain)
                .fluentPut("shopWechat", user.shopWechat)
                .fluentPut("previewUrl", shareUrl(user))
                .fluentPut("share", share)
                .fluentPut("sumProfits", ShopEndpoints.figures(call, user).get("sumProfits"))
                .fluentPut("countOrderNum", String.valueOf(ShopEndpoints.book(call).orders.size()));
    }

}
