/*
 * Checks that the activity holds the phone-state and external-storage read and write permissions,
 * and asks for all three at once under request code 1001 when any is missing. The activity must
 * pass its permission-result callback to onRequestPermissionsResult, which records whether a
 * rationale can still be shown for a denied permission.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Tools {


    private Activity _activity;
    public Tools(Activity activity){
        _activity = activity;
    }


    /**
     * Starts true and turns false once a denied permission reports no rationale; after that the
     * check is skipped, so it stays false for this object's lifetime.
     */
    boolean             ifHasClickNoMoreDisplay  = true;       //是否点了不再提示框
    AlertDialog mPermissionDialog;


    @SuppressLint("InlinedApi")
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    List<String> mPermissionList = new ArrayList<>();


    public void CheckPermissions(){
        boolean ifAllGranted = checkPermissionAllGranted();

        if (!ifAllGranted) {
            // Requests the whole array, including permissions already granted.
            ActivityCompat.requestPermissions(_activity, permissions, 1001);
        }

    }

//检查权限回调
    public void onRequestPermissionsResult(int requestCode, String[] grantPermissions, int[] grantResults) {
        if (requestCode == 1001 && grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && ifHasClickNoMoreDisplay) {//拒绝
                    ifHasClickNoMoreDisplay = ActivityCompat.shouldShowRequestPermissionRationale(_activity, grantPermissions[i]);
                }
            }

        }

    }

    /**
     * 检查权限是否全部授予
     *
     * @return
     */
    public boolean checkPermissionAllGranted() {
        boolean isAllGranted = true;
        // Stops at the first permission not granted.
        for (String permission : permissions) {
            // 判断是否已经授予权限
            if (ContextCompat.checkSelfPermission(_activity, permission) != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        return isAllGranted;
    }
}
