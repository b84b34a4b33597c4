// Stand-in for Google sign-in's GoogleSignInClient: the sign-in Intent (see GoogleSignIn for its
// action and extras) and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, options.scopes);
    }

    public Task<Void> signOut() {
        // Clears nothing; Play services' signOut clears the signed-in account.
        return Task.forResult(null);
    }
}
