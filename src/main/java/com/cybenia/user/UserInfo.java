/*
 * Immutable pair of a saved account's name and password; toJson writes it as a JSON string with
 * keys userName and password.
 */
package com.cybenia.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本机保存的账号（登录页账号列表的一项）
 */
public class UserInfo {
    private String userName;
    private String userPassword;

    public UserInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * A JSONException is only printed, and a null field is dropped by org.json put rather than
     * stored.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userName", userName);
            json.put("password", userPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
