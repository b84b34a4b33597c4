// Stand-in for the Facebook SDK's ShareApi: posts photos with the current access token, no dialog.
// Answers on the main thread: onSuccess, or onError without a logged-in token or without a photo bitmap.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {
    /**
     * Posts nothing: after checking the token and the photos it reports success, where the
     * Facebook SDK uploads the photos through the Graph API.
     */
    public static void share(final SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onError(new FacebookException("no logged-in user to share as"));
                    return;
                }
                if (content.getPhotos().isEmpty()) {
                    callback.onError(new FacebookException("no photo to share"));
                    return;
                }
                for (SharePhoto photo : content.getPhotos()) {
                    if (photo.getBitmap() == null) {
                        callback.onError(new FacebookException("photo has no bitmap"));
                        return;
                    }
                }
                callback.onSuccess(new Sharer.Result());
            }
        });
    }
}
