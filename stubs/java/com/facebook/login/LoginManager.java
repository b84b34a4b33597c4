// Stand-in for the Facebook SDK's LoginManager: starts the login screen for result (REQUEST_CODE);
// a RESULT_OK Intent with EXTRA_USER_ID and EXTRA_TOKEN becomes the current AccessToken and reaches
// the callback's onSuccess, RESULT_CANCELED its onCancel, CallbackManager.EXTRA_ERROR its onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    /** Login request extras: the permissions asked for and the LoginBehavior's name. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.permissions";
    public static final String EXTRA_BEHAVIOR = "com.facebook.stub.behavior";
    /** Login result extras. */
    public static final String EXTRA_USER_ID = "com.facebook.stub.user_id";
    public static final String EXTRA_TOKEN = "com.facebook.stub.token";

    private static LoginManager instance;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<LoginResult>() {
            @Override
            public LoginResult read(Intent data) {
                String userId = data.getStringExtra(EXTRA_USER_ID);
                String token = data.getStringExtra(EXTRA_TOKEN);
                if (userId == null || token == null) {
                    return null;
                }
                AccessToken accessToken = new AccessToken(token, userId);
                AccessToken.setCurrentAccessToken(accessToken);
                return new LoginResult(accessToken);
            }
        });
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    /**
     * Starts whatever activity handles ACTION_LOGIN, not the Facebook SDK's own login screen, and
     * throws ActivityNotFoundException if none does.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions))
                .putExtra(EXTRA_BEHAVIOR, loginBehavior.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Clears only the current token; the Facebook SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
