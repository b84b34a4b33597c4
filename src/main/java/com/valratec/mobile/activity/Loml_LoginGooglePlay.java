/*
 * Wraps Google sign-in for one activity. The constructor stores the activity, makes itself the
 * shared instance and checks once whether Google Play services are available. login launches the
 * sign-in intent for a result. signOut uses whichever instance was built last and does nothing
 * until a constructor has run.
 */
package com.valratec.mobile.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valratec.mobile.log.Log;

/**
 * 谷歌登录：结果以请求码 9001 回到 Loml_Platform.fomf_OnActivityResult
 */
public class Loml_LoginGooglePlay {
    private static final String TAG = "Loml_LoginGooglePlay";
    public static final int RC_SIGN_IN = 9001;
    /** 谷歌服务可用 */
    public static boolean googleserviceFlag = false;
    private static Loml_LoginGooglePlay instance;
    private final Activity mActivity;

    public Loml_LoginGooglePlay(Activity activity) {
        mActivity = activity;
        instance = this;
        // Computed at each construction; because the flag is static, the check made by the latest
        // instance is the one that holds.
        googleserviceFlag = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        Log.i(TAG, "googleserviceFlag=" + googleserviceFlag);
    }

    public static Loml_LoginGooglePlay getInstance() {
        return instance;
    }

    private static GoogleSignInClient client(Activity activity) {
        // A new client with the default sign-in options is made on every call; no client is kept
        // between calls.
        return GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    public void login() {
        Intent intent = client(mActivity).getSignInIntent();
        mActivity.startActivityForResult(intent, RC_SIGN_IN);
    }

    public static void signOut() {
        if (instance != null) {
            client(instance.mActivity).signOut();
        }
    }
}
