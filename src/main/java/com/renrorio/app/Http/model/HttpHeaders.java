/*
 * Ordered request headers: LinkedHashMap keeps insertion order, and a repeated key replaces the
 * earlier value.
 */
package com.renrorio.app.Http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * desc   : 请求头
 */
public class HttpHeaders {
    public final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }
}
