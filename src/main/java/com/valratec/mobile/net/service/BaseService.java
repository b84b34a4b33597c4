/*
 * Holds the endpoint addresses as mutable static strings, all derived from one base address by
 * setUrl, and gives subclasses helpers to turn an HTTP result into exceptions and to read the
 * device UDID. Every address starts empty, so setUrl must run before any service reads one.
 * Services reach HttpUtility's request methods through this class.
 */
package com.valratec.mobile.net.service;

import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.valratec.mobile.Loml_LoginControl;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.exception.NetworkException;
import com.valratec.mobile.net.exception.TimeoutException;
import com.valratec.mobile.net.net.HttpCallResult;
import com.valratec.mobile.net.net.HttpUtility;

public  class  BaseService extends HttpUtility{
	
	public final static String HEADHTTP="http://";
	public final static String HEADHTTPS="https://";
	
	public  static final String URLTYPE_TPLAY="TYPE_TPLAY";
	public  static final String URLTYPE_HIHI="TYPE_HIHI";
	public  static final String URLTYPE_SHENHE="TYPE_SHENHE";
	
	
	/**
	 * Written only by setUrl and setUrlType; no address built here depends on it.
	 */
	public  static   String URLTYPE="";
	
	public  static  String BASE_URL ="";
	
	//充值相关地址
	public  static  String PAY_STATUE ="";
	public  static  String GOOGLE_PAY_URL ="";
	public  static  String PAY_GETORDER_URL ="";
	
	//提交问题
	public  static  String ISSUE_URL ="";
	//日志收集地址
	public  static  String UPLOAD_LOG_URL ="";
	public  static  String EVENT_TRACK_URL ="";
	public  static  String URL_GETTOKEN = "";//三方登陆
	//第三方支付渠道
	public  static String URL_DSFPAY ="";
	public  static String OM_USER="";
	public  static String URL_REWARD ="";
	
	
	
	public  static String COMMON_URL ="";
	public  static String GIFT_CENTER ="";
	
	
	/**
	 * 记录 URL 类型并初始化各接口地址
	 * @param urlType
	 */
	public static void setUrl(String urlType) {
		
		URLTYPE = urlType;
		
		COMMON_URL = HEADHTTPS + "api.sdk.example/";
		// If the JVM system property sdk.server is set, it replaces the built-in base, and every
		// address below is built from the resulting value.
		COMMON_URL = System.getProperty("sdk.server", COMMON_URL);
		
		GIFT_CENTER = COMMON_URL +"/sdk/gift.php";
		Log.i("COMMON_", "COMMON_="+COMMON_URL);
		
			// Each endpoint is the base plus a fixed path, so changing the base needs another
			// setUrl call to rebuild them all.
			BASE_URL = COMMON_URL +"/sdk/user.php";
			PAY_STATUE = COMMON_URL +"/sdk/state.php";
			PAY_GETORDER_URL = COMMON_URL +"/sdk/getOrderID.php";
			GOOGLE_PAY_URL = COMMON_URL +"/api/notify/3.php";
			ISSUE_URL = COMMON_URL +"/sdk/help.php";
			UPLOAD_LOG_URL = COMMON_URL +"/user/point.php?";
			//事件收集
			EVENT_TRACK_URL = COMMON_URL +"/sdk/log.php?";
			URL_GETTOKEN = COMMON_URL +"/sdk/extlogin.php";
			URL_DSFPAY = COMMON_URL +"/sdk/pay_select_channel.php?";
			OM_USER = COMMON_URL +"/sdk/user_jp.php";
			URL_REWARD = COMMON_URL +"/sdk/reward.php";
	}
	public static void setUrlType(String type){
		URLTYPE = type;
	}
	
	/**
	 * Any status other than 200 throws: 408 becomes TimeoutException, and anything else becomes a
	 * NetworkException carrying the status and raw body; for example, status 500 with body "x"
	 * ends the message with "500|0result:x".
	 */
	protected void transformsException(HttpCallResult result)throws Exception{
        if(result.state != 200){
            if(result.state == 408)
                throw new TimeoutException();
            throw new NetworkException("服务器异常::"+result.state+"|0result:"+result.result);
         }
    }
	
	/**
	 * When no UDID is recorded, initialises the login control with the application context and
	 * then returns whatever the shared context holds, with no further check.
	 */
	public static String encryptUDID(){
	    if(TextUtils.isEmpty(Lhwl_ApplicationContext.shareContext().UDID))
	        Loml_LoginControl.getInstance().init(FacebookSdk.getApplicationContext());
	    return Lhwl_ApplicationContext.shareContext().UDID;
	}
}
