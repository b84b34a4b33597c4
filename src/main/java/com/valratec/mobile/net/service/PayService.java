/*
 * A lazily created singleton that sends a Google Play purchase to the server for checking. It
 * signs the purchase with an MD5 over the time, order, package and purchase fields, then passes
 * the parameters and callback to Loml_HttpRequestCenter, using backporth as the request address.
 */
package com.valratec.mobile.net.service;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.UtilCom;

import java.net.URLEncoder;

/**
 * API 和后台交互
 */
public class PayService extends BaseService{
    private static PayService mInstance;
    private String TAG = "PayService";

    private PayService() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PayService getInstance() {
        if (mInstance == null)
            mInstance = new PayService();
        return mInstance;
    }

    /**
     * 谷歌支付结果校验
     *
     * @param appid
     * @param pkgName
     * @param orderId
     * @param data
     * @param sigData
     * @param backporth
     * @throws Exception
     */
    public void getGoogleResult(String appid, String pkgName, String orderId, String data,
                                String sigData, String backporth,
                                HttpRequestCallBack httpRequestCallBack) throws Exception {

        // 获得系统时间
        long second = System.currentTimeMillis() / 1000;

        String purchaseData = data;

        String dataSignature = sigData;

        // Only the sent value is URL-encoded; the MD5 input below uses the raw signature.
        String enDataSignature = URLEncoder.encode(dataSignature, "utf-8");

        // The server has to join the fields in the same order; with time 100, order "a" and
        // package "b", the input starts "100ab" before the purchase data and signature.
        String md5Value = second + orderId + pkgName + purchaseData + dataSignature;
        Log.i(TAG, "md5Value : " + md5Value);
        String sign = MD5.getMD5String(md5Value);
        // Built only for logging; the request itself is made from the HttpParamsCommon below.
        String parameter = "sign=" + sign + "&appid=" + appid + "&time="
                + second + "&orderid=" + orderId + "&inapp_purchase_data=" + purchaseData
                + "&inapp_data_signature=" + enDataSignature;
        Log.i(TAG, "getGoogleResult parameter : " + parameter);

        // pkgName is signed but not sent, and lang is sent but not signed.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.addParam("appid", appid);
        httpParamsCommon.addParam("orderid", "" + orderId);
        httpParamsCommon.addParam("inapp_purchase_data", purchaseData);
        httpParamsCommon.addParam("inapp_data_signature", enDataSignature);
        httpParamsCommon.addParam("time", "" + second);
        httpParamsCommon.addParam("sign", sign);
        httpParamsCommon.addParam("lang", UtilCom.getSystemLang());


        // The server's reply reaches the caller through httpRequestCallBack, not through a return
        // value.
        Loml_HttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, backporth, httpRequestCallBack);
    }

}
