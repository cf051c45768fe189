/*
 * Models a sign-in list as a static DataBean holding a list of SignListBean entries, a ShareBean
 * and a separate shareInfo string. The outer SignInList has no fields and only namespaces the
 * nested classes. Each SignListBean keeps isSign and signType as ints, which default to 0 when
 * unset.
 */
package com.renrorio.app.model;

import java.util.List;

public class SignInList {

    public static class DataBean {

        /**
         * The list is stored by reference.
         */
        private List<SignListBean> signList;
        /**
         * share and shareInfo are independent: one is a structured ShareBean and the other plain
         * text, and setting either leaves the other as it was.
         */
        private ShareBean share;
        private String shareInfo;

        public List<SignListBean> getSignList() {
            return signList;
        }

        public void setSignList(List<SignListBean> signList) {
            this.signList = signList;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public String getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(String shareInfo) {
            this.shareInfo = shareInfo;
        }

        /**
         * Carries from, img and url like Share but has no shareWord, and it does not extend Share.
         */
        public static class ShareBean {

            private String from;
            private String img;
            private String url;

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class SignListBean {

            private String desc;
            private String img;
            /**
             * An int rather than a boolean, stored as given with no range check.
             */
            private int isSign;
            private int signType;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIsSign() {
                return isSign;
            }

            public void setIsSign(int isSign) {
                this.isSign = isSign;
            }

            public int getSignType() {
                return signType;
            }

            public void setSignType(int signType) {
                this.signType = signType;
            }
        }
    }
}
