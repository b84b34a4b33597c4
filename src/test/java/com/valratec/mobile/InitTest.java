/*
 * Checks SDK initialisation against the test server, plus the notice dialog and event tracking.
 * The host's onCreate has already run fomf_InitSDK, so the first test starts from its effects and
 * then calls init() to send the init request, reading back what InitInfo and Loml_UserInfo stored.
 * The failure test stops the server, then starts a new one on the same port so the SDK's address
 * still reaches it. tracked and initRequests filter the server's logs by event type and by do
 * value.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valratec.mobile.dialog.Loml_AppUpdateDialog;
import com.valratec.mobile.dialog.Loml_NoticeDialog;
import com.valratec.mobile.haiwai.Loml_AppsFlyerControl;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.utils.ImageUtils;

import org.junit.Test;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.SdkServer;

/** Init (install event, server values, update dialog, failures), the notice dialog and event tracking. */
public class InitTest extends SdkTestBase {

    private List<Map<String, String>> tracked(String type) {
        return server.events.stream().filter(e -> type.equals(e.get("event_type"))).collect(Collectors.toList());
    }

    private long initRequests() {
        return server.requests.stream().filter(r -> "init".equals(r.get("do"))).count();
    }

    @Test
    public void initTracksInstallOnceTakesServerValuesAndOffersUpdate() {
        // fomf_InitSDK already ran in the host's onCreate: meta-data read, listener called, install sent.
        assertEquals(APP_ID, Loml_BaseInfo.gAppId);
        assertEquals(APP_KEY, Loml_BaseInfo.gAppKey);
        assertTrue(activity.callbacks.contains("onInitResult"));
        // The install flag is stored once the server confirms the event; exactly one install event
        // reaches the server, and Firebase gets one beginning with "install ".
        waitFor("install confirmed", () -> "1".equals(ImageUtils.getStringKeyForValue(activity, "overssdk_install")));
        assertEquals(1, tracked("install").size());
        assertTrue(FirebaseAnalytics.getInstance(activity).events.stream().anyMatch(e -> e.startsWith("install ")));
        // The onCreate init sends no init request and leaves isAPPinit false; that request goes
        // out only from init() below.
        assertFalse(Loml_Platform.getInstance().isAPPinit);
        assertEquals(0, initRequests());

        // Settings put on the server before init come back in its reply: is_update brings up the
        // update dialog, and eu_country makes omff_checkIsEU true.
        server.settings.put("is_update", "1");
        server.settings.put("eu_country", "1");
        init();
        Map<String, String> sent = server.requests.stream().filter(r -> "init".equals(r.get("do"))).findFirst().get();
        assertEquals("/sdk/user_jp.php", sent.get("path"));
        InitInfo.DataBean data = InitInfo.getInstance().data;
        assertEquals("1", data.getEu_country());
        assertTrue(Loml_Platform.getInstance().omff_checkIsEU());
        assertEquals(server.settings.get("fb_url"), data.getFb_url());
        assertEquals(server.settings.get("fb_share_url"), data.getFb_share_url());
        // The reply carries a 16-character device user code and a session id the server keeps,
        // which becomes the user's token.
        assertEquals(16, data.getImei_user_code().length());
        assertTrue(server.sessions.containsKey(data.getSessionid()));
        assertEquals(data.getSessionid(), Loml_UserInfo.getInstance().getToken());

        Loml_AppUpdateDialog update = waitForFragment(Loml_AppUpdateDialog.class);
        click(update, "tw_update_btn");
        // The update button starts an ACTION_VIEW intent whose data is the server's update_url.
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(server.settings.get("update_url"), browse.getDataString());

        // A second init on this install: the server confirmed install once, so it is not sent again.
        Loml_Platform.getInstance().fomf_InitSDK(activity, activity);
        // A second fomf_InitSDK produces a second init request after idle time, but no second
        // install event, because the confirmed flag is already stored.
        idleFor(900);
        waitFor("second init", () -> initRequests() == 2);
        assertEquals(1, tracked("install").size());
    }

    @Test
    public void initFailuresToastAndLeaveAppUninitialised() {
        // The port from the sdk.server property is kept so that a replacement server can listen
        // where the SDK already points.
        int port = URI.create(System.getProperty("sdk.server")).getPort();
        server.stop();
        // With the server stopped, 900 ms of idle time lets the failed request show the
        // network-error toast, and the app stays uninitialised.
        idleFor(900);
        waitFor("network toast", () -> string("tw_net_error").equals(lastToast()));
        assertFalse(Loml_Platform.getInstance().isAPPinit);

        // The server back, but it knows this app under another key: init's reply has ret 0 and a msg.
        server = new SdkServer(APP_ID, "another_app_key");
        server.start(port);
        // fomf_chooselogin before init toasts tw_init_tip first. The init it triggers gets ret 0,
        // and the server's msg is toasted; isAPPinit stays false and no update dialog appears.
        Loml_Platform.getInstance().fomf_chooselogin(activity, false);
        assertEquals(string("tw_init_tip"), lastToast());
        waitFor("init reply", () -> "sign error".equals(lastToast()));
        assertFalse(Loml_Platform.getInstance().isAPPinit);
        assertNull(fragment(Loml_AppUpdateDialog.class));
    }

    @Test
    public void noticeShowsOnceAndCloses() {
        Loml_ControlCenter.getInstance().showNotice(activity, "Maintenance", "Servers restart at 03:00");
        Loml_NoticeDialog notice = waitForFragment(Loml_NoticeDialog.class);
        assertEquals("Maintenance", ((TextView) view(notice, "tw_notice_title")).getText().toString());
        assertEquals("Servers restart at 03:00", ((TextView) view(notice, "tw_notice_content")).getText().toString());

        Loml_ControlCenter.getInstance().showNotice(activity, "Again", "Second");
        // A second showNotice while one is showing adds no second dialog and leaves the first text
        // in place.
        fragment(Loml_NoticeDialog.class);
        assertEquals(1, activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Loml_NoticeDialog).count());
        assertEquals("Maintenance", ((TextView) view(notice, "tw_notice_title")).getText().toString());

        click(notice, "tw_notice_close");
        assertNull(fragment(Loml_NoticeDialog.class));
    }

    @Test
    public void eventTrackReachesServerLogAndPlatSuccessOnlyOnce() {
        init();
        Loml_ControlCenter.getInstance().eventTrack(activity, "page_plat_success");
        // The event reaches the server as a do=firebase request carrying the app id, the os, the
        // session token, a uuid and the AppsFlyer id in two fields.
        waitFor("page_plat_success", () -> tracked("page_plat_success").size() == 1);
        Map<String, String> event = tracked("page_plat_success").get(0);
        assertEquals("firebase", event.get("do"));
        assertEquals(APP_ID, event.get("appid"));
        assertEquals("android", event.get("os"));
        assertEquals(Loml_UserInfo.getInstance().getToken(), event.get("phpsessid"));
        assertNotNull(event.get("uuid"));
        String afId = Loml_AppsFlyerControl.getInstance().getTrack_appsflyerId();
        assertFalse(afId.isEmpty());
        assertEquals(afId, event.get("appsflyer_id"));
        assertEquals(afId, event.get("track_appsflyer"));

        // A repeated page_plat_success is not sent. Waiting for button_gg, which is tracked after
        // it, gives the repeat time to arrive before the count is checked.
        Loml_ControlCenter.getInstance().eventTrack(activity, "page_plat_success");
        Loml_ControlCenter.getInstance().eventTrack(activity, "button_gg");
        waitFor("button_gg", () -> tracked("button_gg").size() == 1);
        assertEquals(1, tracked("page_plat_success").size());
    }
}
