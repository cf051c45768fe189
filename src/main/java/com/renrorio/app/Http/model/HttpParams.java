/*
 * Ordered form fields: they are encoded in insertion order, and a repeated key replaces the
 * earlier value.
 */
package com.renrorio.app.Http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * desc   : 表单参数
 */
public class HttpParams {
    public final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}
