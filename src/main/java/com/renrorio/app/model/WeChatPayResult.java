/*
 * Holds an int status and a message string as public fields, with no constructor or accessors.
 */
package com.renrorio.app.model;

public class WeChatPayResult {
	public int status;
	public String msg;
}
