/*
 * Holds the logged-in user's account state as a Serializable object. UserDataBase saves and
 * reloads only the fields it maps to columns, so flags such as isLogin, notice or isAdult come
 * back with default values.
 */
package com.ld.sdk.account.entry.info;

import android.content.Context;

import com.ld.sdk.account.db.UserDataBase;

import java.io.Serializable;
import java.util.List;

/**
 * 前台登陆用户
 * 
 */
public class Session implements Serializable {
	private static final long serialVersionUID = 2L;
	public String mobile;
	public String ldUserId;//乐电平台用户id
	public String sessionId;//cp用户id
	public String userName;//用户名
	public String email;
	public boolean isLogin;
	public int autoLogin; // 0/1 ，自动登录
	/**
	 * Value of autoLogin that turns automatic login on.
	 */
	public static final int AUTO_LOGIN = 1; // 自动登录
	public boolean isAutoLogin; // 是否登录过
	public long lastLoginTime; // 上次登录时间
	public String loginInfo; // 登录信息
	public int hideBindPhone; // 是否隐藏绑定手机提示(0显示，-1隐藏)
	public int loginWay; // 登录方式
	public boolean firstlogin; // 是否为第三方第一次登录
	public boolean isShowNotice; // 是否显示公告
	public List<AccountMsgInfo> notice; // 公告
	public String loginMode; // 登录类型
	public String avatarUrl; // 头像链接
	public String nickName; // 欲显示用户名
	public boolean isBindEmail;//是否已绑定邮箱
	public boolean isAdult;  //是否已成年
	public String createTime;//注册时间
	public String googleAccount;//谷歌账号
	public String realName;//真名
	public String cardId;//身份证
	public String sign;
	public String timestamp;

	/**
	 * Never returns null: a null user name, a missing row or a read failure all yield a new
	 * Session with default field values.
	 */
	public static Session getSession(Context context,String userName){
		Session s = UserDataBase.getInstance(context)
				.getSessionByUserName(userName);
		return s == null?new Session():s;
	}
}
