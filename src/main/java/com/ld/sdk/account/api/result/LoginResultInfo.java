/*
 * Holds a login result: status code, time, message and a payload of tokens, account identifiers
 * and profile fields such as email, avatar and nickname.
 */
package com.ld.sdk.account.api.result;

public class LoginResultInfo {

    public int code;
    public long time;
    public String msg;
    public DataBean data;

    /**
     * A 200 code without a payload still counts as failure.
     */
    public boolean isSuccess(){
        return code == 200 && data != null;
    }

    public static class DataBean {

        public String content;
        public String cpToken;
        public String email;
        public String headPortraitUrl;
        public String outUserId;
        public String token;
        public int topicType;
        public String uid;
        public String userId;
        public String userName;
        public String avatar;
        public Object bgImg;
        public String googleAccount;
        public String nickname;
        public String spaceToken;
        public String[] bindType;
    }
}
