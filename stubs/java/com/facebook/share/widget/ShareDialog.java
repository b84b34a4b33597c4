// Stand-in for the Facebook SDK's ShareDialog: starts the share screen for result (REQUEST_CODE) with
// the link's fields as extras; RESULT_OK reaches the callback's onSuccess,
// RESULT_CANCELED its onCancel, CallbackManager.EXTRA_ERROR its onError.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";
    /** Share request extras. */
    public static final String EXTRA_URL = "com.facebook.stub.url";
    public static final String EXTRA_TITLE = "com.facebook.stub.title";
    public static final String EXTRA_DESCRIPTION = "com.facebook.stub.description";
    public static final String EXTRA_QUOTE = "com.facebook.stub.quote";
    public static final String EXTRA_MODE = "com.facebook.stub.mode";

    /**
     * Only AUTOMATIC is defined here; the Facebook SDK's Mode also has NATIVE, WEB and FEED.
     */
    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<Sharer.Result>() {
            @Override
            public Sharer.Result read(Intent data) {
                // Ignores the result Intent, so no post id comes back, unlike the SDK's Result.
                return new Sharer.Result();
            }
        });
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent(ACTION_SHARE)
                .putExtra(EXTRA_URL, String.valueOf(content.getContentUrl()))
                .putExtra(EXTRA_TITLE, content.getContentTitle())
                .putExtra(EXTRA_DESCRIPTION, content.getContentDescription())
                .putExtra(EXTRA_QUOTE, content.getQuote())
                .putExtra(EXTRA_MODE, mode.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
