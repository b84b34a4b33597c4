package com.valratec.mobile.haiwai;

/**
 * 谷歌广告ID：需要设备上的 Google Play 服务，这里没有，返回 ""
 */
public class Loml_AdvertisingIdClient {
    public static String doGoogleAdId() {
        return "";
    }
}
