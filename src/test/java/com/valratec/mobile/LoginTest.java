/*
 * Covers guest and account login, EU consent, the account HTTP requests, logout and the
 * switch-account loading popup, all against the test server. Most tests call Loml_Platform or
 * Loml_ControlCenter and then read the effects back from three places: the host's callback list,
 * the shared preferences through pref, and the server's accounts and codes maps. The raw request
 * tests go through answer, which hands a callback to one Loml_HttpRequestCenter method, waits for
 * its reply and parses it as JSON, while assertRet checks ret and msg. tapGap runs between
 * repeated fomf_chooselogin calls.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.syr.an.ExampleActivity;
import com.valratec.mobile.custom.CustProgressDialog;
import com.valratec.mobile.dialog.Loml_BigTextDialog;
import com.valratec.mobile.dialog.Loml_SwiAccountCallBack;
import com.valratec.mobile.dialog.Loml_SwiAccountLoadingDialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanDialog;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.ImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Guest and account login, EU consent, the account requests, logout and the loading popup. */
public class LoginTest extends SdkTestBase {

    private Loml_HttpRequestCenter http() {
        return Loml_HttpRequestCenter.getInstance();
    }

    private String pref(String key) {
        // Reads a stored string preference by key through ImageUtils.
        return ImageUtils.getStringKeyForValue(activity, key);
    }

    private long count(String prefix) {
        // Prefix match, so "onLoginResult" also counts entries such as "onLoginResult " followed
        // by the uid.
        return activity.callbacks.stream().filter(c -> c.startsWith(prefix)).count();
    }

    /** Sends one request and waits for the server's answer handed to its callback. */
    private JSONObject answer(Consumer<HttpRequestCallBack> request) throws Exception {
        // The one-element array lets the lambda keep the reply; a reply that is not valid JSON
        // makes the JSONObject constructor throw.
        String[] reply = new String[1];
        request.accept(result -> reply[0] = result);
        waitFor("answer", () -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    private void assertRet(int ret, String msg, JSONObject answer) throws Exception {
        // The whole answer is the failure message, so a wrong ret shows what the server sent;
        // passing msg as null skips the msg check.
        assertEquals(answer.toString(), ret, answer.getInt("ret"));
        if (msg != null) assertEquals(msg, answer.getString("msg"));
    }

    @Test
    public void guestLoginKeepsTheDeviceAccount() {
        // Before init: a toast, and the call starts init itself.
        Loml_Platform.getInstance().fomf_chooselogin(activity, true);
        // Before init, the call toasts and starts init but does not log in, so no onLoginResult
        // arrives yet.
        assertEquals(string("tw_init_tip"), lastToast());
        waitFor("init started by the login call", () -> Loml_Platform.getInstance().isAPPinit);
        assertEquals(0, count("onLoginResult"));

        tapGap();
        Loml_Platform.getInstance().fomf_chooselogin(activity, true);
        // Waiting for "onBindAccountResult false" covers the guest login. The server's account has
        // type "2", and the name is kept under overssdk_account with overssdk_type "0".
        waitForCallback("onBindAccountResult false");
        String uid = Loml_UserInfo.getInstance().getUid();
        Map<String, String> account = server.accounts.get(uid);
        assertEquals("2", account.get("type"));
        assertTrue(activity.callbacks.contains("onLoginResult " + uid));
        assertEquals(account.get("uname"), Loml_UserInfo.getInstance().getUserName());
        assertEquals(account.get("uname"), pref("overssdk_account"));
        assertEquals("0", pref("overssdk_type"));

        // The success banner is added to the activity's content view and shows the name; it is
        // still there after 2900 ms of idling and gone 300 ms later.
        View banner = Loml_ControlCenter.getInstance().twLoginSuccessTip.loginsuccessV;
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        TextView name = banner.findViewById(activity.getResources().getIdentifier("uname_tv", "id", activity.getPackageName()));
        assertEquals(account.get("uname"), name.getText().toString());
        idleFor(2900);
        assertNotNull(banner.getParent());
        idleFor(300);
        assertNull(banner.getParent());

        // The same device logs in to the same account again.
        tapGap();
        Loml_Platform.getInstance().fomf_chooselogin(activity, true);
        // A second guest login reports the same uid, and the server still holds only one account.
        waitFor("second login", () -> count("onLoginResult") == 2);
        assertEquals("onLoginResult " + uid, activity.callbacks.stream().filter(c -> c.startsWith("onLoginResult")).reduce((a, b) -> b).get());
        assertEquals(1, server.accounts.size());
    }

    @Test
    public void euConsentIsAskedBeforeTheFirstLogin() {
        // With eu_country set, login opens the consent dialog instead of logging in, and no
        // ykAutoLogin request goes out while it is shown.
        server.settings.put("eu_country", "1");
        init();
        Loml_Platform.getInstance().fomf_chooselogin(activity, true);
        Loml_XieYiShouquanDialog consent = waitForFragment(Loml_XieYiShouquanDialog.class);
        assertTrue(server.requests.stream().noneMatch(r -> "ykAutoLogin".equals(r.get("do"))));

        // The privacy link inside the first text opens the privacy policy.
        TextView content = view(consent, "tw_content");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Exactly one clickable span, at these fixed offsets in the first text; clicking it opens
        // Loml_BigTextDialog with type "2" and the privacy title.
        assertEquals(65, text.getSpanStart(links[0]));
        assertEquals(79, text.getSpanEnd(links[0]));
        links[0].onClick(content);
        Loml_BigTextDialog privacy = waitForFragment(Loml_BigTextDialog.class);
        assertEquals("2", privacy.getArguments().getString("type"));
        assertEquals(string("tw_privacy_title"), ((TextView) view(privacy, "tw_bigtext_title")).getText().toString());
        click(privacy, "tw_bigtext_close");

        // A first refusal only shows the second explanation.
        click(consent, "tw_cancel");
        // The first refusal swaps in the second text and the ssd image, and the dialog stays
        // added.
        assertEquals(string("xieyishouquan_content2"), content.getText().toString());
        int ssd = activity.getResources().getIdentifier("ssd", "drawable", activity.getPackageName());
        assertEquals(ssd, shadowOf(((ImageView) view(consent, "tip_img")).getDrawable()).getCreatedFromResId());
        assertTrue(consent.isAdded());

        click(consent, "tw_ok");
        // Accepting stores "1" under overssdk_is_protocol_auth, lets the login finish and closes
        // the dialog.
        assertEquals("1", pref("overssdk_is_protocol_auth"));
        waitForCallback("onLoginResult");
        assertNull(fragment(Loml_XieYiShouquanDialog.class));

        // Once stored, the consent is not asked again.
        tapGap();
        Loml_Platform.getInstance().fomf_chooselogin(activity, true);
        waitFor("second login", () -> count("onLoginResult") == 2);
        assertNull(fragment(Loml_XieYiShouquanDialog.class));
    }

    @Test
    public void accountLoginShowsProgressAndKeepsTheAccount() throws Exception {
        init();
        // Registering alone does not count as logged in.
        assertRet(1, null, answer(cb -> http().doRegister("alice", "secret1", "1", cb)));
        assertFalse(Loml_ControlCenter.getInstance().isLogin(activity));

        // userAutologin shows a CustProgressDialog at once. A wrong password hides it again,
        // toasts the server's msg and sends no onLoginResult.
        Loml_ControlCenter.getInstance().userAutologin(activity, "alice", "wrong", false);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustProgressDialog && progress.isShowing());
        waitFor("wrong password toast", () -> "wrong password".equals(lastToast()));
        assertFalse(progress.isShowing());
        assertEquals(0, count("onLoginResult"));

        Loml_ControlCenter.getInstance().userAutologin(activity, "alice", "secret1", false);
        progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustProgressDialog && progress.isShowing());
        waitForCallback("onLoginResult");
        assertFalse(progress.isShowing());
        Map<String, String> account = server.accounts.get(Loml_UserInfo.getInstance().getUid());
        assertEquals("alice", account.get("uname"));
        // An account login stores overssdk_type "1", where the guest login stored "0".
        assertEquals("1", pref("overssdk_type"));
        assertTrue(Loml_ControlCenter.getInstance().isLogin(activity));
        assertEquals("alice", Loml_ControlCenter.getInstance().getAccount(activity));
        // Only the password's digest is kept, and it still logs in.
        assertEquals(MD5.getMD5String("secret1"), pref("overssdk_password"));
        // The last login info read back from storage is still accepted by doLogin.
        LoginInfo last = Loml_LoginControl.getLastLoginInfo(activity, null);
        assertRet(1, null, answer(cb -> http().doLogin(last.getU(), last.getP(), cb)));

        // The saved account list: a known name gets the new password, a new one goes first.
        Loml_ControlCenter.getInstance().updataLoginInfos(info("alice", "secret1"));
        // Saving alice a second time keeps a single entry whose password becomes secret2, and bob
        // is placed at index 0, so the list reads bob, then alice.
        Loml_ControlCenter.getInstance().updataLoginInfos(info("alice", "secret2"));
        Loml_ControlCenter.getInstance().updataLoginInfos(info("bob", "pw"));
        JSONArray list = new JSONArray(pref("overssdk_account_list"));
        assertEquals(2, list.length());
        assertEquals("bob", list.getJSONObject(0).getString("u"));
        assertEquals("secret2", list.getJSONObject(1).getString("p"));

        // After a restart a new account joins the saved ones.
        ReflectionHelpers.setStaticField(Loml_ControlCenter.class, "instance", null);
        Robolectric.buildActivity(ExampleActivity.class).setup();
        Loml_ControlCenter.getInstance().updataLoginInfos(info("carol", "pw3"));
        assertEquals(3, new JSONArray(pref("overssdk_account_list")).length());
    }

    private static LoginInfo info(String u, String p) {
        LoginInfo info = new LoginInfo();
        info.setU(u);
        info.setP(p);
        return info;
    }

    @Test
    public void registerChangeAndResetThePassword() throws Exception {
        init();
        assertRet(1, null, answer(cb -> http().doRegister("bob", "pw1", "1", cb)));
        // A taken name is refused with ret 0 and a msg.
        assertRet(0, "user name taken", answer(cb -> http().doRegister("bob", "other", "1", cb)));

        // The change needs the old password; after it, only the new password logs in.
        assertRet(0, "wrong password", answer(cb -> http().doChangePsdPwd("bob", "nope", "pw2", cb)));
        assertRet(1, null, answer(cb -> http().doChangePsdPwd("bob", "pw1", "pw2", cb)));
        assertRet(0, "wrong password", answer(cb -> http().doLogin("bob", "pw1", cb)));
        assertRet(1, null, answer(cb -> http().doLogin("bob", "pw2", cb)));

        // Forgotten password: look the account up, then reset through its bound mail.
        assertRet(0, "unknown user name", answer(cb -> http().doForgetPwAccount("nobody", cb)));
        // doForgetPwMailReset names no user; here it acts on bob, the account just looked up. It
        // is refused while his mail is empty and succeeds once a mail is bound.
        JSONObject found = answer(cb -> http().doForgetPwAccount("bob", cb));
        assertEquals("", found.getJSONObject("data").getString("mail"));
        assertRet(0, "no mail bound to this account", answer(cb -> http().doForgetPwMailReset("pw3", cb)));
        assertRet(1, null, answer(cb -> http().doBindEmailCode("bob", "bob@example.com", cb)));
        // The code the server recorded for the address is sent back to complete the binding.
        assertRet(1, null, answer(cb -> http().doBindEmail(server.codes.get("bob@example.com"), cb)));
        assertEquals("bob@example.com", answer(cb -> http().doForgetPwAccount("bob", cb)).getJSONObject("data").getString("mail"));
        assertRet(1, "password reset", answer(cb -> http().doForgetPwMailReset("pw3", cb)));
        assertRet(0, "wrong password", answer(cb -> http().doLogin("bob", "pw2", cb)));
        assertRet(1, null, answer(cb -> http().doLogin("bob", "pw3", cb)));
    }

    @Test
    public void bindPhoneAndUpgradeTheGuestAccount() throws Exception {
        guestLogin();
        String uid = Loml_UserInfo.getInstance().getUid();
        String guest = Loml_UserInfo.getInstance().getUserName();
        // A two-digit phone is refused as invalid; a full number gets a code recorded under that
        // number.
        assertRet(0, "invalid phone", answer(cb -> http().doBindMobileCode(guest, "12", "44", cb)));
        assertRet(1, "code sent", answer(cb -> http().doBindMobileCode(guest, "+4412345678", "44", cb)));
        String code = server.codes.get("+4412345678");
        // The wrong code is made to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        assertRet(0, "wrong code", answer(cb -> http().doBindMobile(code.equals("000000") ? "111111" : "000000", cb)));
        assertRet(1, null, answer(cb -> http().doBindMobile(code, cb)));
        assertEquals("+4412345678", server.accounts.get(uid).get("phone"));

        // The upgrade gives the guest's uid a name and password while keeping the uid; a second
        // upgrade is refused, and the new name logs in.
        JSONObject upgraded = answer(cb -> http().doAccountUpgrade("carol", "pw4", uid, cb));
        assertRet(1, null, upgraded);
        assertEquals("carol", upgraded.getJSONObject("data").getString("uname"));
        assertEquals(uid, upgraded.getJSONObject("data").getString("uid"));
        assertRet(0, "account already has a name and password", answer(cb -> http().doAccountUpgrade("dave", "pw5", uid, cb)));
        assertRet(1, null, answer(cb -> http().doLogin("carol", "pw4", cb)));
    }

    @Test
    public void logoutClearsTheUserAndAutoLogin() {
        // With this preference set before login, the guest login leaves overssdk_is_auto_login
        // true.
        ImageUtils.setSharePreferences(activity, "overssdk_checkbox_stute_temp", true);
        guestLogin();
        assertTrue(ImageUtils.getStringKeyForBoolValue(activity, "overssdk_is_auto_login"));
        View banner = Loml_ControlCenter.getInstance().twLoginSuccessTip.loginsuccessV;
        assertNotNull(banner.getParent());

        // Logout sends onLogoutResult, clears the uid and name, and removes the banner.
        Loml_Platform.getInstance().fomf_Logout(activity);
        waitForCallback("onLogoutResult");
        assertNull(Loml_UserInfo.getInstance().getUid());
        assertNull(Loml_UserInfo.getInstance().getUserName());
        assertNull(banner.getParent());

        OversCallBackListener.OnCallbackListener listener = new OversCallBackListener.OnCallbackListener() {
            @Override
            public void callback(int msgCode) {
            }
        };
        // Calling logout directly turns auto login off and keeps the given listener as
        // OversCallBackListener.mLogoutListener.
        Loml_ControlCenter.getInstance().logout(activity, listener);
        assertFalse(ImageUtils.getStringKeyForBoolValue(activity, "overssdk_is_auto_login"));
        assertSame(listener, OversCallBackListener.mLogoutListener);
    }

    @Test
    public void loadingPopupTimesOutUnlessSwitchIsTapped() throws Exception {
        // A list that is safe to read while it is written, in case the popup's callbacks run off
        // the test thread.
        List<String> seen = new CopyOnWriteArrayList<>();
        Loml_SwiAccountCallBack record = new Loml_SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                seen.add("timeOutLogin");
            }

            @Override
            public void swiAccount() {
                seen.add("swiAccount");
            }
        };
        Loml_SwiAccountLoadingDialog pop = new Loml_SwiAccountLoadingDialog(activity);
        pop.setTwSwiAccountCallBack(record);
        // Wall-clock time is measured: without a tap the popup must call timeOutLogin between 1.7
        // s and 4 s after showing, then hide.
        long start = System.currentTimeMillis();
        pop.showPop();
        assertTrue(pop.isShowing());
        waitFor("timeOutLogin", () -> seen.contains("timeOutLogin"));
        long took = System.currentTimeMillis() - start;
        assertTrue("timed out after " + took + " ms", took >= 1700 && took < 4000);
        assertFalse(pop.isShowing());

        seen.clear();
        Loml_SwiAccountLoadingDialog tapped = new Loml_SwiAccountLoadingDialog(activity);
        tapped.setTwSwiAccountCallBack(record);
        tapped.showPop();
        TextView text = tapped.getContentView().findViewById(activity.getResources().getIdentifier("overs_tv_loading_text", "id", activity.getPackageName()));
        assertEquals(string("tw_auto_login_tip1"), text.getText().toString());
        // Tapping the switch button calls swiAccount at once and hides the popup. The 2.5 s
        // wall-clock wait runs past the earliest timeout measured above, so the unchanged list
        // proves the timeout no longer fires.
        tapped.getContentView().findViewById(activity.getResources().getIdentifier("overs_btn_swi_account", "id", activity.getPackageName())).performClick();
        assertEquals(List.of("swiAccount"), seen);
        assertFalse(tapped.isShowing());
        long until = System.currentTimeMillis() + 2500;
        waitFor("2.5 s", () -> System.currentTimeMillis() > until);
        assertEquals(List.of("swiAccount"), seen);
    }
}
