/*
 * Tests open the SDK's user centre through fomf_showUserCenter and press its buttons, checking
 * which dialog fragment replaces the centre and which opens over it. server.settings and
 * preferences written through ImageUtils before login decide which entries appear and what the
 * change flow sends. server.requests shows which calls went out, and stopping the server forces
 * the network-error page. The permission test declares permissions in Robolectric's package
 * manager, grants one, and reads back the request the SDK makes.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.widget.TextView;

import com.valratec.mobile.dialog.Loml_BigTextDialog;
import com.valratec.mobile.dialog.Loml_BindAccountDialog;
import com.valratec.mobile.dialog.Loml_ShouquanDialog;
import com.valratec.mobile.dialog.Loml_SwitchAccountDialog;
import com.valratec.mobile.dialog.Loml_UserCenterDialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanChange2Dialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanChangeDialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanChangeNetErrorDialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanDelDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFChooseDialog;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Map;

/** User centre, authorisation change and permission tip (the gift centre is in GiftCenterTest). */
public class UserCenterTest extends SdkTestBase {
    /**
     * Declared dangerous by the last test; granting the first leaves the other three to be asked
     * for.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Loml_UserCenterDialog openUserCenter() {
        tapGap();
        Loml_Platform.getInstance().fomf_showUserCenter(activity);
        return waitForFragment(Loml_UserCenterDialog.class);
    }

    private boolean requested(String action) {
        // Looks at every request since the server started, which is why the list is cleared before
        // a second check.
        return server.requests.stream().anyMatch(r -> action.equals(r.get("do")));
    }

    @Test
    public void userCentreShowsAccountAndOpensEachPage() {
        init();
        tapGap();
        Loml_Platform.getInstance().fomf_showUserCenter(activity);
        // Without a login, the centre only toasts and no dialog is added.
        waitFor("login toast", () -> string("tw_please_login").equals(lastToast()));
        assertNull(fragment(Loml_UserCenterDialog.class));

        guestLogin();
        Loml_UserCenterDialog center = openUserCenter();
        TextView name = view(center, "tw_account_name_tv");
        assertEquals(string("tw_visitor_center_account") + Loml_UserInfo.getInstance().getUserName(), name.getText().toString());
        // Guards against an empty version passing the next comparison against an empty label.
        assertFalse(Loml_BaseInfo.gsdkVersion.isEmpty());
        assertEquals(Loml_BaseInfo.gsdkVersion, ((TextView) view(center, "sdk_version")).getText().toString());
        assertEquals("eu_country 0 hides the consent entry", View.GONE, view(center, "tw_sd_btn").getVisibility());

        // The text pages and customer service open over the user centre.
        for (String[] page : new String[][]{{"settings_sercice", "1"}, {"tw_pp_btn", "2"}}) {
            click(center, page[0]);
            Loml_BigTextDialog text = waitForFragment(Loml_BigTextDialog.class);
            assertEquals(page[1], text.getArguments().getString("type"));
            click(text, "tw_bigtext_close");
            assertNull(fragment(Loml_BigTextDialog.class));
        }
        click(center, "tw_sc_btn");
        // Customer service opens over the centre, so the centre is still there after this dialog
        // is dismissed.
        waitForFragment(Loml_KFChooseDialog.class).dismiss();
        assertNotNull(fragment(Loml_UserCenterDialog.class));
        click(center, "tw_close_dai_iv");
        assertNull(fragment(Loml_UserCenterDialog.class));

        // Bind and switch ask for the bind state first and hand it on.
        click(openUserCenter(), "tw_account");
        Loml_BindAccountDialog bind = waitForFragment(Loml_BindAccountDialog.class);
        assertTrue(requested("getBindInfo"));
        // The bind state from getBindInfo reaches the bind dialog as its fragment arguments.
        assertEquals("0", bind.getArguments().getString("fb"));
        assertNull(fragment(Loml_UserCenterDialog.class));
        bind.dismiss();

        // Cleared so the next getBindInfo check cannot pass on the request the bind button already
        // made.
        server.requests.clear();
        click(openUserCenter(), "tw_swi_account_btn");
        Loml_SwitchAccountDialog swi = waitForFragment(Loml_SwitchAccountDialog.class);
        assertTrue(requested("getBindInfo"));
        assertEquals("0", swi.getArguments().getString("googleplaygame"));
        assertNull(fragment(Loml_UserCenterDialog.class));
    }

    /** ret 1 ends the process with System.exit, which would end the test run too: only the request and ret 0 are run. */
    @Test
    public void authorisationChangeLeadsToWithdraw() {
        // eu_country 1 shows the consent entry, which stays hidden with 0.
        server.settings.put("eu_country", "1");
        ImageUtils.setSharePreferences(activity, "overssdk_is_protocol_auth", "1");
        guestLogin();
        // Saved during login; the cancel request is expected to send this same value.
        String code = ImageUtils.getStringKeyForValue(activity, "imei_user_code");
        assertFalse(code.isEmpty());

        Loml_UserCenterDialog center = openUserCenter();
        assertEquals(View.VISIBLE, view(center, "tw_sd_btn").getVisibility());
        click(center, "tw_sd_btn");
        Loml_XieYiShouquanChangeDialog change = waitForFragment(Loml_XieYiShouquanChangeDialog.class);
        assertNull(fragment(Loml_UserCenterDialog.class));
        click(change, "tw_ok");
        Loml_XieYiShouquanChange2Dialog change2 = waitForFragment(Loml_XieYiShouquanChange2Dialog.class);
        // Each step of the change flow replaces the one before it.
        assertNull(fragment(Loml_XieYiShouquanChangeDialog.class));
        click(change2, "tw_cancel");
        Loml_XieYiShouquanDelDialog del = waitForFragment(Loml_XieYiShouquanDelDialog.class);
        assertNull(fragment(Loml_XieYiShouquanChange2Dialog.class));

        // A lost session: the server answers ret 0; its msg is shown and nothing is reset.
        server.sessions.clear();
        click(del, "tw_ok");
        waitFor("ret 0 toast", () -> "please log in".equals(lastToast()));
        Map<String, String> sent = server.requests.stream().filter(r -> "cancel_account".equals(r.get("do"))).findFirst().get();
        // cancel_account is expected on user_jp.php, carrying the code saved at login.
        assertTrue(sent.get("path").endsWith("/user_jp.php"));
        assertEquals(code, sent.get("imei_user_code"));
        // On ret 0 the delete dialog stays open and both saved values are unchanged.
        assertNotNull(fragment(Loml_XieYiShouquanDelDialog.class));
        assertEquals("1", ImageUtils.getStringKeyForValue(activity, "overssdk_is_protocol_auth"));
        assertEquals(code, ImageUtils.getStringKeyForValue(activity, "imei_user_code"));

        // No server at all: the network-error page of the change flow.
        server.stop();
        click(del, "tw_ok");
        click(waitForFragment(Loml_XieYiShouquanChangeNetErrorDialog.class), "tw_ok");
        assertNull(fragment(Loml_XieYiShouquanChangeNetErrorDialog.class));
    }

    @Test
    public void permissionTipAsksForTheMissingOnesAndCloses() {
        init();
        // Robolectric's package manager knows few framework permissions: declare the manifest's dangerous ones as a device does.
        for (String name : ASKED) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(activity.getPackageManager()).addPermissionInfo(info);
        }
        // Only READ_PHONE_STATE is granted, so the request should hold the other three.
        shadowOf(activity.getApplication()).grantPermissions(ASKED[0]);
        Loml_ControlCenter.getInstance().showShouquan(activity);
        click(waitForFragment(Loml_ShouquanDialog.class), "tw_ok");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test expects request code 1002.
        assertEquals(1002, request.requestCode);
        // copyOfRange(ASKED, 1, 4) takes items 1 to 3, which are exactly the ungranted ones.
        assertArrayEquals(Arrays.copyOfRange(ASKED, 1, 4), request.requestedPermissions);
        assertNull(fragment(Loml_ShouquanDialog.class));
    }
}
