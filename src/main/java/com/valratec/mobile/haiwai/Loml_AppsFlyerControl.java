/*
 * Sends AppsFlyer data only while Loml_Platform's isOpenAppsFLyer switch is on; with it off,
 * nothing is sent and the id getter returns an empty string. The AppsFlyer UID is cached in a
 * static field. getTrack_appsflyerId fills it lazily through setTrack_appsflyerUid, using the
 * activity that UtilCom holds. The tracking methods send the fixed event names
 * af_complete_registration or af_login through AppsFlyerLib.trackEvent.
 */
package com.valratec.mobile.haiwai;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

//统计。
public class Loml_AppsFlyerControl {

    /**
     * Static cache of the UID. While it is empty, each getTrack_appsflyerId call tries the lookup
     * again.
     */
    public static String track_appsflyer = "";//afId

    private static Loml_AppsFlyerControl mInstance = null;

    public static Loml_AppsFlyerControl getInstance() {
        if (mInstance == null) {
            mInstance = new Loml_AppsFlyerControl();
        }
        return mInstance;
    }

    /**
     * get track_appsflyer id
     */
    public String getTrack_appsflyerId() {
        if (!Loml_Platform.getInstance().isOpenAppsFLyer) {
            return "";
        }

        // Refetches only while the cache is empty and an activity is available. Otherwise the
        // current value, possibly empty, is returned unchanged.
        if (TextUtils.isEmpty(track_appsflyer) && AppsFlyerLib.getInstance() != null &&
                UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            setTrack_appsflyerUid(UtilCom.getInfo().getActivity());
        }

        return track_appsflyer;
    }

    /**
     * Set the tracking AppsFlyerId
     */
    public void setTrack_appsflyerUid( Context context) {
        if (!Loml_Platform.getInstance().isOpenAppsFLyer) {
            return;
        }

        track_appsflyer = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        // The same UID becomes the customer user id, so later AppsFlyer events are tied to it.
        AppsFlyerLib.getInstance().setCustomerUserId(track_appsflyer);
    }

    /**
     * Custom registration event
     */
    public void onTrackRegEvent( Context context) {
        if (!Loml_Platform.getInstance().isOpenAppsFLyer) {
            return;
        }

        Map<String, Object> eventParams = new HashMap<>();
        AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", eventParams);
    }

    /**
     * Custom login event
     */
    public void onTrackLoginEvent( Context context) {
        if (!Loml_Platform.getInstance().isOpenAppsFLyer) {
            return;
        }

        Map<String, Object> eventParams = new HashMap<>();
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", eventParams);
    }

    /**
     * appFlyer event
     * @param eventName key put into the login event parameters
     */
    public void onTrackEvent( Context context, String eventName) {
        if (!Loml_Platform.getInstance().isOpenAppsFLyer) {
            return;
        }
        Map<String, Object> eventParams = new HashMap<>();
        // The caller's name becomes the parameter key, with the fixed value "login", and the event
        // is still sent as af_login. For example, eventName "level" gives {level=login}.
        eventParams.put(eventName, "login");
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", eventParams);
    }
}
