/*
 * Tests start a flow through the SDK's fomf_ calls and dialog buttons, then act as the sign-in
 * screens. started() pops the Intent the SDK launched for result and checks its request code.
 * answer() feeds a result back through fomf_OnActivityResult, as the game does, and waits for the
 * callback it leads to. Checks read the SdkServer's recorded requests through lastRequest and
 * openid, and its bindings map, whose keys are a type and an id such as "2:fb1" and whose values
 * are uids.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.valratec.mobile.dialog.Loml_BindAccountDialog;
import com.valratec.mobile.dialog.Loml_SwitchAccountDialog;
import com.valratec.mobile.dialog.Loml_SwitchAccountTipDialog;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.utils.ImageUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Facebook, Google and Play Games login; switch and bind account; saved-type auto-login. */
public class ThirdPartyLoginTest extends SdkTestBase {
    /**
     * Request codes the tests expect the SDK to use for its Google and Play Games screens;
     * Facebook's comes from LoginManager.REQUEST_CODE.
     */
    private static final int GOOGLE = 9001, PLAY_GAMES = 40;

    /** Drops the host's permission request, so only the SDK's sign-in screens are left to read. */
    @Before
    public void forgetPermissionRequest() {
        // Each call pops one recorded launch; the loop empties the queue so started() sees only
        // launches made during the test.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            continue;
        }
    }

    private static Intent facebook(String id) {
        // The result Facebook's screen would return; facebook("fb1") carries user id "fb1" and
        // token "tok_fb1".
        return new Intent().putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_TOKEN, "tok_" + id);
    }

    private static Intent google(String id) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, id);
    }

    /** The sign-in screen the SDK started last; it must be for the given request code. */
    private Intent started(int requestCode) {
        // Pops the oldest launch not yet taken, so two started() calls in a row check two separate
        // launches.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no sign-in screen started", next);
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private void assertNothingStarted() {
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Feeds a sign-in result as the game's onActivityResult does; returns the uid of the callback it leads to. */
    private String answer(int requestCode, Intent data, String callback) {
        // Only callbacks recorded after this point count, so an onSwitchAccount from an earlier
        // step cannot satisfy the wait.
        int from = activity.callbacks.size();
        Loml_Platform.getInstance().fomf_OnActivityResult(requestCode, Activity.RESULT_OK, data);
        return awaitCallback(from, callback);
    }

    private String awaitCallback(int from, String prefix) {
        waitFor(prefix, () -> activity.callbacks.stream().skip(from).anyMatch(c -> c.startsWith(prefix)));
        // Strips the prefix: with "onSwitchAccount " the entry "onSwitchAccount 12" gives "12".
        return activity.callbacks.stream().skip(from).filter(c -> c.startsWith(prefix)).findFirst().get().substring(prefix.length());
    }

    /** The saved login type logs in again without a sign-in screen; returns the uid handed on. */
    private String chooseLoginAgain() {
        int from = activity.callbacks.size();
        Loml_Platform.getInstance().fomf_chooselogin(activity, false);
        String uid = awaitCallback(from, "onSwitchAccount ");
        // A launched screen here would mean the saved type was not reused.
        assertNothingStarted();
        return uid;
    }

    private Map<String, String> lastRequest(String action) {
        // Walks backwards so the newest request with that do value wins.
        for (int i = server.requests.size() - 1; i >= 0; i--) {
            if (action.equals(server.requests.get(i).get("do"))) return server.requests.get(i);
        }
        throw new AssertionError("no request " + action);
    }

    private String openid(String action) throws Exception {
        // The extension parameter is a JSON string; its openid is the third-party id the SDK sent.
        return new JSONObject(lastRequest(action).get("extension")).getString("openid");
    }

    private Loml_SwitchAccountDialog openSwitch() {
        // Each open waits out the tap guard first, so a second open in one test is not dropped.
        tapGap();
        Loml_Platform.getInstance().fomf_switchAccount(activity);
        return waitForFragment(Loml_SwitchAccountDialog.class);
    }

    private Loml_BindAccountDialog openBind() {
        tapGap();
        Loml_Platform.getInstance().fomf_bind(activity);
        return waitForFragment(Loml_BindAccountDialog.class);
    }

    private String text(Loml_BindAccountDialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    @Test
    public void switchAccountByFacebookThenSavedTypeLogsInAgain() throws Exception {
        init();
        Loml_Platform.getInstance().fomf_switchAccount(activity);
        // Before any login, switching only toasts and opens nothing.
        assertEquals(string("tw_please_login"), lastToast());
        guestLogin();

        // Nothing bound: the Facebook button asks first, and the tip's confirm starts the login.
        click(openSwitch(), "tw_fb_btn");
        Loml_SwitchAccountTipDialog tip = waitForFragment(Loml_SwitchAccountTipDialog.class);
        // The tip replaces the switch dialog rather than opening over it.
        assertNull(fragment(Loml_SwitchAccountDialog.class));
        click(tip, "strhw_confirm");
        assertNull(fragment(Loml_SwitchAccountTipDialog.class));
        assertEquals(LoginManager.ACTION_LOGIN, started(LoginManager.REQUEST_CODE).getAction());
        String first = answer(LoginManager.REQUEST_CODE, facebook("fb1"), "onSwitchAccount ");
        // The uid handed on is the one the server binds to Facebook id fb1, sent with mtype 2.
        assertEquals(server.bindings.get("2:fb1"), first);
        assertEquals("2", lastRequest("switchUser").get("mtype"));
        assertEquals("fb1", Loml_UserInfo.getInstance().getThirdUid());
        // Switching in by an unbound Facebook id also reports a successful bind.
        waitForCallback("onBindAccountResult true");

        // Now bound: the Facebook button starts the login at once.
        click(openSwitch(), "tw_fb_btn");
        // Once an account is bound, no tip appears.
        assertNull(fragment(Loml_SwitchAccountTipDialog.class));
        started(LoginManager.REQUEST_CODE);
        String second = answer(LoginManager.REQUEST_CODE, facebook("fb2"), "onSwitchAccount ");
        assertNotEquals(first, second);
        assertEquals(second, Loml_UserInfo.getInstance().getUid());

        // The saved login type logs in with fb2, the last id used, and no new screen.
        assertEquals(second, chooseLoginAgain());
        assertEquals("fb2", openid("switchUser"));
    }

    @Test
    public void bindFacebookAndGoogleThenUnbind() {
        guestLogin();
        String guest = Loml_UserInfo.getInstance().getUid();

        // An id another account holds is refused: the server's msg is toasted and the failure handed on.
        server.bindings.put("2:taken", "99999");
        Loml_BindAccountDialog bind = openBind();
        assertEquals(string("strhw_bind"), text(bind, "tw_fb_tv"));
        click(bind, "tw_fb_btn");
        assertNull(fragment(Loml_BindAccountDialog.class));
        started(LoginManager.REQUEST_CODE);
        // Called directly rather than through answer(), since a refusal leads to no success
        // callback.
        Loml_Platform.getInstance().fomf_OnActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, facebook("taken"));
        waitFor("refusal", () -> "this id is already bound to another account".equals(lastToast()));
        // Exactly one failure callback, and no success one.
        assertEquals(List.of("onBindResult false"), activity.callbacks.stream().filter(c -> c.startsWith("onBindResult")).collect(Collectors.toList()));

        click(openBind(), "tw_fb_btn");
        started(LoginManager.REQUEST_CODE);
        answer(LoginManager.REQUEST_CODE, facebook("fbB"), "onBindResult true");
        // A successful bind links the Facebook id to the guest's own uid.
        assertEquals(guest, server.bindings.get("2:fbB"));

        click(openBind(), "gg_binding");
        started(GOOGLE);
        answer(GOOGLE, google("ggB"), "onBindResult true");
        assertEquals(guest, server.bindings.get("4:ggB"));
        assertEquals("4", lastRequest("bindUser").get("mtype"));

        // The server now reports both bound; a bound row unbinds and the dialog closes.
        bind = openBind();
        // After two binds both rows show the unbind label.
        assertEquals(string("strhw_Unbind"), text(bind, "tw_fb_tv"));
        assertEquals(string("strhw_Unbind"), text(bind, "gg_binding_tv"));
        click(bind, "tw_fb_btn");
        waitFor("unbind", () -> fragment(Loml_BindAccountDialog.class) == null);
        assertEquals("unbind success", lastToast());
        assertFalse(server.bindings.containsKey("2:fbB"));
        // Unbinding removes the server's binding but keeps the player on the same account.
        assertEquals(guest, Loml_UserInfo.getInstance().getUid());
    }

    @Test
    public void googleSignInRetriesOnceThenToastsThenLogsInAndSavedTypeLogsInAgain() throws Exception {
        guestLogin();
        click(openSwitch(), "gg_binding");
        click(waitForFragment(Loml_SwitchAccountTipDialog.class), "strhw_confirm");
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, started(GOOGLE).getAction());

        Intent internalError = new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, GoogleSignIn.INTERNAL_ERROR);
        // An INTERNAL_ERROR result makes the SDK launch the Google screen once more.
        Loml_Platform.getInstance().fomf_OnActivityResult(GOOGLE, Activity.RESULT_OK, internalError);
        started(GOOGLE);
        Loml_Platform.getInstance().fomf_OnActivityResult(GOOGLE, Activity.RESULT_CANCELED,
                new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, GoogleSignIn.SIGN_IN_CANCELLED));
        // A cancel after the retry toasts, and the looper time lets the SDK's delayed step run.
        idleFor(100);
        assertEquals(string("tw_loginfail") + "code=12501", lastToast());
        // No third launch follows the cancel.
        assertNothingStarted();

        // A later success is still handled and switches to the account bound to gg1.
        String uid = answer(GOOGLE, google("gg1"), "onSwitchAccount ");
        assertEquals(server.bindings.get("4:gg1"), uid);
        assertEquals("4", lastRequest("switchUser").get("mtype"));
        // The login type is saved as 4, matching the mtype sent.
        assertEquals("4", ImageUtils.getStringKeyForValue(activity, "overssdk_type"));

        tapGap();
        assertEquals(uid, chooseLoginAgain());
        assertEquals("gg1", openid("switchUser"));
    }

    @Test
    public void playGamesFirstLoginUsesThePlayerIdAndSavedTypeLogsInAgain() throws Exception {
        // Set before init so the first login goes to Play Games instead of the guest login.
        Loml_Platform.getInstance().isOpenPlayGames = true;
        init();
        Loml_Platform.getInstance().fomf_chooselogin(activity, false);
        idleFor(100);
        started(PLAY_GAMES);
        String uid = answer(PLAY_GAMES, google("pg1"), "onSwitchAccount ");
        // Player id pg1 is expected to reach the server as gpg1, with mtype 7 on ykAutoLogin.
        assertEquals(server.bindings.get("7:gpg1"), uid);
        assertEquals("7", lastRequest("ykAutoLogin").get("mtype"));
        assertEquals("gpg1", openid("ykAutoLogin"));

        tapGap();
        assertEquals(uid, chooseLoginAgain());
        // Logging in again sends the same saved player id.
        assertEquals("gpg1", openid("ykAutoLogin"));
    }

    @Test
    public void playGamesEmptyResultFallsBackToGuestLogin() {
        Loml_Platform.getInstance().isOpenPlayGames = true;
        init();
        Loml_Platform.getInstance().fomf_chooselogin(activity, false);
        idleFor(100);
        started(PLAY_GAMES);
        tapGap();
        // A result with no extras gives a guest login instead, reported through onLoginResult.
        String uid = answer(PLAY_GAMES, new Intent(), "onLoginResult ");
        // The guest binding is keyed by the uuid sent in the same ykAutoLogin request.
        assertEquals(server.bindings.get("guest:" + lastRequest("ykAutoLogin").get("uuid")), uid);
        assertEquals("2", ImageUtils.getStringKeyForValue(activity, "overssdk_firstlogintype"));
    }
}
