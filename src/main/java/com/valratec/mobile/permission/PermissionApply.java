/*
 * Finds the permissions the app lists in its manifest that have the dangerous protection level and
 * are not yet granted, then asks for all of them in one system request. checkAll builds that list
 * with isDangerous and a self-check. The user's answer comes back in the activity's
 * permission-result callback under REQUEST_CODE.
 */
package com.valratec.mobile.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valratec.mobile.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请 manifest 中声明、尚未授予的危险权限
 */
public class PermissionApply {
    /**
     * The activity's result callback compares against this value to tell this request apart from
     * its other requests.
     */
    public static final int REQUEST_CODE = 1002;
    private static PermissionApply instance;

    public static PermissionApply getInstance() {
        if (instance == null) {
            instance = new PermissionApply();
        }
        return instance;
    }

    public void checkAll(Context context) {
        List<String> missing = new ArrayList<String>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that lists no permissions has a null array here, so nothing is asked.
            if (pi.requestedPermissions != null) {
                for (String p : pi.requestedPermissions) {
                    // Normal and signature permissions are skipped, since run-time requests apply
                    // only to dangerous ones.
                    if (isDangerous(pm, p) && ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PermissionApply", "checkAll", e);
        }
        Log.i("PermissionApply", "missing=" + missing);
        // A Context that is not an Activity can't show the request, so the list is only logged; an
        // empty list sends no request.
        if (!missing.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // The mask drops the flag bits above the base level, so a dangerous permission that
            // also carries extra flags still matches.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A name the device does not know counts as not dangerous and is never requested.
            return false;
        }
    }
}
