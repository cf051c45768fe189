/*
 * Carries one int result given at construction; the field is public, so it can still be changed
 * afterwards.
 */
package com.renrorio.app.model;

public class WeChatPayEvent {

	public WeChatPayEvent(int result) {
		this.result = result;
	}

	public int result;
}
