/*
 * Pairs a session_id string with a nested UserinfoBean of four string fields; nothing here fills,
 * checks or links them.
 */
package com.renrorio.app.model;

public class TUserDataWrapper {

    /**
     * The underscore name is kept as it is, and its accessors follow it as getSession_id and
     * setSession_id.
     */
    private String session_id;
    private UserinfoBean userinfo;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * All four fields are strings, levelId included, so comparing levels needs parsing. Each value
     * is returned exactly as it was set.
     */
    public static class UserinfoBean {

        private String levelId;
        private String mobile;
        private String selfCode;
        private String username;

        public String getLevelId() {
            return levelId;
        }

        public void setLevelId(String levelId) {
            this.levelId = levelId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSelfCode() {
            return selfCode;
        }

        public void setSelfCode(String selfCode) {
            this.selfCode = selfCode;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
