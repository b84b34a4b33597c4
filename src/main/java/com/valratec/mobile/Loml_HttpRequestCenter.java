/*
 * Wraps the SDK's server calls for account login and registration, binding, password and contact
 * changes, payment, the gift center, help and rewards behind one lazily created singleton. Each
 * request method fills a fresh HttpParamsCommon and posts it through Lhwl_HttpUtils to one of the
 * BaseService URLs. The caller's HttpRequestCallBack receives the raw response string only when
 * the request succeeds and the result is non-null. Failures never reach the caller's callback:
 * many paths show a network toast, and most dismiss the shared dialog through Loml_ControlCenter.
 * Several methods read shared state at call time from Loml_UserInfo, Loml_BaseInfo.gAppId and
 * Loml_Platform's mExtraData, so those must be filled before such a request is started.
 */
package com.valratec.mobile;

import android.util.Log;

import com.valratec.mobile.base.Loml_CommonFunctionUtils;
import com.valratec.mobile.haiwai.Loml_AppsFlyerControl;
import com.valratec.mobile.haiwai.Loml_GooglePlayControl;
import com.valratec.mobile.net.http.CommomCallBack;
import com.valratec.mobile.net.http.Lhwl_HttpRequest;
import com.valratec.mobile.net.http.Lhwl_HttpUtils;
import com.valratec.mobile.net.model.Loml_PayParams;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * Holds no request state of its own apart from the singleton and a log tag, so requests never
 * share a parameter set. Parsing and interpreting the response is left to each caller's
 * HttpRequestCallBack; doReWard is the only method here that reads the response body itself.
 */
public class Loml_HttpRequestCenter {
    /**
     * Set by the first getInstance call and reused for the life of the process.
     */
    private static Loml_HttpRequestCenter instance;
    /**
     * Read only by the failure log in doRequestCommon; the other methods log under their own
     * literal tags.
     */
    private String TAG = "HttpRequestCenter";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Loml_HttpRequestCenter getInstance() {
        if (instance == null) {
            instance = new Loml_HttpRequestCenter();
        }
        return instance;
    }

    /**
     * Registers an account by posting action "reg", built with createRegistParams, plus uname, pwd
     * and type to BASE_URL. The type string is sent exactly as the caller passes it, whereas
     * doLogin works its type out from the password length.
     */
    public void doRegister(String name, String pwd, String type,
                           final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createRegistParams("reg");
        params.addParam("uname", name);
        params.addParam("pwd", pwd);
        params.addParam("type", type);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doRegister", result);
                        // A null result skips the caller's callback, but the dialog is still
                        // dismissed on the line below, so the caller gets no signal at all in that
                        // case.
                        if (result != null){
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        }
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        // On failure the user sees a network toast and the dialog closes, but the
                        // caller's callback is never invoked, so any caller state waiting on a
                        // reply has to be reset elsewhere.
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Logs in by posting action "login", built with createCommonParams, to BASE_URL with user
     * name, password, a derived type, the app id and the phone model.
     */
    public void doLogin(String user, String pass,
                        final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("login");
        params.addParam("uname", user);
        params.addParam("pwd", pass);
        // The type is chosen only from the password length: a 32-character pass sends "2", and any
        // other length, for example an 8-character one, sends "1". The password itself is sent
        // unchanged in both cases.
        int type = 1;
        if (pass.length() == 32) {
            type = 2;
        }
        params.addParam("type", type + "");
        // Loml_BaseInfo.gAppId is read when the call is made, so it must already be set before
        // login is attempted.
        params.addParam("appid", Loml_BaseInfo.gAppId);
        params.addParam("model", UtilCom.getPhoneModel());
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doRegister", result);
                        if (result != null){
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        }
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }


    /**
     * Posts action "ykAutoLogin" with nothing but the createRegistParams base to OM_USER rather
     * than BASE_URL. On failure it only dismisses the dialog, with no toast, unlike doRegister and
     * doLogin.
     */
    public void doFastreg(final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createRegistParams("ykAutoLogin");
        Lhwl_HttpUtils.getInstance().post().url(BaseService.OM_USER)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doRegister", result);
                        if (result != null){
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        }
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Sends the same "ykAutoLogin" action as doFastreg to OM_USER, but adds mtype "7" and an
     * extension JSON that carries the given openid. The two requests therefore differ only by
     * these extra parameters.
     */
    public void doPlayGameLogin(final String openid,
                                final HttpRequestCallBack httpRequestCallBack) {
        JSONObject playgames = new JSONObject();
        // If a put throws, the trace is printed and the partly filled object is still serialised
        // and sent, so the request always goes out.
        try {
            playgames.put("openid", openid);
            // access_token is the fixed literal "token" and token_for_business is an empty string;
            // only openid and uuid vary from call to call.
            playgames.put("access_token", "token");
            playgames.put("uuid", BaseService.encryptUDID());
            playgames.put("token_for_business", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParamsCommon params = new HttpParamsCommon();
        params.createRegistParams("ykAutoLogin");
        params.addParam("mtype", "7");
        // The JSON object is turned into a string so that it travels as a single form parameter.
        params.addParam("extension", playgames.toString());
        Lhwl_HttpUtils.getInstance().post().url(BaseService.OM_USER)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        // Success with a non-null result forwards the raw string; failure below
                        // only dismisses the dialog and never calls back.
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * 获取绑定信息的接口
     */
    public void doGetBindInfo(final HttpRequestCallBack httpRequestCallBack) {
        // Posts action "getBindInfo" to OM_USER with only the createRegistParams base, so whatever
        // identifies the user must come from that base. A failure dismisses the dialog without a
        // toast.
        HttpParamsCommon params = new HttpParamsCommon();
        params.createRegistParams("getBindInfo");
        Lhwl_HttpUtils.getInstance().post().url(BaseService.OM_USER)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doRegister", result);
                        if (result != null) {
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        }
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * 绑定用户的接口
     */
    public void doBindUser(String mType, String info, final HttpRequestCallBack httpRequestCallBack) {
        // Posts action "bindUser" to OM_USER, passing mType and info through unchanged as mtype
        // and extension. doPlayGameLogin shows the JSON string form that the extension key carries
        // in that request.
        HttpParamsCommon params = new HttpParamsCommon();
        params.createRegistParams("bindUser");
        params.addParam("mtype", mType);
        params.addParam("extension", info);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.OM_USER)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doBindUser", result);
                        // The caller is told only about non-null successful results; a failure
                        // closes the dialog silently.
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }


    /**
     * Posts action "unBind" with the given mtype. The extlogin_uid value is read from
     * Loml_UserInfo's third-party uid at call time, so that value must already be stored before
     * this is called.
     */
    public void doUnBind(String mType, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createRegistParams("unBind");
        params.addParam("mtype", mType);
        params.addParam("extlogin_uid", Loml_UserInfo.getInstance().getThirdUid());
        Lhwl_HttpUtils.getInstance().post().url(BaseService.OM_USER)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doRegister", result);
                        if (result != null){
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        }
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        // As with the other OM_USER binding calls, a failure only dismisses the
                        // dialog.
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });

    }


    /**
     * Posts action "cancel_account", built with createCommonParams, to OM_USER. On success the raw
     * reply goes to the caller like the other requests.
     */
    public void doQuxiaoShouQuan(final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("cancel_account");
        Lhwl_HttpUtils.getInstance().post().url(BaseService.OM_USER)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doRegister", result);
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        // Here failure handling differs from the rest: the dialog is dismissed
                        // first, then the dedicated showXieYiShouquanNetError view is shown
                        // instead of the generic network toast.
                        Loml_ControlCenter.getInstance().cancelDialog();
                        Loml_ControlCenter.getInstance().showXieYiShouquanNetError();
                    }
                });
    }

    /**
     * Looks up an account without a login session by posting action "get_user_info_nologin" with
     * the given user name to BASE_URL. The caller's callback receives the server's reply for that
     * user name.
     */
    public void doForgetPwAccount(final String username,
                                  final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("get_user_info_nologin");
        params.addParam("uname", username);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doRegister", result);
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Posts action "switchUser" to OM_USER with mtype set to the given type and extension set to
     * the uid argument.
     */
    public void doThirdLogin(String uid, String type,
                             final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("switchUser");
        params.addParam("mtype", type);
        params.addParam("extension", uid);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.OM_USER)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {

                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        // Neither callback in this method touches the dialog, so a caller that
                        // opened one before this request must dismiss it itself.
                        Log.e("doFacebooikLogin", result);
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        // A failure shows the network toast only; the caller's callback does not
                        // run.
                        Loml_ControlCenter.getInstance().toastNewWork();
                    }
                });
    }

    /**
     * Posts action "getpwd_mail_reset" with only the new password on top of the common params; no
     * user name is added in this method.
     */
    public void doForgetPwMailReset(final String newpwd,
                                    final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("getpwd_mail_reset");
        params.addParam("newpwd", newpwd);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.e("doForgetPwMailReset", result);
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Posts action "password" with the user name, the old password under pwd and the new password
     * under newpwd. Both passwords are sent as the caller gives them; no hashing or length check
     * happens here.
     */
    public void doChangePsdPwd(final String username, final String oldpwd,
                               final String newpwd, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("password");
        params.addParam("uname", username);
        params.addParam("pwd", oldpwd);
        params.addParam("newpwd", newpwd);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.v("doChangePsdPwd", result);
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Posts action "bind_mail_code" with the user name and mail address to BASE_URL; doBindEmail
     * then submits a code on its own.
     */
    public void doBindEmailCode(final String username, final String mail,
                                final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("bind_mail_code");
        params.addParam("uname", username);
        params.addParam("mail", mail);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.v("doBindEmailCode", result);
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Posts action "bind_mail" carrying only the code, with no user name or mail address, so the
     * server has to match the code by itself.
     */
    public void doBindEmail(final String code,
                            final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("bind_mail");
        params.addParam("code", code);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.v("doBindEmail", result);
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Posts action "bind_phone_code" with the user name, the phone number and the country value
     * given by the caller.
     */
    public void doBindMobileCode(final String username, final String mobile, final String country,
                                 final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("bind_phone_code");
        params.addParam("uname", username);
        params.addParam("phone", mobile);
        params.addParam("country", country);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        // Unlike the neighbouring methods, nothing is logged here before the
                        // result is forwarded.
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Posts action "bind_phone" with only the code, the phone counterpart of doBindEmail.
     */
    public void doBindMobile(final String code,
                             final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("bind_phone");
        params.addParam("code", code);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        Log.v("doBindMobile", result);
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Generic sender: the caller supplies both the finished params and the target URI, and this
     * method adds nothing to them.
     */
    public void doRequestCommon(HttpParamsCommon params,
                                final String uri, final HttpRequestCallBack httpRequestCallBack) {
        //添加到请求通道
        Lhwl_HttpUtils.getInstance().post().url(uri)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        // Failures for the event-tracking URL return at once, with no log, toast
                        // or dialog change, so tracking errors stay invisible. Any other URI logs
                        // the message, shows the toast and closes the dialog.
                        if (uri.equals(BaseService.EVENT_TRACK_URL))
                            return;
                        Log.v(TAG, "failure=" + msg);
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Posts action "update_account" with the new user name, password and the uid of the account
     * being upgraded, all taken as given.
     */
    public void doAccountUpgrade(final String uname, final String pwd, final String uid,
                                 final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams("update_account");
        params.addParam("uname", uname);
        params.addParam("pwd", pwd);
        params.addParam("uid", uid);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL)
                .addMapParams(params.getParams()).build()
                .execute(new CommomCallBack() {

                    @Override
                    public void onSucceed(String result, String cacheData,
                                          Lhwl_HttpRequest request) {
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                        Loml_ControlCenter.getInstance().cancelDialog();
                    }
                });
    }

    /**
     * Asks PAY_STATUE for a payment-platform flag. The params are built from an empty
     * HttpParamsCommon with do=pay, so none of the common params are included, and the request
     * carries its own MD5 sign instead.
     */
    public void doChargePlatformFlag(final HttpRequestCallBack httpRequestCallBack) {
        // The time is in whole seconds; the same curTime value is used in the sign and in the time
        // parameter, so both stay consistent.
        long curTime = System.currentTimeMillis() / 1000;
        // The sign input is the app id, the seconds and the literal "3" joined as text; for
        // example app id "A1" and time 1234 give "A112343", which is then MD5-hashed. The "3" here
        // matches the platform parameter.
        String szOrgSign = Loml_BaseInfo.gAppId + curTime + "3";
        String sign = MD5.getMD5String(szOrgSign);
        HttpParamsCommon params = new HttpParamsCommon();
        params.addParam("do", "pay");
        params.addParam("sign", sign);
        params.addParam("appid", Loml_BaseInfo.gAppId);
        params.addParam("platform", "3");
        params.addParam("time", "" + curTime);
        params.addParam("uname", Loml_UserInfo.getInstance().getUserName());
        params.addParam("agent_id", Loml_CommonFunctionUtils.getAgentId());
        params.addParam("site_id", Loml_CommonFunctionUtils.getPlaceId());
        // mExtraData is dereferenced without a null check, so role data must be set before this
        // request is made.
        params.addParam("level", "" + Loml_Platform.getInstance().mExtraData.getRoleLevel()); //角色等级
        Lhwl_HttpUtils.getInstance().post().url(BaseService.PAY_STATUE).addMapParams(params.getParams()).build().
                execute(new CommomCallBack() {

                    @Override
                    public void onSucceed(String result, String arg1, Lhwl_HttpRequest arg2) {
                        // No dialog handling exists in either callback; on failure only the
                        // network toast appears.
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                    }
                });
    }

    /**
     * Builds the cp_data JSON string for an order from the pay params. A null params yields "",
     * and any exception while building also leaves "" as the result.
     */
    public String getCp_Data(Loml_PayParams params) {
        if (params == null)
            return "";
        String cp_data = "";
        try {
            JSONObject object = new JSONObject();
            // Android's org.json drops a key when its put value is null, so any getter that
            // returns null leaves that field out of the JSON instead of writing null.
            object.put("serverID", params.getServerId());
            object.put("serverName", params.getServerName());
            object.put("roleID", params.getRoleId());
            object.put("roleName", params.getRoleName());
            object.put("roleLevel", params.getRoleLevel());
            object.put("cp_orderid", params.getCpOrderId());
            object.put("productID", params.getPruductId());
            object.put("ext1", params.getExt1());
            object.put("ext2", params.getExt2());
            object.put("ext3", params.getExt3());
            cp_data = object.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cp_data;
    }

    /**
     * Builds the device_data JSON from process-wide sources: the Google advertising id, the
     * AppsFlyer id, a device id, the encrypted UDID and the Android id. Any failure is printed and
     * the method returns "".
     */
    public String getDevice_Data(Loml_PayParams params) {
        String device_data = "";
        try {
            String googleGAID = Loml_GooglePlayControl.getInstance().getGAid();//GoogleID;
            String android_id = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());

            JSONObject object = new JSONObject();
            // adjust_id is always sent as an empty string.
            object.put("adjust_id", "");
            object.put("appsflyer_id", Loml_AppsFlyerControl.getInstance().getTrack_appsflyerId());
            // Prefixing with "" turns a null device id into the four-letter text "null" rather
            // than dropping the key.
            object.put("mac", "" + UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity()));
            object.put("gps_adid", googleGAID);
            object.put("uuid", BaseService.encryptUDID());
            object.put("android_id", android_id);
            device_data = object.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return device_data;
    }

    /**
     * Requests an order id from PAY_GETORDER_URL. The params start empty, like
     * doChargePlatformFlag, and carry the user name and uid from Loml_UserInfo, the app id, the
     * fixed os and channel values, and the two JSON strings built above.
     */
    public void doGetOrderId(Loml_PayParams params,
                             final HttpRequestCallBack httpRequestCallBack) {
        // Both JSON strings are computed first; either one can be "" if building it failed, and
        // the request is still sent with that empty value.
        String cp_data = getCp_Data(params);
        String device_data = getDevice_Data(params);
        HttpParamsCommon httpParams = new HttpParamsCommon();
        httpParams.addParam("lang", UtilCom.getSystemLang());
        httpParams.addParam("username", Loml_UserInfo.getInstance().getUserName());
        httpParams.addParam("uid", Loml_UserInfo.getInstance().getUid());
        httpParams.addParam("appid", Loml_BaseInfo.gAppId);
        // os and channelID both use the same literal "3" that doChargePlatformFlag sends as its
        // platform value.
        httpParams.addParam("os", "3");
        httpParams.addParam("channelID", "3");
        httpParams.addParam("cp_data", cp_data);
        httpParams.addParam("device_data", device_data);
        httpParams.addParam("lang", UtilCom.getSystemLang());

        Lhwl_HttpUtils.getInstance().post().addMapParams(httpParams.getParams()).url(BaseService.PAY_GETORDER_URL).build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String arg1,
                                          Lhwl_HttpRequest arg2) {
                        // Neither callback closes the dialog; failure shows only the network
                        // toast.
                        if (result != null)
                            httpRequestCallBack.httpRequestCallBackListener(result);
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        Loml_ControlCenter.getInstance().toastNewWork();
                    }
                });

    }

    /**
     * Fetches the first page of gift types, ten per page, from GIFT_CENTER with action "typelist"
     * and the current server, user and role.
     */
    public void doGiftCenter(final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParams = new HttpParamsCommon();
        // Everything, including building the params, runs inside this try. If mExtraData is null,
        // the serverid line throws, the empty catch at the end ends the method, and no request is
        // sent and no callback runs.
        try {
            httpParams.createCommonParams("typelist");
            httpParams.addParam("page", "1");
            httpParams.addParam("pagesize", "10");
            httpParams.addParam("appid", Loml_BaseInfo.gAppId);
            httpParams.addParam("serverid", "" + Loml_Platform.getInstance().mExtraData.getServerId());
            // When there is no user name, null itself is passed as the uname value; what that
            // turns into on the wire is left to HttpParamsCommon.
            if (Loml_UserInfo.getInstance().getUserName() != null) {
                httpParams.addParam("uname", Loml_UserInfo.getInstance().getUserName());
            } else {
                httpParams.addParam("uname", null);
            }

            // Role id and name fall back to "" when mExtraData or the field is null, so both keys
            // are always present.
            if (Loml_Platform.getInstance().mExtraData != null && Loml_Platform.getInstance().mExtraData.getRoleId() != null) {
                httpParams.addParam("role_id", Loml_Platform.getInstance().mExtraData.getRoleId());
            } else {
                httpParams.addParam("role_id", "");
            }

            if (Loml_Platform.getInstance().mExtraData != null && Loml_Platform.getInstance().mExtraData.getRoleName() != null) {
                httpParams.addParam("role_name", Loml_Platform.getInstance().mExtraData.getRoleName());
            } else {
                httpParams.addParam("role_name", "");
            }
            httpParams.addParam("os", "android");
            Lhwl_HttpUtils.getInstance().post().addMapParams(httpParams.getParams()).url(BaseService.GIFT_CENTER).build()
                    .execute(new CommomCallBack() {
                        @Override
                        public void onSucceed(String result, String cacheData,
                                              Lhwl_HttpRequest request) {
                            if (result != null)
                                httpRequestCallBack.httpRequestCallBackListener(result);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Loml_ControlCenter.getInstance().toastNewWork();
                        }
                    });
        } catch (Throwable e) {

        }

    }

    /**
     * Claims a gift of the given type_id through the same GIFT_CENTER URL; the action "get" is
     * what tells it apart from the list calls. It also sends lang, which the two list calls do
     * not.
     */
    public void dogetGiftItem(String typeid, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParams = new HttpParamsCommon();
        try {
            httpParams.createCommonParams("get");
            httpParams.addParam("type_id", typeid);
            httpParams.addParam("appid", Loml_BaseInfo.gAppId);
            // As in doGiftCenter, a null mExtraData throws here and the empty catch below ends the
            // method silently.
            httpParams.addParam("serverid", "" + Loml_Platform.getInstance().mExtraData.getServerId());
            if (Loml_UserInfo.getInstance().getUserName() != null) {
                httpParams.addParam("uname", Loml_UserInfo.getInstance().getUserName());
            } else {
                httpParams.addParam("uname", null);
            }

            if (Loml_Platform.getInstance().mExtraData != null && Loml_Platform.getInstance().mExtraData.getRoleId() != null) {
                httpParams.addParam("role_id", Loml_Platform.getInstance().mExtraData.getRoleId());
            } else {
                httpParams.addParam("role_id", "");
            }

            if (Loml_Platform.getInstance().mExtraData != null && Loml_Platform.getInstance().mExtraData.getRoleName() != null) {
                httpParams.addParam("role_name", Loml_Platform.getInstance().mExtraData.getRoleName());
            } else {
                httpParams.addParam("role_name", "");
            }

            httpParams.addParam("os", "android");
            httpParams.addParam("lang", UtilCom.getSystemLang());

            Lhwl_HttpUtils.getInstance().post().addMapParams(httpParams.getParams()).url(BaseService.GIFT_CENTER).build()
                    .execute(new CommomCallBack() {
                        @Override
                        public void onSucceed(String result, String cacheData,
                                              Lhwl_HttpRequest request) {
                            if (result != null)
                                httpRequestCallBack.httpRequestCallBackListener(result);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Loml_ControlCenter.getInstance().toastNewWork();
                        }
                    });
        } catch (Throwable e) {

        }
    }


    /**
     * Fetches the first page of the user's gift records, ten per page, with action "recordlist" to
     * GIFT_CENTER, using the same user and role fallbacks as doGiftCenter.
     */
    public void dogetGiftRecord(
            final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParams = new HttpParamsCommon();
        try {
            httpParams.createCommonParams("recordlist");
            httpParams.addParam("appid", Loml_BaseInfo.gAppId);
            httpParams.addParam("page", "1");
            httpParams.addParam("pagesize", "10");
            // A null mExtraData throws on this line and ends the method through the empty catch,
            // so no request is sent.
            httpParams.addParam("serverid", "" + Loml_Platform.getInstance().mExtraData.getServerId());
            if (Loml_UserInfo.getInstance().getUserName() != null) {
                httpParams.addParam("uname", Loml_UserInfo.getInstance().getUserName());
            } else {
                httpParams.addParam("uname", null);
            }

            if (Loml_Platform.getInstance().mExtraData != null && Loml_Platform.getInstance().mExtraData.getRoleId() != null) {
                httpParams.addParam("role_id", Loml_Platform.getInstance().mExtraData.getRoleId());
            } else {
                httpParams.addParam("role_id", "");
            }
            if (Loml_Platform.getInstance().mExtraData != null && Loml_Platform.getInstance().mExtraData.getRoleName() != null) {
                httpParams.addParam("role_name", Loml_Platform.getInstance().mExtraData.getRoleName());
            } else {
                httpParams.addParam("role_name", "");
            }
            httpParams.addParam("os", "android");
            Lhwl_HttpUtils.getInstance().post().addMapParams(httpParams.getParams()).url(BaseService.GIFT_CENTER).build()
                    .execute(new CommomCallBack() {
                        @Override
                        public void onSucceed(String result, String cacheData,
                                              Lhwl_HttpRequest request) {
                            if (result != null)
                                httpRequestCallBack.httpRequestCallBackListener(result);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Loml_ControlCenter.getInstance().toastNewWork();
                        }
                    });
        } catch (Throwable e) {

        }
    }


    /**
     * Posts caller-built params to ISSUE_URL. Success forwards a non-null result and failure shows
     * the toast; both paths dismiss the dialog.
     */
    public void doHelp(HttpParamsCommon params,
                       final HttpRequestCallBack httpRequestCallBack) {
        try {
            Lhwl_HttpUtils.getInstance().post().url(BaseService.ISSUE_URL)
                    .addMapParams(params.getParams()).build()
                    .execute(new CommomCallBack() {
                        @Override
                        public void onSucceed(String result, String cacheData,
                                              Lhwl_HttpRequest request) {
                            if (result != null)
                                httpRequestCallBack.httpRequestCallBackListener(result);
                            Loml_ControlCenter.getInstance().cancelDialog();
                        }

                        @Override
                        public void onFailure(final int code, final String msg) {
                            Loml_ControlCenter.getInstance().toastNewWork();
                            Loml_ControlCenter.getInstance().cancelDialog();
                        }
                    });
        } catch (Throwable e) {

        }
    }

    /**
     * Requests a reward of the given type for the current server and role from URL_REWARD. No
     * caller callback exists; the reply is handled right here.
     */
    public void doReWard(final int type) {
        try {
            HttpParamsCommon params = new HttpParamsCommon();
            params.createCommonParams("reward");
            params.addParam("type", "" + type);
            // Both server id and role id come from mExtraData; if it is null, the outer empty
            // catch ends the method before anything is sent.
            params.addParam("server_id", "" + Loml_Platform.getInstance().mExtraData.getServerId());
            params.addParam("role_id", Loml_Platform.getInstance().mExtraData.getRoleId());
            Log.v("doReWard", "type=" + type);
            Lhwl_HttpUtils.getInstance().post().url(BaseService.URL_REWARD).addMapParams(params.getParams()).build().execute(new CommomCallBack() {

                @Override
                public void onSucceed(String result, String cacheData,
                                      Lhwl_HttpRequest request) {
                    if (result != null) {
                        Log.v("doReWard", "restlt=" + result);
                        try {
                            JSONObject retJson = new JSONObject(result);
                            if (retJson != null) {
                                // A toast appears only when both ret and msg are present and ret
                                // is not 1. For example {"ret":0,"msg":"m"} shows "m",
                                // {"ret":1,"msg":"m"} shows nothing, and a reply without msg shows
                                // nothing.
                                if (!retJson.isNull("ret") && !retJson.isNull("msg")) {
                                    int ret = retJson.getInt("ret");
                                    if (ret != 1) {
                                        String msg = retJson.getString("msg");
                                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), msg);
                                    }
                                }

                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on every success, whether or not the body parsed, so the dialog never
                    // stays open after a reply arrives.
                    Loml_ControlCenter.getInstance().cancelDialog();
                }

                @Override
                public void onFailure(int code, String msg) {
                    Loml_ControlCenter.getInstance().toastNewWork();
                    Loml_ControlCenter.getInstance().cancelDialog();
                }
            });
        } catch (Throwable e) {

        }
    }


    public void getHistoryAccount() {

    }


}
