// Stand-in for Google sign-in's GoogleSignInOptions: the scopes a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.Arrays;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions("openid", "profile");
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions("games_lite");

    final ArrayList<String> scopes;

    /**
     * No Builder here, unlike Google's, so only these two presets exist.
     */
    private GoogleSignInOptions(String... scopes) {
        this.scopes = new ArrayList<>(Arrays.asList(scopes));
    }
}
