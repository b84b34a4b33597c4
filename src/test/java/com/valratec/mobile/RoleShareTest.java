/*
 * Checks what the SDK does with role data, reward claims, Facebook share, the like page, the
 * time-zone dialog, tracking calls, start-up services and the orientation setting. Tests call
 * Loml_Platform and the control singletons, then look at several places: the test server's events,
 * rewards and settings; the callbacks the game activity recorded; toasts; shared preferences; and
 * Robolectric shadows of started activities and services. The purchase helpers from PayTest show
 * that submitting role data consumes owned products.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;
import com.game.syr.an.ExampleActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.smtt.sdk.QbSdk;
import com.valratec.mobile.dialog.Loml_GmtUTCDialog;
import com.valratec.mobile.dialog.Loml_WebDialog;
import com.valratec.mobile.haiwai.Loml_AppsFlyerControl;
import com.valratec.mobile.haiwai.Loml_FaceBookShareControl;
import com.valratec.mobile.haiwai.Loml_MyFirebaseInstanceIDService;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.model.Loml_UserExtraData;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.service.AdvanceLoadX5Service;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

/** Role data, reward, share, like, UTC dialog, tracking, services and settings. */
public class RoleShareTest extends SdkTestBase {

    private List<Map<String, String>> events(String action) {
        // Events keep their arrival order, so get(0) is the first one with that do value.
        return server.events.stream().filter(e -> action.equals(e.get("do"))).collect(Collectors.toList());
    }

    private void waitForToast(String text) {
        // Only the newest toast is compared, so an earlier toast with the same text won't satisfy
        // the wait. That is why toasts are reset before a second wait for the same text.
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    @Test
    public void roleDataIsStoredUploadedAndHandedOn() throws Exception {
        init();
        Loml_UserExtraData role = ExampleActivity.role();
        Loml_Platform.getInstance().fomf_SubmitExtendData(role);
        // Role data given before login is held on the platform as mExtraData but not written to
        // tw_sp_data.
        assertEquals(role, Loml_Platform.getInstance().mExtraData);
        SharedPreferences sp = activity.getSharedPreferences("tw_sp_data", Context.MODE_PRIVATE);
        assertFalse(sp.contains("roleId"));

        guestLogin();
        // An unconsumed loml_gem_60 is owned before the logged-in submission, and no products may
        // be owned after it.
        BillingClient own = PayTest.ownPurchases(activity, "loml_gem_60");
        Loml_Platform.getInstance().fomf_SubmitExtendData(role);
        // Once logged in, the role id is stored as a string and the server id as an int.
        assertEquals("10001", sp.getString("roleId", null));
        assertEquals(1, sp.getInt("serverId", 0));
        // One gamedata event carries the role name, the level as the string "35" and the user's
        // uid.
        waitFor("gamedata", () -> events("gamedata").size() == 1);
        Map<String, String> upload = events("gamedata").get(0);
        assertEquals("Hero", upload.get("roleName"));
        assertEquals("35", upload.get("roleLevel"));
        assertEquals(Loml_UserInfo.getInstance().getUid(), upload.get("userid"));
        assertTrue(PayTest.ownedSkus(own).isEmpty());
        // Firebase receives the uid as its user id and the level as the rolelevel property.
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(activity);
        assertEquals(Loml_UserInfo.getInstance().getUid(), firebase.userId);
        assertEquals("35", firebase.userProperties.get("rolelevel"));

        // A null role name removes the stored key rather than storing null, while other fields
        // such as serverName remain.
        role.setRoleName(null);
        Loml_Platform.getInstance().fomf_SubmitExtendData(role);
        assertFalse(sp.contains("roleName"));
        assertEquals("S1", sp.getString("serverName", null));
    }

    @Test
    public void rewardIsClaimedOncePerRole() {
        guestLogin();
        // Before any role data the claim carries no role, and the server refuses it.
        Loml_Platform.getInstance().getReWard(1);
        // The refusal shows as the toast "no role", and no reward is recorded.
        waitForToast("no role");
        assertTrue(server.rewards.isEmpty());

        Loml_Platform.getInstance().fomf_SubmitExtendData(ExampleActivity.role());
        // With role data sent, the claim carries role_id 10001. A second claim for reward 1 is
        // refused with a toast, and the server still holds one reward.
        Loml_Platform.getInstance().getReWard(1);
        waitFor("claim", () -> server.rewards.size() == 1);
        assertEquals("10001", server.rewards.get(0).get("role_id"));
        Loml_Platform.getInstance().getReWard(1);
        waitForToast("reward already claimed");
        assertEquals(1, server.rewards.size());
    }

    @Test
    public void shareLinkHandsTheResultOn() {
        guestLogin();
        // Each pass shares the fb_share_url link and feeds back one result code: RESULT_OK gives
        // onShareResult true, RESULT_CANCELED gives false.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            tapGap();
            Loml_Platform.getInstance().fomf_FBsharelink(activity);
            ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(server.settings.get("fb_share_url"), share.intent.getStringExtra(ShareDialog.EXTRA_URL));
            shadowOf(activity).receiveResult(share.intent, resultCode, new Intent());
        }
        assertEquals(List.of("onShareResult true", "onShareResult false"), activity.callbacks.stream()
                .filter(c -> c.startsWith("onShareResult")).collect(Collectors.toList()));

        // The game's activity is made anew: the next share starts from the new one.
        ExampleActivity second = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        tapGap();
        Loml_Platform.getInstance().fomf_FBsharelink(second);
        assertEquals(ShareDialog.ACTION_SHARE, shadowOf(second).getNextStartedActivityForResult().intent.getAction());
        // The share control's private shareDialog field, read by reflection, must hold the new
        // activity rather than the first one.
        Object dialog = ReflectionHelpers.getField(Loml_FaceBookShareControl.getInstance(), "shareDialog");
        assertSame(second, ReflectionHelpers.getField(dialog, "activity"));

        // Init is run again so the SDK picks up an empty share URL. The wait makes sure the new
        // data is in place before sharing. After that, sharing must start no ACTION_SHARE
        // activity.
        server.settings.put("fb_share_url", "");
        Loml_ControlCenter.getInstance().doInit(activity);
        waitFor("init", () -> InitInfo.getInstance().getData().getFb_share_url().isEmpty());
        tapGap();
        Loml_Platform.getInstance().fomf_FBsharelink(activity);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(next == null || !ShareDialog.ACTION_SHARE.equals(next.intent.getAction()));
    }

    @Test
    public void sharePhotoPostsTheCameraOrGalleryPicture() {
        init();
        Loml_FaceBookShareControl share = Loml_FaceBookShareControl.getInstance();
        share.initFacebookShareControl(activity);
        // Without the camera permission it is asked for and no camera opens.
        share.sharePhoto("", "");
        // Robolectric shows the permission request as a started REQUEST_PERMISSIONS activity.
        // Taking it off the queue here lets the next check see the camera intent.
        assertEquals(Loml_Platform.CODE_CAMERA_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getAction().endsWith("REQUEST_PERMISSIONS"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted and a Facebook access token set, sharePhoto opens the
        // camera. The 8 by 8 bitmap returned in the data extra is shared, and the success toast
        // shows.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-user"));
        share.sharePhoto("", "");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast(string("tw_share_suc"));

        // Toasts are reset so the gallery share must produce the success toast anew.
        ShadowToast.reset();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        share.sharePhoto3();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Loml_Platform.CODE_GALLERY_REQUEST, gallery.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked content Uri is backed by PNG bytes of the same bitmap, so the SDK can read
        // and decode the chosen picture.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitForToast(string("tw_share_suc"));
    }

    @Test
    public void likePageHandsOnWhenClosed() {
        init();
        tapGap();
        // The like page is a Loml_WebDialog loading fb_url. onDZResult comes only when it is
        // closed, and then as true.
        Loml_Platform.getInstance().fomf_dz(activity);
        Loml_WebDialog like = waitForFragment(Loml_WebDialog.class);
        WebView page = view(like, "tw_web_view");
        assertEquals(server.settings.get("fb_url"), shadowOf(page).getLastLoadedUrl());
        assertTrue(activity.callbacks.stream().noneMatch(c -> c.startsWith("onDZResult")));
        click(like, "tw_web_close");
        assertTrue(activity.callbacks.contains("onDZResult true"));
        assertNull(fragment(Loml_WebDialog.class));
    }

    @Test
    public void chosenTimeZoneIsKeptAndShownAgain() {
        init();
        Loml_Platform.getInstance().fomf_utc(activity);
        Loml_GmtUTCDialog dialog = waitForFragment(Loml_GmtUTCDialog.class);
        TextView current = view(dialog, "tw_utc_current");
        // With no zone chosen, the current-zone text is tw_utc_none.
        assertEquals(string("tw_utc_none"), current.getText().toString());
        ListView zones = view(dialog, "tw_utc_list");
        // The assertion confirms that position 20 holds GMT+8 before that row is clicked.
        int gmt8 = 20;
        assertEquals("GMT+8", zones.getItemAtPosition(gmt8));
        zones.performItemClick(zones.getAdapter().getView(gmt8, null, zones), gmt8, gmt8);
        click(dialog, "tw_utc_close");
        assertNull(fragment(Loml_GmtUTCDialog.class));

        Loml_Platform.getInstance().fomf_utc(activity);
        dialog = waitForFragment(Loml_GmtUTCDialog.class);
        // The expected text is formatted to the hour in GMT+8, so the check fails only if the hour
        // changes between the dialog showing and this line.
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
        hour.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String shown = ((TextView) view(dialog, "tw_utc_current")).getText().toString();
        assertTrue(shown, shown.startsWith("Time zone: GMT+8, now " + hour.format(new Date())));
    }

    @Test
    public void trackingReachesAppsFlyerAndTheServer() {
        guestLogin();
        // Every request carrying track_appsflyer must carry the same non-empty AppsFlyer id.
        // allMatch is also true if no request carries it.
        String afId = Loml_AppsFlyerControl.getInstance().getTrack_appsflyerId();
        assertFalse(afId.isEmpty());
        assertTrue(server.requests.stream().filter(r -> r.containsKey("track_appsflyer"))
                .allMatch(r -> afId.equals(r.get("track_appsflyer"))));
        // Logging in sends an af_login event to AppsFlyerLib.
        assertTrue(AppsFlyerLib.getInstance().events.stream().anyMatch(e -> e.startsWith("af_login")));
        // One adjust event goes to the server with the user's uid and the advertising id from
        // AdvertisingIdClient.
        waitFor("adjust", () -> events("adjust").size() == 1);
        assertEquals(Loml_UserInfo.getInstance().getUid(), events("adjust").get(0).get("uid"));
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        assertFalse(adId.isEmpty());
        assertEquals(adId, events("adjust").get(0).get("gps_adid"));

        // The given name is sent as uname in one updateAcctountByUuid event.
        Loml_ControlCenter.getInstance().updateAcctountByUuid(Loml_UserInfo.getInstance().getUserName());
        waitFor("updateAcctountByUuid", () -> events("updateAcctountByUuid").size() == 1);
        assertEquals(Loml_UserInfo.getInstance().getUserName(), events("updateAcctountByUuid").get(0).get("uname"));
    }

    @Test
    public void initStartsTheServicesThatLoadX5AndLogTheToken() {
        // AdvanceLoadX5Service is already the next started service before the test calls anything
        // on the platform.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(AdvanceLoadX5Service.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the service is built from the intent and its
        // command is run. It must stop itself, with the X5 core then reported inited.
        AdvanceLoadX5Service service = Robolectric.buildService(AdvanceLoadX5Service.class, started).create().startCommand(0, 1).get();
        waitFor("X5 service stopped", () -> shadowOf(service).isStoppedBySelf());
        assertTrue(QbSdk.isTbsCoreInited());

        // A token refresh logs the current FirebaseInstanceId token under the service's tag.
        new Loml_MyFirebaseInstanceIDService().onTokenRefresh();
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("Loml_MyFirebaseInstanceIDService").stream()
                .anyMatch(l -> l.msg.equals("Refreshed token: " + token)));
    }

    @Test
    public void settingsMapOrientation() {
        Loml_Platform platform = Loml_Platform.getInstance();
        // The SDK's orientation constants become the matching ActivityInfo values in
        // Loml_BaseInfo.screenOrientation.
        platform.fhwf_SetScreenOrientation(Loml_Platform.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Loml_BaseInfo.screenOrientation);
        platform.fhwf_SetScreenOrientation(Loml_Platform.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Loml_BaseInfo.screenOrientation);
    }
}
