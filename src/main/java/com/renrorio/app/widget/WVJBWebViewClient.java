/*
 * Java-side calls go through sendData, which builds the message JSON, stores any response callback
 * under a generated id, and passes it to queueMessage. queueMessage holds messages in
 * startupMessageQueue until the first onPageFinished, and afterwards dispatchMessage runs them at
 * once with evaluateJavascript. Incoming messages arrive through shouldOverrideUrlLoading, are
 * URL-decoded, and processMessage routes each to a waiting response callback, matched by
 * responseId and then removed, or to a handler picked by handlerName. Handlers answer through a
 * responder that sends a reply under the page's callbackId along the same queueMessage path.
 */
package com.renrorio.app.widget;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JavaScript bridge between the app and the page in a WebView. When a page has loaded, a small
 * script gives it window.WebViewJavascriptBridge (send, callHandler, registerHandler, init) and
 * fires the "WebViewJavascriptBridgeReady" event. The page sends a message by loading
 * "wvjbscheme://message/" + the message as URI-encoded JSON, which shouldOverrideUrlLoading takes
 * in; the app answers by running WebViewJavascriptBridge._handleMessageFromNative(json).
 * A message is {handlerName?, data?, callbackId?} or a response {responseId, responseData?}.
 * Messages the app sends before the page has loaded wait and go out when it has.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";
    /**
     * Shared by the injected script, which builds message URLs with it, and by
     * shouldOverrideUrlLoading, which strips it, so both sides must use the same prefix.
     */
    static final String MESSAGE_URL_PREFIX = "wvjbscheme://message/";

    /**
     * The script returns at once if window.WebViewJavascriptBridge already exists, so running it
     * again on a later page-finished event keeps the handlers the page has registered. Page-side
     * callback ids start with js_cb_.
     */
    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uniqueId=0,defaultHandler=null;"
            + "function post(message){var frame=document.createElement('iframe');frame.style.display='none';"
            + "frame.src='" + MESSAGE_URL_PREFIX + "'+encodeURIComponent(JSON.stringify(message));"
            + "document.documentElement.appendChild(frame);"
            + "setTimeout(function(){frame.parentNode.removeChild(frame);},0);}"
            + "function callHandler(handlerName,data,responseCallback){var message={data:data};"
            + "if(handlerName){message.handlerName=handlerName;}"
            + "if(responseCallback){var id='js_cb_'+(++uniqueId);callbacks[id]=responseCallback;message.callbackId=id;}"
            + "post(message);}"
            + "function handle(json){var message=JSON.parse(json);"
            + "if(message.responseId){var callback=callbacks[message.responseId];delete callbacks[message.responseId];"
            + "if(callback){callback(message.responseData);}return;}"
            + "var respond=function(){};"
            + "if(message.callbackId){var callbackId=message.callbackId;"
            + "respond=function(responseData){post({responseId:callbackId,responseData:responseData});};}"
            + "var handler=message.handlerName?handlers[message.handlerName]:defaultHandler;"
            + "if(handler){handler(message.data,respond);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){defaultHandler=handler;},"
            + "send:function(data,responseCallback){callHandler(null,data,responseCallback);},"
            + "callHandler:callHandler,"
            + "registerHandler:function(handlerName,handler){handlers[handlerName]=handler;},"
            + "_handleMessageFromNative:handle};"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(readyEvent);"
            + "})();";

    private final WebView webView;
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * A callback stays here until the page answers with its id; it is removed on the first answer,
     * so a repeated answer with the same id finds nothing.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /** Messages sent before the page has loaded; null once they have gone out. */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Incremented before use, so the first id is "java_cb_1".
     */
    private long uniqueId = 0;
    private boolean logging = false;

    /**
     * @param handler answers the page's messages that name no registered handler
     */
    public WVJBWebViewClient(WebView webView, WVJBHandler handler) {
        this.webView = webView;
        this.messageHandler = handler;
        // JavaScript must be enabled for the bridge script and for evaluateJavascript to run.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // A later registration under the same name replaces the earlier one.
        messageHandlers.put(handlerName, handler);
    }

    /** Sends data to the page's default handler (the one given to its init). */
    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    /** Calls the handler the page registered under handlerName. */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    /**
     * A null data leaves out the "data" key, and a null handlerName sends to the page's default
     * handler; if building the JSON fails, nothing is queued.
     */
    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                // The id the page must return as responseId for this callback to run.
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            Log.e(TAG, "message not sent", e);
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        // null means the page has loaded, so the message goes out at once.
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = message.toString();
        log("SEND", json);
        // JSONObject.quote turns the JSON text into a JavaScript string literal, so the page's
        // handler receives a string and parses it itself.
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
    }

    /** A message the page sent: a response to one of ours, or a call to one of our handlers. */
    private void processMessage(String json) {
        log("RCVD", json);
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "not a bridge message: " + json, e);
            return;
        }
        // The null default makes an absent key read as null, which separates calls from responses.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            // remove rather than get, so each callback runs at most once.
            WVJBResponseCallback responseCallback = responseCallbacks.remove(responseId);
            if (responseCallback != null) {
                responseCallback.callback(valueOf(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        // If the page sent no callbackId, calling this responder does nothing; otherwise the reply
        // goes through queueMessage like any other message.
        WVJBResponseCallback responder = new WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    if (data != null) {
                        response.put("responseData", data);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "response not sent", e);
                    return;
                }
                queueMessage(response);
            }
        };
        String handlerName = message.optString("handlerName", null);
        // No handlerName means the constructor's default handler; a name with no registered
        // handler gives null and the message is logged and dropped.
        WVJBHandler handler = handlerName == null ? messageHandler : messageHandlers.get(handlerName);
        if (handler == null) {
            Log.e(TAG, "no handler for message from JS: " + json);
            return;
        }
        handler.request(valueOf(message.opt("data")), responder);
    }

    private static Object valueOf(Object jsonValue) {
        // JSON null is passed on to handlers and callbacks as Java null.
        return jsonValue == JSONObject.NULL ? null : jsonValue;
    }

    private void log(String action, String json) {
        if (logging) {
            Log.i(TAG, action + ": " + json);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The script runs after every page load; the queue is flushed only the first time, since
        // it is set to null here.
        view.evaluateJavascript(BRIDGE_SCRIPT, null);
        if (startupMessageQueue != null) {
            List<JSONObject> queue = startupMessageQueue;
            // The field becomes null before the loop, so any message queued from now on is
            // dispatched directly rather than added to the list being sent.
            startupMessageQueue = null;
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(MESSAGE_URL_PREFIX)) {
            try {
                // The rest of the URL is URI-decoded back into JSON; malformed % escapes throw
                // IllegalArgumentException, which is logged.
                processMessage(URLDecoder.decode(url.substring(MESSAGE_URL_PREFIX.length()), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Log.e(TAG, "bad bridge message: " + url, e);
            }
            // true keeps the WebView from trying to load a message URL as a page, even when the
            // message was bad.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
