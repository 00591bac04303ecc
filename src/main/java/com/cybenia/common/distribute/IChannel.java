/*
 * Contract for a distribution channel. init must run first with the callback that receives
 * results, and login, pay, exit and teardown then go through the channel.
 */
package com.cybenia.common.distribute;

import android.app.Activity;

import com.cybenia.sdk.model.OrderInfo;

/**
 * 渠道接口，渠道sdk需要接入这个接口，任何一个方法都是必须实现的。
 */
public interface IChannel {


	/**
	 * 渠道初始化
	 */
	void init(Activity activity, IChannelCallback callback);

	/*渠道登陆*/
	void login(Activity activity);

	/**
	 * 渠道登出
	 */
	void logout(Activity activity);

	/*渠道支付*/
	void pay(Activity activity, OrderInfo payInfo);

	/**
	 * 退出窗口
	 * 返回true为需要渠道实现退出界面
	 * 返回false为sdk显示退出界面
	 */
	boolean showExitView(Activity activity);


	/**
	 * 设置调试模式
	 */
	void setDebug(boolean bDebug);


	/*是否需要签名。
		不需要渠道不需要进行签名，需要则去调用callBack接口获取签名
	* */
	boolean isNeedChargeSign();

	String getUserId();

	String getPlatformVersion();
	
	/**
	 * ChannelCallbackImpl compares this name to choose the server login mode.
	 */
	String getPlatformName();

	/**
	 * 渠道销毁
	 */
	void onDestroy(Activity activity);

}
