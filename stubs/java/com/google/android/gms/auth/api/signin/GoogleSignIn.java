// Stand-in for Google sign-in's GoogleSignIn. The sign-in screen is an Intent with ACTION_SIGN_IN;
// its result Intent carries EXTRA_ACCOUNT_ID on success, or EXTRA_STATUS_CODE (e.g. 8, 12501) and
// optionally EXTRA_STATUS_MESSAGE on failure. No account id and no code means cancelled (12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.stub.SIGN_IN";
    /** Sign-in request extra: the scopes asked for. */
    public static final String EXTRA_SCOPES = "com.google.android.gms.stub.scopes";
    /** Sign-in result extras. */
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.stub.account_id";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.stub.status_code";
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.stub.status_message";
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int INTERNAL_ERROR = 8;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity is ignored here; Google's client is built from it.
        return new GoogleSignInClient(options);
    }

    /** Reads a sign-in result Intent; null for no Intent. */
    public static GoogleSignInResult resultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String accountId = data.getStringExtra(EXTRA_ACCOUNT_ID);
        int code = data.getIntExtra(EXTRA_STATUS_CODE, accountId != null ? 0 : SIGN_IN_CANCELLED);
        Status status = new Status(code, data.getStringExtra(EXTRA_STATUS_MESSAGE));
        return new GoogleSignInResult(status.isSuccess() && accountId != null ? new GoogleSignInAccount(accountId) : null, status);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInResult result = resultFromIntent(data);
        if (result == null) {
            return Task.forException(new ApiException(new Status(INTERNAL_ERROR, "no sign-in result")));
        }
        if (result.getSignInAccount() == null) {
            return Task.forException(new ApiException(result.getStatus()));
        }
        return Task.forResult(result.getSignInAccount());
    }
}
