/*
 * A lazily created singleton that holds one Facebook CallbackManager in a public field, for other
 * code to set and read.
 */
package com.valratec.mobile.haiwai;

import com.facebook.CallbackManager;

/**
 * Facebook game request holder: fomf_OnActivityResult hands results of CTRL_FACEBOOK_GAMEREQUEST
 * to callbackManager when one has been set.
 */
public class Loml_FaceBookGameRequestDialog {
    private static Loml_FaceBookGameRequestDialog mInstance;
    /**
     * Null until some code assigns it, so readers must check it before use.
     */
    public CallbackManager callbackManager;

    private Loml_FaceBookGameRequestDialog() {
    }

    public static Loml_FaceBookGameRequestDialog getInstance() {
        if (mInstance == null) {
            mInstance = new Loml_FaceBookGameRequestDialog();
        }
        return mInstance;
    }
}
