/*
 * Builds a scrolling column of buttons, each of which makes one Loml_Platform call, and then
 * starts Tools' permission check and the platform's initialisation. The activity registers itself
 * as the callback listener. It forwards its activity-result, permission and lifecycle events to
 * the platform or to Tools. Every listener callback goes through record, which logs it and appends
 * it to callbacks. role and payParams build fixed sample data for the submit-role and pay buttons.
 */
package com.game.syr.an;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.dialog.Loml_CallCenterDialog;
import com.valratec.mobile.haiwai.Loml_CallBack;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.Loml_PayParams;
import com.valratec.mobile.net.model.Loml_UserExtraData;
import com.valratec.mobile.net.status.Loml_UserInfo;

import org.cocos2dx.javascript.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Example host game: checks permissions, starts the SDK, forwards the Activity's events to it and
 * offers one button per SDK call a game makes. Every callback the SDK hands on is logged and kept
 * in {@link #callbacks}.
 */
public class ExampleActivity extends Activity implements Loml_CallBack.TwCallBackListener {

    private static final String TAG = "ExampleActivity";
    /**
     * Grows by one entry for each callback, in arrival order, and is never cleared, so it holds
     * the whole session's history; it is public and mutable.
     */
    public final List<String> callbacks = new ArrayList<String>();
    /**
     * Created in onCreate; onRequestPermissionsResult dereferences it, so it has to be set before
     * any permission result arrives.
     */
    public Tools tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // The lambdas run only on click, so the platform calls they make come after fomf_InitSDK
        // below, even though the buttons are wired first.
        addButton(buttons, "Login", () -> Loml_Platform.getInstance().fomf_chooselogin(this, true));
        addButton(buttons, "Switch account", () -> Loml_Platform.getInstance().fomf_switchAccount(this));
        addButton(buttons, "Bind account", () -> Loml_Platform.getInstance().fomf_bind(this));
        addButton(buttons, "Submit role", () -> Loml_Platform.getInstance().fomf_SubmitExtendData(role()));
        addButton(buttons, "Pay", () -> Loml_Platform.getInstance().fomf_Pay(this, payParams()));
        addButton(buttons, "Reward", () -> Loml_Platform.getInstance().getReWard(1));
        addButton(buttons, "User centre", () -> Loml_Platform.getInstance().fomf_showUserCenter(this));
        addButton(buttons, "Customer service", () -> Loml_Platform.getInstance().fomf_showCustomerService(this));
        // The call-centre dialog is shown directly as a DialogFragment through the framework
        // fragment manager, not through Loml_Platform; the tag "callcenter" names it in that
        // manager.
        addButton(buttons, "Call centre", () -> new Loml_CallCenterDialog().show(getFragmentManager(), "callcenter"));
        addButton(buttons, "Share", () -> Loml_Platform.getInstance().fomf_FBsharelink(this));
        addButton(buttons, "Like", () -> Loml_Platform.getInstance().fomf_dz(this));
        addButton(buttons, "Time zone", () -> Loml_Platform.getInstance().fomf_utc(this));
        addButton(buttons, "Logout", () -> Loml_Platform.getInstance().fomf_Logout(this));
        // The column is wrapped in a ScrollView so that all thirteen buttons can be reached on
        // short screens.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);

        tools = new Tools(this);
        tools.CheckPermissions();
        Loml_Platform.getInstance().twInitFacebook(this);
        // The activity is passed twice: once as the context and once as the TwCallBackListener
        // that will receive onInitResult and every later result.
        Loml_Platform.getInstance().fomf_InitSDK(this, this);
    }

    /**
     * addView appends the button to parent in call order, which fixes the on-screen order; the
     * action runs on the UI thread at each click.
     */
    private void addButton(LinearLayout parent, String label, final Runnable action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    /** The role the game reports after its own login. */
    public static Loml_UserExtraData role() {
        // Returns a new object on each call, set to server 1 "S1" and role "10001" "Hero" at level
        // 35 with money 0; payParams repeats these server and role values so that the two agree.
        Loml_UserExtraData data = new Loml_UserExtraData();
        data.setDataType(1);
        data.setServerId(1);
        data.setServerName("S1");
        data.setRoleId("10001");
        data.setRoleName("Hero");
        data.setRoleLevel(35);
        data.setMoneyNum(0);
        return data;
    }

    /** The first product of the game's shop. */
    public static Loml_PayParams payParams() {
        // The same server and role values are set here as strings, where role() sets them as
        // numbers.
        Loml_PayParams params = new Loml_PayParams();
        params.setPruductId("loml_gem_60");
        params.setServerId("1");
        params.setServerName("S1");
        params.setRoleId("10001");
        params.setRoleName("Hero");
        params.setRoleLevel("35");
        // The order id is "cp" followed by the current time in milliseconds, so each tap makes a
        // new id; for example, 123456789 ms gives "cp123456789".
        params.setCpOrderId("cp" + System.currentTimeMillis());
        params.setExt1("");
        params.setExt2("");
        params.setExt3("");
        return params;
    }

    /**
     * Both the log line and the list entry are made here, so the log and callbacks hold the same
     * entries in the same order.
     */
    private void record(String callback) {
        Log.i(TAG, callback);
        callbacks.add(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loml_LoginGooglePlay starts its sign-in from this activity with request code 9001, so
        // that result reaches the SDK only through this forward.
        Loml_Platform.getInstance().fomf_OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to Tools, which started the request in onCreate, and not to the
        // SDK.
        tools.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step reaches the SDK after the framework has done its own handling of it.
        Loml_Platform.getInstance().fomf_OnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Loml_Platform.getInstance().fomf_OnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Loml_Platform.getInstance().fomf_OnDestroy(this);
    }

    @Override public void onInitResult() { record("onInitResult"); }
    /**
     * Callbacks that carry a Loml_UserInfo record only its uid. Booleans and the pay state are
     * recorded as they are; for example, state 2 gives "onPayResult 2".
     */
    @Override public void onLoginResult(Loml_UserInfo userInfo) { record("onLoginResult " + userInfo.getUid()); }
    @Override public void onPayResult(int state) { record("onPayResult " + state); }
    @Override public void onLogoutResult() { record("onLogoutResult"); }
    @Override public void onShareResult(boolean isSuccess) { record("onShareResult " + isSuccess); }
    @Override public void onDZResult(boolean isSuccess) { record("onDZResult " + isSuccess); }
    @Override public void onBindResult(boolean isSuccess) { record("onBindResult " + isSuccess); }
    @Override public void onSwitchAccount(Loml_UserInfo userInfo) { record("onSwitchAccount " + userInfo.getUid()); }
    @Override public void onAccountUpgrade(Loml_UserInfo userInfo) { record("onAccountUpgrade " + userInfo.getUid()); }
    @Override public void onBindAccountResult(boolean isSuccess) { record("onBindAccountResult " + isSuccess); }
}
