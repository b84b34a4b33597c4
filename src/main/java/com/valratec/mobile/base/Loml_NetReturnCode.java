/*
 * Integer result codes from -100 to -61 for login, registration, account binding, password
 * recovery or change, logout, update checks and payment. NET_RETURN_CODE_BASE is -100 and the
 * other values fill -99 through -61 with no duplicates, so one int can be matched to a single
 * outcome. Loml_ReturnCode's codes lie outside that range, except that its
 * TW_COM_PLATFORM_ERROR_LOGIN_FAIL equals NET_RETURN_CODE_BASE.
 */
package com.valratec.mobile.base;

/**
 * 错误数值
 */
public final class Loml_NetReturnCode {
	/**
	 * Anchor for the range; it is also -100, the same value as
	 * Loml_ReturnCode.TW_COM_PLATFORM_ERROR_LOGIN_FAIL.
	 */
	public static final int NET_RETURN_CODE_BASE = -100;

	/**
	 * Derived from the base: -100 + 1 = -99, the only constant in this class not written as a
	 * literal.
	 */
	public static final int NET_RETURN_NET_ERROR = NET_RETURN_CODE_BASE + 1;
	// login
	public final static int LOGIN_SUCCESS = -96;
	public final static int LOGIN_ERROR_FORMAT = -97;
	public final static int LOGIN_ERROR_PARAM = -98;

	// register
	public final static int REGISTER_SUCCESS = -92;
	public final static int REGISTER_ERROR_FORMAT = -94;
	public final static int REGISTER_ERROR_UNKNOWN = -93;
	public final static int REGISTER_ALREADY_EXIST = -95;

	// bind account
	public final static int BIND_SUCCESS = -89;
	public final static int BIND_OTHER_ERROR = -90;
	public final static int BIND_ACCOUNT_ALREADY = -91;

	// find password
	public final static int FIND_SUCCESS = -86;
	public final static int FIND_OTHER_ERROR = -87;
	public final static int FIND_EMAIL_NO_BIND = -88;

	// modify password
	public final static int MODIFY_PASSWORD_SUCCESS = -84;
	public final static int MODIFY_PASSWORD_FAIL = -85;

	// logout account
	public final static int LOGOUT_ACCOUNT_SUCCESS = -82;
	public final static int LOGOUT_ACCOUNT_FAIL = -83;

	// check update
	public final static int UPDATE_FORCES_LOADING = -65;
	public final static int UPDATE_RECOMMEND_LOADING = -64;
	/**
	 * The update codes take -71 through -64 without gaps, but they are not listed in numeric
	 * order.
	 */
	public final static int UPDATE_HAVE_NEW_VERSION = -66;
	public final static int UPDATE_IS_LOADING = -67;
	public final static int UPDATE_CHECK_FAIL = -68;
	public final static int UPDATE_CANCEL_UPDATE = -69;
	public final static int UPDATE_NO_SDCARD = -70;
	public final static int UPDATE_NO_NEW_VERSION = -71;

	// pay
	public final static int PAY_SUCCESS = -80;
	public final static int PAY_FAILED = -79;
	public final static int PAY_WILL_START = -81;
	/**
	 * The payment group occupies -81 through -72 plus -63 through -61, around the update group.
	 */
	public final static int PAY_HAIWAI_CANCEL = -61;
	public final static int PAY_HAIWAI_FAILED = -62;
	public final static int PAY_HAIWAI_SUCCESS = -63;
	public final static int PAY_ORDER_SUBMIT = -76;
	public final static int PAY_SIGN_ERROR = -77;
	public final static int PAY_PARAMS_LACK = -78;
	public final static int PAY_ZHIFUBAO_SUCCESS = -72;
	public final static int PAY_ZHIFUBAO_FAIL = -73;
	public final static int PAY_ZHIFUBAO_FLAG = -74;
	public final static int PAY_ZHIFUBAO_UPDATE_FLAG = -75;
}
