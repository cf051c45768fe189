/*
 * Holds one failure: a code such as 0, 502, 503 or a server status, its message and the request
 * url.
 */
package com.renrorio.app.Http.okhttp;

/**
 * desc   : 错误信息
 */
public class Error {
    public int code;
    public String info;
    public String url;
}
