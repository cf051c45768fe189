/*
 * Holds an int code and a url string as public fields with no accessors; both keep their defaults,
 * 0 and null, until assigned.
 */
package com.renrorio.app.model;

public class UpYunPic {

    public int code;

    public String url;
}
