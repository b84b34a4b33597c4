/*
 * Reads the device's advertising ID through Google Play services, using the context stored in
 * Loml_BaseInfo.gContext.
 */
package com.valratec.mobile.haiwai;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valratec.mobile.net.status.Loml_BaseInfo;

/**
 * 谷歌广告ID：由 Google Play 服务的广告 ID 客户端读取，出错时返回 ""
 */
public class Loml_AdvertisingIdClient {
    public static String doGoogleAdId() {
        try {
            // Google Play services throws when this is called on the main thread, and the catch
            // turns that case into "" as well.
            return AdvertisingIdClient.getAdvertisingIdInfo(Loml_BaseInfo.gContext).getId();
        } catch (Exception e) {
            return "";
        }
    }
}
