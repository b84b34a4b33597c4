/*
 * Checks the host's permission helper. Before any grant, checkPermissionAllGranted is false and
 * requests the three ASKED permissions with request code 1001. Once they are granted and the
 * result is delivered, it reports true, and CheckPermissions makes no new request.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Host permission check of org.cocos2dx.javascript.Tools, as the example game runs it on start. */
public class HostPermissionTest extends SdkTestBase {
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void asksForAllThreeUntilGranted() {
        assertFalse(activity.tools.checkPermissionAllGranted());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(ASKED);
        activity.onRequestPermissionsResult(1001, ASKED, new int[]{0, 0, 0});
        assertTrue(activity.tools.checkPermissionAllGranted());
        activity.tools.CheckPermissions();
        // assertSame, rather than equality, proves that no later request was recorded.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
