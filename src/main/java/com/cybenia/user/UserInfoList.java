/*
 * Holds a list of user-account entries and turns it into one string by joining each entry's own
 * toJson output.
 */
package com.cybenia.user;

import java.util.ArrayList;

/**
 * 账号列表
 */
public class UserInfoList {
    private ArrayList<UserInfo> userInfos = new ArrayList<>();

    public  UserInfoList(){

    }
    public  UserInfoList(ArrayList<UserInfo> userInfoList){
        // The given list is kept by reference, so later changes to it show through this object.
        this.userInfos = userInfoList;
    }

    public ArrayList<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(ArrayList<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public String toJson(){
        StringBuffer stringBuffer = new StringBuffer();
        // An empty list yields null rather than an empty wrapper. Two entries A and B give
        // "{list:[A,B]}", with the comma written only between entries.
        if(userInfos.size()>0){
            stringBuffer.append("{list:[");
            for (int i = 0; i < userInfos.size(); i++) {
                if(i == userInfos.size() -1){
                    stringBuffer.append(userInfos.get(i).toJson());
                }else{
                    stringBuffer.append(userInfos.get(i).toJson());
                    stringBuffer.append(",");
                }
            }
            stringBuffer.append("]}");
            return stringBuffer.toString();
        }
        return null;
    }
}
