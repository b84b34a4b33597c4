/*
 * Builds the shared request parameters for network calls. Both create methods write the same keys
 * into one map that lives as long as the instance: app and device identity, language, session
 * token, channel ids and a time-based MD5 signature. addParam appends call-specific entries to
 * that map, and getParams returns it. Entries written earlier stay in the map across later create
 * calls; keys a create method writes are simply overwritten.
 */
package com.valratec.mobile;

import android.text.TextUtils;

import com.valratec.mobile.base.Loml_CommonFunctionUtils;
import com.valratec.mobile.haiwai.Loml_AppsFlyerControl;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建网络访问共同参数
 */

public class HttpParamsCommon {

	/**
	 * Every builder and the getter return this same map by reference, so a caller that edits the
	 * returned map is changing this object's state.
	 */
	Map<String, String> params = new HashMap<String, String>();

	public HttpParamsCommon() {

	}

	public Map<String, String> createCommonParams(String apiName) {
		// Converts to whole Unix seconds by integer division, so 12345 ms becomes 12.
		long timestamp = System.currentTimeMillis() / 1000;
		// The signature is the MD5 of the app key text joined directly to the seconds value, which
		// is also sent as "time". For example, key "k" at second 12 hashes "k12".
		String signValue = MD5.getMD5String(Loml_BaseInfo.gAppKey + timestamp);
		params.put("do", apiName);
		params.put("os", "android");
		params.put("appid", Loml_BaseInfo.gAppId);
		params.put("uuid", BaseService.encryptUDID());
		params.put("time", "" + timestamp);
		params.put("sign", signValue);
		params.put("lang", UtilCom.getSystemLang());

		// A null or empty token is sent as an empty string, so the phpsessid key is always
		// present.
		if (TextUtils.isEmpty(Loml_UserInfo.getInstance().getToken())) {
			params.put("phpsessid", "");
		} else {
			params.put("phpsessid", Loml_UserInfo.getInstance().getToken());
		}

		params.put("model", UtilCom.getPhoneModel());
		params.put("imei", UtilCom.getIMEI());
		params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
		params.put("systemversion", UtilCom.getOSVersion());
		params.put("sdk_version_code", Loml_BaseInfo.gsdkVersion); // 版本号

		params.put("agent_id", Loml_CommonFunctionUtils.getAgentId());
		params.put("placeid", Loml_CommonFunctionUtils.getPlaceId());
		params.put("cplaceid", Loml_CommonFunctionUtils.getCorpsId());
		params.put("adid", "");
		params.put("track_appsflyer", Loml_AppsFlyerControl.getInstance()
				.getTrack_appsflyerId());
		// InitInfo's data field is dereferenced directly, so init data must be loaded before any
		// parameters are built.
		params.put("imei_user_code",InitInfo.getInstance().data.getImei_user_code());
		return params;
	}

	/**
	 * Fills exactly the same keys in the same way as createCommonParams, and into the same shared
	 * map.
	 */
	public Map<String, String> createRegistParams(String apiName) {
		long timestamp = System.currentTimeMillis() / 1000;
		String signValue = MD5.getMD5String(Loml_BaseInfo.gAppKey + timestamp);
		params.put("do", apiName);
		params.put("os", "android");
		params.put("appid", Loml_BaseInfo.gAppId);
		params.put("uuid", BaseService.encryptUDID());
		params.put("time", "" + timestamp);
		params.put("sign", signValue);
		params.put("lang", UtilCom.getSystemLang());
		if (TextUtils.isEmpty(Loml_UserInfo.getInstance().getToken())) {
			params.put("phpsessid", "");
		} else {
			params.put("phpsessid", Loml_UserInfo.getInstance().getToken());
		}
		params.put("model", UtilCom.getPhoneModel());
		params.put("imei", UtilCom.getIMEI());
		params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
		params.put("systemversion", UtilCom.getOSVersion());
		params.put("sdk_version_code", Loml_BaseInfo.gsdkVersion); // 版本号
		params.put("agent_id", Loml_CommonFunctionUtils.getAgentId());
		params.put("placeid", Loml_CommonFunctionUtils.getPlaceId());
		params.put("cplaceid", Loml_CommonFunctionUtils.getCorpsId());

		params.put("adid", "");
		params.put("track_appsflyer", Loml_AppsFlyerControl.getInstance()
				.getTrack_appsflyerId());

		params.put("imei_user_code",InitInfo.getInstance().data.getImei_user_code());
		return params;
	}

	/**
	 * Adds or replaces one entry. It works whether called before or after a create method, because
	 * the create methods overwrite only their own fixed keys.
	 */
	public void addParam(String key, String value) {
		if (params != null) {
			params.put(key, value);
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getParams() {
		return params;
	}

}
