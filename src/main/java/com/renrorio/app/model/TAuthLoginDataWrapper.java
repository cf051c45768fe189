/*
 * Pairs a session id string with the logged-in user's AuthLogin record; both stay null until their
 * setters run.
 */
package com.renrorio.app.model;

public class TAuthLoginDataWrapper {
	private String session_id;
	private AuthLogin userinfo;
	public String getSession_id() {
		return session_id;
	}
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
	public AuthLogin getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(AuthLogin userinfo) {
		this.userinfo = userinfo;
	}
	   
}
