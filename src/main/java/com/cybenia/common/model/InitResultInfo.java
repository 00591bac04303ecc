/*
 * Plain holder of public fields for initialization settings: floating-button flags, on/off
 * switches per payment channel, share texts and links, update level, way and URL, logging and
 * report options, and the raw payTypes JSON. It has no methods.
 */
package com.cybenia.common.model;

import org.json.JSONObject;

public class InitResultInfo {
	/**
	 * This is a boxed Boolean, so it stays null until assigned, unlike the primitive flags, which
	 * default to false.
	 */
	public Boolean float_pay_status;						// 开启（true）客服应用中心关闭（false）
	public boolean showFloatView; 							//显示悬浮球控制
	public boolean showFloatKFView;  						//显示客服按钮



	public boolean sandBoxMode;	                            // google 沙盒模式

	public boolean cutPay;			//cutPay支付渠道
	public boolean myCardPay;		//myCardpay支付渠道
	public boolean payerMax;		//payerMax支付渠道
	public boolean unionPayOnline;//UnionPayOnline支付渠道
	public boolean unionPayQrcode;//UnionPayQrcode支付渠道
	public boolean google;  //google支付渠道
	public boolean goGame;
	public boolean raZer; //razer支付渠道
	public String shareTitle;
	public String shareUrl;
	public String shareImage;
	public String shareInvitation;
	public String shareFansUrl;
	public int updateLevel=0;		//更新级别
	public int updateWay=-1;		//更新方式  -1.不升级
	public String updateMsg = "";	//更新提示
	public String updateUrl = "";	//更新地址

	public boolean logDebug;        //设置日志

	public String reportType="0";
	public String switch_cipher="/debugAld";
	public int show_appraise=0;


	public JSONObject payTypes;
}
