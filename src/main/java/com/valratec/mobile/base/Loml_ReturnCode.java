/*
 * Result codes of the platform layer: 0 means success, and failures and non-error outcomes are
 * negative, grouped as -1 to -4 for general errors, -100 for login, -150 to -152 for payment, -181
 * for not logged in, -200 to -205 for update status, -250 for logout and -260 for registration.
 * Each is written as 0 minus a number, and no two constants share a value.
 */
package com.valratec.mobile.base;

/**
 * 功能说明 ：返回错误代码.
 */
public final class Loml_ReturnCode {
	/** 操作已经完成. */
	public final static int TW_COM_PLATFORM_SUCCESS = 0;
	/** 操作进行中，用户取消，非错误 */
	public final static int TW_COM_PLATFORM_ERROR_CANCELL = 0 - 1;
	/** 未知错误. */
	public final static int TW_COM_PLATFORM_ERROR_UNKNOWN = 0 - 2;
	/** 呼叫公共平台，网络错误，无法联网. */
	public final static int TW_COM_PLATFORM_ERROR_NETWORK_FAIL = 0 - 3;
	/** 提供的参数错误. */
	public final static int TW_COM_PLATFORM_ERROR_PARAM = 0 - 4;
	/** 用户登录失败. */
	public final static int TW_COM_PLATFORM_ERROR_LOGIN_FAIL = 0 - 100;
	/** 用户取消支付. */
	public final static int TW_COM_PLATFORM_ERROR_PAY_CANCEL = 0 - 152;
	/** 购买请求提交. */
	public final static int TW_COM_PLATFORM_PAY_ORDER_SUBMITTED = 0 - 151;
	/** 支付失败. */
	public final static int TW_COM_PLATFORM_ERROR_PAY_FAIL = 0 - 150;
	/** 无更新. */
	public final static int TW_UPDATESTATUS_NONE = 0 - 200;
	/** SD卡未挂载. */
	public final static int TW_UPDATESTATUS_UNMOUNTED_SDCARD = 0 - 201;
	/** 取消. */
	public final static int TW_UPDATESTATUS_CANCEL_UPDATE = 0 - 202;
	/**
	 * 检查失败. .
	 */
	public final static int TW_UPDATESTATUS_CHECK_FAILURE = 0 - 203;
	/** 强制下载选项. */
	public final static int TW_UPDATESTATUS_FORCES_LOADING = 0 - 204;
	/** 推荐下载选项. */
	public final static int TW_UPDATESTATUS_RECOMMEND_LOADING = 0 - 205;

	/**
	 * Evaluates to -181, which sits between the payment and update groups and collides with no
	 * other code in this class or in Loml_NetReturnCode.
	 */
	public final static int TW_COM_PLATFORM_ERROR_NOT_LOGIN = 0 - 181; // 未登录

	/** 注册失败. */
	public final static int TW_REGISTER_FAIL = 0 - 260; // 注册失败
	/** 注销账号失败. */
	public final static int TW_LOGOUT_ACCOUNT_FAIL = 0 - 250;

}
