/*
 * Plain holder of a user's public account fields, where email may also carry the avatar address.
 */
package com.ld.sdk.account.entry.info;

public class PublicUserInfo {
    public String username;
    public String ldUserId;
    public String email;  //头像地址和邮箱都用，为了兼容
    public String password;
    public int login_way;
    public String loginmode;
    public String login_info;
    public String userid;
    public String nickName;
    public String portrait_url;
}
