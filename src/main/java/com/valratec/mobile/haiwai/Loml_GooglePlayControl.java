/*
 * Runs a Google sign-in and turns the resulting account id into either a server login or an
 * account bind, depending on the mode recorded when sign-in started. loginGG stores the mode, sets
 * Loml_Platform.CTRL_TYPE and launches Loml_LoginGooglePlay. handleSignInResult then keeps the
 * account, and updateUI caches its id in shared preferences before dispatching to autoLogin or
 * bindAccount. loginGoogle skips the sign-in screen when a cached id and token already exist. Both
 * network paths send the JSON built by getOversLoginParam and report back through Loml_CallBack
 * listeners and toasts, while the singleton carries the mode, retry counter and account between
 * these asynchronous steps.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.activity.Loml_LoginGooglePlay;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class Loml_GooglePlayControl {
    /**
     * Single shared instance built on the first getInstance call; all login state in this class
     * lives on it.
     */
    private static Loml_GooglePlayControl mInstance = null;
    String TAG = "Loml_GooglePlayControl";
    /**
     * SWITCH and BIND are the only values updateUI acts on; any other loginType, including the
     * initial 0, makes updateUI cache the id and do nothing else.
     */
    public static int SWITCH = 1;
    public static int BIND = 2;
    /**
     * Counts every non-null sign-in result, successes included, and is never reset here, so the
     * automatic retry for status code 8 can only happen on the very first result.
     */
    public int loginCount = 0;
    /**
     * Static, so the last successful account is shared by every caller; updateUI dereferences it
     * and throws NullPointerException if it runs before a successful result has set it.
     */
    public static GoogleSignInAccount account;
    /**
     * Cached advertising id; an empty string means it has not been fetched yet.
     */
    private String GAID = "";

    private Loml_GooglePlayControl() {
    }

    /**
     * Returns the cached id or fetches it. If the fetch yields null or empty, isEmpty stays true
     * and the next call fetches again.
     */
    public String getGAid() {
        if (!TextUtils.isEmpty(GAID))
            return GAID;
        GAID = Loml_AdvertisingIdClient.doGoogleAdId();
        return GAID;
    }

    public static Loml_GooglePlayControl getInstance() {
        if (mInstance == null) {
            mInstance = new Loml_GooglePlayControl();
        }
        return mInstance;
    }

    /**
     * Mode from the latest loginGG call, read later by updateUI when the asynchronous result
     * arrives; a second loginGG before that result overwrites it.
     */
    private int loginType = 0;

    /**
     * CTRL_TYPE is set before login() so that it already holds CTRL_GOOGLELOGIN when the sign-in
     * flow returns its result.
     */
    public void loginGG(int loginType_) {
        this.loginType = loginType_;
        //注册返回事件状态
        Loml_Platform.CTRL_TYPE = Loml_Platform.CTRL_GOOGLELOGIN;
        Loml_LoginGooglePlay.getInstance().login();
    }


    /**
     * Success stores the account and runs updateUI. A failure with status code 8 retries once with
     * the same mode, but only while loginCount is 1; any other failure toasts the message.
     * Example: the first result fails with 8, so loginCount becomes 1 and it retries; if the retry
     * also fails with 8, loginCount is 2 and the failure is only logged.
     */
    public void handleSignInResult(GoogleSignInResult result) {
        if (result != null) {
            loginCount++;
            if (result.isSuccess()) {
                account = result.getSignInAccount();
                updateUI();
            } else {
                if (result.getStatus().getStatusCode() == 8) {
                    if (loginCount == 1) {
                        loginGG(loginType);
                    }
                } else {
                    // The message is the localized "tw_loginfail" string looked up by resource
                    // name, followed by "code=" and the numeric status code.
                    String prom = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_loginfail")) + "code=" + result.getStatus().getStatusCode();
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), prom);
                }
                Log.w(TAG, "handleSignInResult result= faile loginCount=" + loginCount + result.getStatus().getStatusMessage() + " " + result.getStatus().getStatusCode());
            }
        } else {
            Log.w(TAG, "handleSignInResult result= null ");
        }
    }

    public void updateUI() {
        // The access token that is cached and sent is this fixed string; the account id is the
        // only per-user value.
        String accessToken = "token";
        String openId = account.getId();
        // Caching both values lets loginGoogle later call autoLogin directly without showing the
        // sign-in screen.
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "overssdk_google_uid", openId);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "overssdk_google_token", accessToken);
        if (loginType == SWITCH)
            autoLogin(openId, accessToken);
        else if (loginType == BIND)
            bindAccount(openId, accessToken);
    }


    /**
     * 自动登录
     */
    public void loginGoogle(boolean isShow) {

        // When isShow is false nothing happens. If either cached value is missing, a full sign-in
        // runs in SWITCH mode, which also ends in autoLogin through updateUI.
        if (isShow) {
            String openId = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "overssdk_google_uid");
            String accessToken = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "overssdk_google_token");
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                loginGG(SWITCH);
            } else {
                autoLogin(openId, accessToken);
            }
        }

    }

    private ProgressDialog loadingDialog = null;

    /**
     * Sends a third-party login of type "4". On ret 1 with a non-empty userID it fills
     * Loml_UserInfo, records the login type, notifies onSwitchAccount, queries the bind state,
     * shows the success tip and sends tracking events. Any other ret toasts the server's msg, and
     * an empty userID toasts the network-error string.
     */
    public void autoLogin(String openId, String accessToken) {
        String param = getOversLoginParam(openId, accessToken, BaseService.encryptUDID());
        Loml_HttpRequestCenter.getInstance().doThirdLogin(param, "4", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 1) {
                        JSONObject uJson = jsonObject.getJSONObject("data");
                        // A missing userID key makes getString throw JSONException; the catch
                        // below only prints it, so the user sees no message.
                        if (TextUtils.isEmpty(uJson.getString("userID"))) {
                            //登录失败
                            String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), msg);
                        } else {
                            Loml_UserInfo.getInstance().setUid(uJson.getString("userID"));
                            Loml_UserInfo.getInstance().setUserName(uJson.getString("username"));//username
                            Loml_UserInfo.getInstance().setToken(uJson.getString("token"));
                            Loml_UserInfo.getInstance().setThirdUid(uJson.getString("extlogin_uid"));
                            Loml_UserInfo.getInstance().setType("4");
                            Loml_Platform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "4");
                            // Loml_UserInfo is completely filled before onSwitchAccount, so the
                            // listener receives the new user's data.
                            Loml_CallBack.getInstance().getCallBackListener().onSwitchAccount(Loml_UserInfo.getInstance());
                            Loml_CallBack.getInstance().queryBindResult(UtilCom.getInfo().getActivity());
                            Loml_ControlCenter.getInstance().showLoginSuccessTip();
                            Loml_AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                            //adjust
                            Loml_ControlCenter.getInstance().upAdjustInfo(2);
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON ends the flow with no toast and no listener call.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds the Google id to the current account with type "4". onBindResult gets true only when
     * ret equals 1, and msg is toasted independently, so a response can trigger either, both or
     * neither.
     */
    public void bindAccount(String openId, String accessToken) {
        String param = getOversLoginParam(openId, accessToken, BaseService.encryptUDID());
        Loml_HttpRequestCenter.getInstance().doBindUser("4", param, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("ret")) {
                            Loml_CallBack.getInstance().getCallBackListener().onBindResult(jsonObject.getInt("ret") == 1);
                        }
                        if (!jsonObject.isNull("msg")) {
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), jsonObject.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds {"openid","access_token","uuid","token_for_business":""}. With org.json, putting a
     * null value removes the key, so a null openId or token is left out of the JSON and does not
     * raise an error.
     */
    private String getOversLoginParam(String openId, String accessToken, String uuid) {

        JSONObject jparm = new JSONObject();
        try {
            jparm.put("openid", openId);
            jparm.put("access_token", accessToken);
            jparm.put("uuid", uuid);
            jparm.put("token_for_business", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jparm.toString();
    }

    /**
     * Builds and shows a dialog only when none exists; a second call while one is open returns
     * without changing its message. Because it is not cancelable, only hideProgressDialog closes
     * it.
     */
    private void showProgressDialog(Activity activity, String msg) {

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);

        } else {
            return;
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
    }

    /**
     * Clearing the field lets the next showProgressDialog build a fresh dialog.
     */
    private void hideProgressDialog(Activity activity) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }
}
