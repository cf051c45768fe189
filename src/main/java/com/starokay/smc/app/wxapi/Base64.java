package com.starokay.smc.app.wxapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.Charset;

/**
 * Reads the Base64 payloads that web pages hand to the app (e.g. a pay page's "payStr").
 */
public class Base64 {

    /** The decoded text as JSON; a JSON string when it isn't JSON. */
    public static JsonElement decode(String s) {
        String text = new String(android.util.Base64.decode(s, android.util.Base64.DEFAULT), Charset.forName("UTF-8"));
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            return new JsonPrimitive(text);
        }
    }
}
