/*
 * Drives a Facebook login through the Facebook SDK and passes the result to the game server,
 * either to log in as or switch to that account or to bind it to the current one. initFaceBook
 * must run first: it stores the activity and registers the login callback on the shared
 * CallbackManager. The host activity must then forward its results through setFacebookCallBack, or
 * that callback never fires. A successful login goes to getGraphuser, which asks the Graph API for
 * token_for_business and saves the user id, token and that field in shared preferences. It then
 * calls autoLogin or bindAccount according to the loginType stored by loginFacebook(int), and the
 * saved values let loginFacebook(true) skip the Facebook dialog on later runs.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.custom.CustProgressDialog;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * facebook 控制类
 */
public class Loml_FaceBookControl {
    /**
     * Values for loginType. SWITCH sends the login result to autoLogin and BIND sends it to
     * bindAccount. Any other value, including the initial 0, still saves the credentials but sends
     * nothing to the server.
     */
    public static  int SWITCH=1;
    public static  int BIND=2;
    private Activity mActivity;
    /**
     * Replaced by each call to initFaceBook or initCallbackManager; setFacebookCallBack forwards
     * results to whichever instance is current.
     */
    private static CallbackManager callbackManager;
    private static Loml_FaceBookControl mInstance = null;
    private String TAG = "Loml_FaceBookControl";
    private CustProgressDialog mProgressdialog;
    private int loginType=0;

    private Loml_FaceBookControl() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static Loml_FaceBookControl getInstance() {
        if (mInstance == null) {
            synchronized (Loml_FaceBookControl.class) {
                if (null == mInstance) {
                    mInstance = new Loml_FaceBookControl();
                }
            }
        }
        return mInstance;
    }


    /**
     * 如果没有外部初始化,自己sdk内部初始化
     */
    public void initFaceBook(final Activity activity) {
        // Stores the activity that loginFacebook and the preference reads and writes use later.
        // Resets isfirstFail so a new session gets one web-only retry again.
        this.mActivity = activity;
        isfirstFail=false;
        Log.i(TAG, "init facebook");
        // The SDK is initialized before the CallbackManager is created and the callback is
        // registered with LoginManager.
        FacebookSdk.sdkInitialize(activity);
        callbackManager = CallbackManager.Factory.create();


        // The callback is registered on the LoginManager singleton, so it serves every later
        // logInWithReadPermissions call whose results reach this callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Loml_Platform.getInstance().setFaceBook(true);
                // Moves the platform control type from CTRL_FACEBOOK, set when the login began, to
                // CTRL_LOGIN.
                Loml_Platform.CTRL_TYPE = Loml_Platform.CTRL_LOGIN;

                // If any part of the token is missing, the flow ends with a log line only: nothing
                // is saved, nothing reaches the server and no listener is called.
                if (null == loginResult || null == loginResult.getAccessToken() || null == loginResult.getAccessToken().getUserId() || null == loginResult.getAccessToken().getToken()) {
                    android.util.Log.e(TAG, "null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()");
                } else {
                    getGraphuser(loginResult);
                }
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel facebook login");
                // Clears every WebView cookie so a later web login does not reuse what this one
                // left behind. CookieSyncManager.createInstance has to come before getInstance,
                // which throws otherwise.
                CookieSyncManager.createInstance(activity);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "FacebookException , arg0 : " + error.getMessage().toString());
                // The first error in a session switches to web-only login and starts again with
                // the same loginType. A second error, once isfirstFail is set, only shows a toast.
                // Only initFaceBook clears the flag.
                if(!isfirstFail){
                    isfirstFail=true;
                    setBehavior();
                }else {
                    String fbconnecterror = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_facebook_connect_error"));
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), fbconnecterror);
                }
            }
        });


    }

    /**
     * Limits the web-only retry in onError to one per initFaceBook call.
     */
    boolean isfirstFail=false;
    /**
     * 外部初始化sdk
     */
    public static CallbackManager initCallbackManager(Activity activity) {
        // For hosts that set up the SDK themselves. It initializes the SDK only if that has not
        // been done, but it always replaces callbackManager and returns the new one, and it does
        // not register the login callback.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }
        callbackManager = CallbackManager.Factory.create();

        return callbackManager;
    }


    public void setFacebookCallBack(int requestCode, int resultCode, Intent data) {
        // Call from the host activity's onActivityResult. callbackManager starts null, so
        // initFaceBook or initCallbackManager must have run first.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void loginFacebook(int type) {
        // Remembers the type for getGraphuser and for the retry in setBehavior. Clears the current
        // Facebook session before asking for public_profile only.
        loginType=
        type;
        facebookLogout();
        Loml_Platform.CTRL_TYPE = Loml_Platform.CTRL_FACEBOOK;
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));

    }
    public void setBehavior(){
        // WEB_ONLY stays set on the LoginManager singleton for every later login, not just this
        // retry.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        loginFacebook(loginType);
    }

    /**
     * Asks the Graph API /me for only token_for_business. The request is asynchronous, so the
     * callback runs after this method has returned.
     */
    public void getGraphuser(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonobject, GraphResponse response) {

                // A null body or an empty token_for_business ends the flow silently: nothing is
                // saved and the server is not called.
                if (null != jsonobject) {
                    android.util.Log.i(TAG, "jsonobject" + jsonobject);


                    String tokenForBusiness = jsonobject.optString("token_for_business");
                    android.util.Log.i(TAG, "fb email token_for_business===>" + tokenForBusiness +"loginType="+loginType);

                    if (!TextUtils.isEmpty(tokenForBusiness)) {
                        String openid = loginResult.getAccessToken().getUserId();
                        String accessToken = loginResult.getAccessToken().getToken();


                        // The three values are saved before the server call, so
                        // loginFacebook(true) can reuse them later even if this call fails.
                        ImageUtils.setSharePreferences(mActivity,"overssdk_facebook_uid",openid);
                        ImageUtils.setSharePreferences(mActivity,"overssdk_facebook_token",accessToken);
                        ImageUtils.setSharePreferences(mActivity,"overssdk_facebook_tokenfbus",tokenForBusiness);
                        if(loginType==SWITCH){
                            autoLogin(openid, accessToken, tokenForBusiness);
                        }else if(loginType==BIND){
                            bindAccount(openid, accessToken, tokenForBusiness);
                        }

                    }
                }

            }

        });

        // The fields parameter is set after the callback is built but before executeAsync, which
        // sends it.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Requests the friend list with id, name and picture url using the current access token; the
     * response is only logged.
     */
    public void getAppFriends() {

        new GraphRequest(
                AccessToken.getCurrentAccessToken(), "/me/friends?fields=id,name,picture{url}", null, HttpMethod.GET, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                Log.i(TAG, "response=" + response.toString());
            }
        }
        ).executeAsync();
    }

    /**
     * Same as getAppFriends but for the taggable_friends edge; the response is only logged.
     */
    public void getTaggable_friends() {

        new GraphRequest(
                AccessToken.getCurrentAccessToken(), "/me/taggable_friends?fields=id,name,picture{url}", null, HttpMethod.GET, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                Log.i(TAG, "response=" + response.toString());

            }
        }
        ).executeAsync();
    }

    /**
     * Runs the same null checks and the same getGraphuser call as the login callback's onSuccess,
     * for a LoginResult obtained elsewhere. It does not set the platform flags that onSuccess
     * sets.
     */
    public void updateUI(LoginResult loginResult) {
        if (null == loginResult || null == loginResult.getAccessToken() || null == loginResult.getAccessToken().getUserId() || null == loginResult.getAccessToken().getToken()) {
            android.util.Log.e(TAG, "null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()");
        } else {
            getGraphuser(loginResult);
        }
    }

    /**
     * 自动登录
     */
    public void loginFacebook(boolean isAutoLogin) {
        // With false nothing happens. With true, it reads the three values saved by getGraphuser.
        // If any is empty it runs the full Facebook login as SWITCH; otherwise it sends them
        // straight to autoLogin.
        if (isAutoLogin) {
            String openid =
                    ImageUtils.getStringKeyForValue(mActivity, "overssdk_facebook_uid");

            String accessToken =
                    ImageUtils.getStringKeyForValue(mActivity, "overssdk_facebook_token");

            String tokenForBusiness =
                    ImageUtils.getStringKeyForValue(mActivity, "overssdk_facebook_tokenfbus");

            if(TextUtils.isEmpty(openid)||TextUtils.isEmpty(accessToken)||TextUtils.isEmpty(tokenForBusiness)){
                //如没用登陆过
                loginFacebook(SWITCH);
                return;

            }
            autoLogin(openid, accessToken, tokenForBusiness);
        }
    }



    /**
     * Sends the credentials plus BaseService.encryptUDID() to doThirdLogin with type "2", the same
     * value later stored as the user type and the platform login type.
     */
    public void autoLogin(String openid,String accessToken,String tokenForBusiness){
        String param = getOversLoginParam(openid, accessToken, tokenForBusiness,  BaseService.encryptUDID());


        Loml_HttpRequestCenter.getInstance().doThirdLogin(param, "2", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {


                try {
                    JSONObject jb=new JSONObject(result);
                    int code=jb.getInt("ret");
                    // ret 1 with a non-empty userID fills Loml_UserInfo and runs the post-login
                    // steps in order. ret 1 with an empty userID shows the network error toast and
                    // stops. Any other ret shows the server's msg.
                    if (code==1) {
                        // 保存用户信息
                        JSONObject jbdata=jb.getJSONObject("data");
                        if(TextUtils.isEmpty(jbdata.getString("userID"))){
                            String facebookautologinfail = UtilCom.getInfo().getActivity()
                                    .getString(UtilCom.getIdByName("string", "tw_network_error"));
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), facebookautologinfail);
                            return;
                        }
                        // Every user field is set before onSwitchAccount, so the listener receives
                        // a complete Loml_UserInfo.
                        Loml_UserInfo.getInstance().setUid(jbdata.getString("userID"));
                        Loml_UserInfo.getInstance().setUserName(jbdata.getString("username"));
                        Loml_UserInfo.getInstance().setToken(jbdata.getString("token"));
                        Loml_UserInfo.getInstance().setThirdUid(jbdata.getString("extlogin_uid"));
                        Loml_UserInfo.getInstance().setType("2");
                        // 保存facebook用户信息
                        Loml_Platform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "2");
                        // 登录成功后的回调
                        Loml_CallBack.getInstance().getCallBackListener().onSwitchAccount(Loml_UserInfo.getInstance());
                        // 查询绑定信息
                        Loml_CallBack.getInstance().queryBindResult(UtilCom.getInfo().getActivity());
                        Loml_ControlCenter.getInstance().showLoginSuccessTip();
                        //统计facebook登陆
                        Loml_AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                        Loml_ControlCenter.getInstance().upAdjustInfo(2);
                    } else {
                        String errorMsg = jb.getString("msg");
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), errorMsg);
                    }

                }catch (Throwable e){
                    e.printStackTrace();
                }



            }
        });


    }

    /**
     * 绑定账号
     */
    public void bindAccount(String openid,String accessToken,String tokenForBusiness) {

        // Sends the same payload as autoLogin, through doBindUser with the type argument placed
        // first.
        String param = getOversLoginParam(openid, accessToken, tokenForBusiness, BaseService.encryptUDID());
        // 切换到第三方账号,绑定
        Loml_HttpRequestCenter.getInstance().doBindUser("2", param, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    if (null != jb) {
                        // If ret is absent or JSON null, the listener gets no bind result, though
                        // msg may still be shown.
                        if (!jb.isNull("ret")) {
                            int ret = jb.getInt("ret");
                            // A ret of 1 reports success, any other ret a failure. The msg, when
                            // present, is shown for success and failure alike.
                            Loml_CallBack.getInstance().getCallBackListener().onBindResult(ret == 1);

                        }
                        if (!jb.isNull("msg")){
                        String msgstr=jb.getString("msg");
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), msgstr);}
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, unlike the Throwable catch in autoLogin.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 获取登陆参数
     */
    private String getOversLoginParam(String openid, String accessToken, String tokenForBusiness, String UUID) {
        // Builds one JSON object with the keys openid, access_token, token_for_business and uuid,
        // for both server calls. A null argument leaves its key out, because JSONObject.put
        // removes a key given null.
        JSONObject jb = new JSONObject();
        try {
            jb.put("openid", openid);
            jb.put("access_token", accessToken);
            jb.put("token_for_business", tokenForBusiness);
            jb.put("uuid", UUID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jb.toString();
    }


    //  退出facebook
    public void facebookLogout() {
        try {
            // Anything thrown by logOut is swallowed, so loginFacebook still goes on to the login
            // request.
            LoginManager.getInstance().logOut();
        } catch (Throwable t) {
        }

    }


}
