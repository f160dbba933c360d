/*
 * Holds integer codes for game mode, plugin kind and payment type, plus the URL path suffixes the
 * SDK adds to server addresses. The event URL and the two channel-payment suffixes read values
 * from the parameter set held by YXSDK, so these need YXSDK's parameters to be loaded before they
 * are called.
 */
package com.zaltedor.opensdk;

import com.zaltedor.opensdk.utils.LogUtil;

public class Constants {

	public static final int GAME_OFFLINE = 0;
	public static final int GAME_ONLINE = 1;
	
	public static final int PLUGIN_TYPE_USER = 1;
	public static final int PLUGIN_TYPE_PAY = 2;
	public static final int PLUGIN_TYPE_PUSH = 3;
	public static final int PLUGIN_TYPE_SHARE = 4;
	public static final int PLUGIN_TYPE_UPDATE = 5;
	public static final int PLUGIN_TYPE_AD = 6;
	public static final int PLUGIN_TYPE_STAT = 7;
	public static final int PLUGIN_TYPE_CRASH = 8;
	
	public static final int PAYTYPE_WX = 121;
	public static final int PAYTYPE_ALIPAY = 122;
	public static final int PAYTYPE_MIDAS = 123;
	public static final int PAYTYPE_YINLIAN = 124;
	public static final int PAYTYPE_WFT_PAY = 125;
	public static final int PAYTYPE_IAPPAY = 126;
	public static final int PAYTYPE_EASY_PAY = 127;
	public static final int PAYTYPE_ZX_WFT_PAY = 128;
	public static final int PAYTYPE_EASYPAY_ALIPAY = 129;
	public static final int PAYTYPE_EASYPAY_WEIXIN = 130;
	public static final int PAYTYPE_HAILAN_H5 = 131;
	public static final int PAYTYPE_MYCARD = 132;
	public static final int PAYTYPE_YouLuo_WX_H5 = 133;
	public static final int PAYTYPE_CHANNEL = 141;//渠道支付
	
	
	/**
	 * Lies outside the 121 to 141 range taken by the named payment types, so it cannot collide
	 * with any of them.
	 */
	public static final int PAYTYPE_UNKNOWN = 100;
	
	public static String getloginAuthSuffix() {
		return "/ck/online/app/login";
	}
	
	// 渠道支付的登录接口地址，按渠道SDK名称拼接
	public static String getloginAuthSuffixBySdkName() {
		// With CHANNEL_SDKNAME set to, say, foo, this yields /netpay/login/foo/, trailing slash
		// included.
		return "/netpay/login/"+getChannelSDKName()+"/";
	}
	
	public static String getPayWayUlrSuffix() {
		return "/ck/app/paymentway/payway";
	}
	public static String getPayParamSuffix() {
		return "/ck/online/app/pay";
	}
	
	// 渠道支付的支付接口地址，按渠道SDK名称拼接
	public static String getPayParamSuffixBySdkName() {
		return "/netpay/pay/"+getChannelSDKName()+"/";
	}
	public static String getEventUlrSuffix() {
		return "/event";
	}	
	
	public static String getEvent_Url() {
		// Falls back to an empty string when either the parameter set or its Event_URL entry is
		// null, so callers always get a non-null string.
		return YXSDK.getInstance().getSDKParams()!=null && YXSDK.getInstance().getSDKParams().getString("Event_URL")!=null?YXSDK.getInstance().getSDKParams().getString("Event_URL"):"";
	}
	
	private static String getChannelSDKName() {
		// The value goes unchanged into both channel suffix builders and is logged on each call.
		String channelSDKName=YXSDK.getInstance().getSDKParams().getString("CHANNEL_SDKNAME");
		LogUtil.iT("", "channelSDKName == "+channelSDKName);
		return channelSDKName;
	}
}
