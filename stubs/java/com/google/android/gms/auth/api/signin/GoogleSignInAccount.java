// Stand-in for Google sign-in's GoogleSignInAccount: the signed-in account's id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    /**
     * Only the id is kept; Google's account also gives email, display name and tokens.
     */
    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
