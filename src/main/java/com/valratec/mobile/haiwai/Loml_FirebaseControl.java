/*
 * Wraps one FirebaseAnalytics instance. Until initFireBase runs, every setter does nothing, and
 * each one also checks its own inputs, skipping empty user ids and null event bundles.
 */
package com.valratec.mobile.haiwai;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Loml_FirebaseControl {
    private static Loml_FirebaseControl instance;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Creates the instance without locking, unlike the Facebook controls.
     */
    public static Loml_FirebaseControl getInstance(){
        if(null==instance){
            instance=new Loml_FirebaseControl();
        }
        return instance;
    }

    public void initFireBase(Context ctx){
         mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    public void setUserId(String userID){
        // Only this method catches failures from the library; setUserProperty and setLogEvent let
        // them through.
        try{
        if(null!=mFirebaseAnalytics&&!TextUtils.isEmpty(userID))
        mFirebaseAnalytics.setUserId(userID);

        }catch (Throwable t){

        }
    }

    public void setUserProperty(String key,String val){
        if(null!=mFirebaseAnalytics)
        mFirebaseAnalytics.setUserProperty(key,val);
    }

    public void setLogEvent(String paramsStr,Bundle params){
        if(null!=mFirebaseAnalytics&&null!=params)
        mFirebaseAnalytics.logEvent(paramsStr, params);

    }

}
