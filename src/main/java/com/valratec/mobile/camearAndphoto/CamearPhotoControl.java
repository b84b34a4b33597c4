/*
 * Starts a camera capture or a gallery pick from the given activity. It first stores the listener
 * with CamearCallBack and checks the permission that flow needs. If the permission is missing, it
 * only requests it under the same request code and returns. If the permission is granted, it
 * records the request code in Loml_Platform.CTRL_TYPE and starts the intent. onActivityResult
 * turns the returned data into a Bitmap and hands it to the stored listener.
 */
package com.valratec.mobile.camearAndphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.log.Log;

import java.io.InputStream;

/**
 * 拍照/相册: asks for the permission, takes a photo or picks one, and hands the bitmap to
 * CamearCallBack's listener. Without the permission it is asked for and the player tries again.
 */
public class CamearPhotoControl {
    private static final String TAG = "CamearPhotoControl";
    private static CamearPhotoControl mInstance;
    /**
     * Replaced at every start; decodeUri uses it to reach a ContentResolver.
     */
    private Activity mActivity;

    private CamearPhotoControl() {
    }

    public static CamearPhotoControl getInstance() {
        if (mInstance == null) {
            mInstance = new CamearPhotoControl();
        }
        return mInstance;
    }

    /** 拍照 */
    public void autoObtainCameraPermission(Activity act, CamearCallBack.CamearCallBackListener listener) {
        startForResult(act, listener, Manifest.permission.CAMERA,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Loml_Platform.CODE_CAMERA_REQUEST);
    }

    /** 相册 */
    public void autoObtainStoragePermission(Activity act, CamearCallBack.CamearCallBackListener listener) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startForResult(act, listener, Manifest.permission.READ_EXTERNAL_STORAGE, intent,
                Loml_Platform.CODE_GALLERY_REQUEST);
    }

    private void startForResult(Activity act, CamearCallBack.CamearCallBackListener listener, String permission,
                                Intent intent, int requestCode) {
        if (act == null) {
            Log.i(TAG, "activity null");
            return;
        }
        mActivity = act;
        // Stored before the permission check, so the listener is in place whether the intent
        // starts now or on the player's retry.
        CamearCallBack.getInstance().setCallback(act, listener);
        if (ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
            // The permission request reuses the photo request code, so permission results and
            // activity results share the same numbers.
            ActivityCompat.requestPermissions(act, new String[]{permission}, requestCode);
            return;
        }
        // CTRL_TYPE changes only when the intent actually starts.
        Loml_Platform.CTRL_TYPE = requestCode;
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Camera: the "data" thumbnail; gallery: the picked content Uri. A cancelled or empty result
     * hands nothing on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            Log.i(TAG, "no photo, resultCode=" + resultCode);
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == Loml_Platform.CODE_CAMERA_REQUEST) {
            // A capture intent given no output Uri returns only a small thumbnail, in the "data"
            // extra.
            bitmap = data.getParcelableExtra("data");
        } else if (requestCode == Loml_Platform.CODE_GALLERY_REQUEST && data.getData() != null) {
            bitmap = decodeUri(data.getData());
        }
        // The listener is read when the result arrives, so it is whichever one startForResult
        // stored last.
        CamearCallBack.CamearCallBackListener listener = CamearCallBack.getInstance().mCallBack;
        if (bitmap != null && listener != null) {
            listener.onCCBResult(bitmap);
        }
    }

    private Bitmap decodeUri(Uri uri) {
        try {
            // Any failure is logged and gives null, and so does a stream that decodeStream cannot
            // decode; onActivityResult treats null as no photo.
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            Log.e(TAG, "decode " + uri + " " + e);
            return null;
        }
    }
}
