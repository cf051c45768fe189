/*
 * Tests the JavaScript bridge client with no real page. Messages from the page are played by
 * passing wvjbscheme URLs to shouldOverrideUrlLoading, and messages to the page are read back from
 * the last script evaluated in the WebView. setUp finishes a page load first, so messages sent in
 * a test are evaluated at once. The last test uses its own WebView to show that sends wait for the
 * page load.
 */
package com.renrorio.app.widget;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge without a real page: the page's side is played by loading its message URLs and by
 * reading the script the client runs in the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class WVJBWebViewClientTest {

    private WebView webView;
    private WVJBWebViewClient client;
    /**
     * Collects what handlers and callbacks receive, for the assertions.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        client = new WVJBWebViewClient(webView, null);
        client.onPageFinished(webView, "http://api.mall.example/page");
    }

    /**
     * URLEncoder turns spaces into '+', and replacing them with %20 makes the client decode the "a
     * b" payload back with its space.
     */
    private boolean fromPage(String json) throws Exception {
        return client.shouldOverrideUrlLoading(webView,
                "wvjbscheme://message/" + URLEncoder.encode(json, "UTF-8").replace("+", "%20"));
    }

    private JSONObject lastSentToPage() throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(script, script.startsWith(prefix));
        // Cuts off the call prefix and the closing two characters, leaving a quoted JSON string.
        // JSONTokener reads that string, which is then parsed as the message.
        String quoted = script.substring(prefix.length(), script.length() - 2);
        return new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
    }

    @Test
    public void pageMessageReachesItsHandlerAndTheResponseGoesBack() throws Exception {
        client.registerHandler("callbackPay", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                received.add(data.toString());
                callback.callback("paid later");
            }
        });

        // true means the client took the URL as a bridge message instead of letting the WebView
        // load it.
        assertTrue(fromPage("{\"handlerName\":\"callbackPay\",\"data\":{\"payStr\":\"a b\"},\"callbackId\":\"js_cb_7\"}"));

        assertEquals("{\"payStr\":\"a b\"}", received.get(0));
        JSONObject response = lastSentToPage();
        // The response carries the page's callbackId back as responseId, which is how the page
        // pairs it with its call.
        assertEquals("js_cb_7", response.getString("responseId"));
        assertEquals("paid later", response.getString("responseData"));
    }

    @Test
    public void callHandlerGetsThePagesResponse() throws Exception {
        client.callHandler("testJavascriptHandler", new JSONObject("{\"foo\":\"bar\"}"),
                new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        received.add(data);
                    }
                });
        JSONObject call = lastSentToPage();
        assertEquals("bar", call.getJSONObject("data").getString("foo"));

        // The page answers with the callbackId the client generated, so the client routes the data
        // to this callback.
        fromPage("{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":\"done\"}");

        assertEquals("done", received.get(0));
    }

    @Test
    public void messagesSentBeforeThePageLoadsWaitForIt() throws Exception {
        WebView other = new WebView(RuntimeEnvironment.getApplication());
        WVJBWebViewClient early = new WVJBWebViewClient(other, null);
        early.send("hello", null);
        // Before the page has finished loading, nothing is evaluated, so the message is held back.
        assertEquals(null, shadowOf(other).getLastEvaluatedJavascript());

        // Finishing the page load flushes the held messages.
        early.onPageFinished(other, "http://api.mall.example/page");

        assertTrue(shadowOf(other).getLastEvaluatedJavascript().contains("hello"));
    }
}
