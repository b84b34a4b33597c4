/*
 * Signs the user in with Google Play Games and turns the player id into a server login or an
 * account bind. startSignInIntent launches the games sign-in activity with request code
 * CTRL_PLAY_GAMES_LOGIN, and the host activity must pass its result to onActivityResult. On
 * success, onConnected fetches the current Player and caches its id, which lets loginGoogle call
 * login directly next time. loginType, set by loginPlayGames, chooses between bindAccount and
 * login and also decides how an empty sign-in result is handled. onActivityResult and signOut do
 * nothing unless Loml_Platform's isOpenPlayGames flag is on, and the singleton keeps the activity,
 * mode and retry counter across the asynchronous steps.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class Loml_PlayGamesControl {
    String TAG = "Loml_PlayGamesControl";
    /**
     * Single shared instance created on the first getInstance call.
     */
    private static Loml_PlayGamesControl mInstance = null;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Replaced on every onConnected call with a client bound to that sign-in's account.
     */
    private PlayersClient mPlayersClient;
    /**
     * Counts empty sign-in results while the Play Games app is installed. It goes back to 0 when
     * the flow falls back to the login chooser, so the pattern repeats as retry, fallback, retry,
     * fallback.
     */
    private int count = 0;

    private Loml_PlayGamesControl() {
    }

    public static Loml_PlayGamesControl getInstance() {
        if (mInstance == null) {
            mInstance = new Loml_PlayGamesControl();
        }
        return mInstance;
    }

    /**
     * With LOGIN, or the initial 0, an empty result triggers the retry or fallback path and a
     * successful sign-in calls login. SWITCH and BIND do nothing on an empty result.
     */
    public static int SWITCH = 1;
    public static int BIND = 2;
    public static int LOGIN = 3;
    private int loginType = 0;

    /**
     * The activity and mode are stored before the intent starts because the result arrives later
     * and both are needed to handle it.
     */
    public void loginPlayGames(int loginType_, Activity activity) {
        activity_ = activity;
        loginType = loginType_;
        startSignInIntent(activity_);
    }

    private Activity activity_;

    /**
     * CTRL_TYPE and the request code are set to the same constant, so onActivityResult can pick
     * out this result by its requestCode.
     */
    public void startSignInIntent(Activity activity_) {
        this.activity_ = activity_;
        //注册返回事件状态
        Loml_Platform.CTRL_TYPE = Loml_Platform.CTRL_PLAY_GAMES_LOGIN;

        // Does not set loginType, so a sign-in started through loginGoogle uses the mode from the
        // last loginPlayGames call, or 0 if there was none.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity_,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        activity_.startActivityForResult(intent, Loml_Platform.CTRL_PLAY_GAMES_LOGIN);
    }

    public void signOut() {
        try {
            if (!Loml_Platform.getInstance().isOpenPlayGames)return;
            GoogleSignInClient signInClient = GoogleSignIn.getClient(activity_,
                    GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            // Uses the same games sign-in options as startSignInIntent. Completion is only logged,
            // and any Throwable is swallowed so sign-out never passes on a failure.
            signInClient.signOut().addOnCompleteListener(activity_, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.v(TAG, "signOut");
                }
            });
        } catch (Throwable e) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (!Loml_Platform.getInstance().isOpenPlayGames)
            return;
        // Results with other request codes are ignored. The intent is read twice: the
        // GoogleSignInResult checks whether an account exists, and the Task supplies the account
        // itself.
        if (requestCode == Loml_Platform.CTRL_PLAY_GAMES_LOGIN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                if(result == null){
                    Log.v(TAG,"onActivityResult GoogleSignInResult result NULLL");
                }else {
                    if (result.getSignInAccount() == null) {
                        // SWITCH and BIND do nothing on an empty account; other modes check
                        // whether the Play Games app is installed.
                        if (loginType == SWITCH || loginType == BIND) {
                        } else {
                            Log.v(TAG, "onActivityResult result.getSignInAccount() NULL");
                            boolean install = UtilCom.checkAppInstalled(activity_, "com.google.android.play.games");
                            // Without the app, it records firstlogintype "2" and type "0" and
                            // opens the login chooser instead of retrying.
                            if (!install) {
                                ImageUtils.setSharePreferences(activity_, "overssdk_firstlogintype", "2");
                                ImageUtils.setSharePreferences(activity_, "overssdk_type", "0");
                                Loml_Platform.getInstance().fomf_chooselogin(activity_, true);
                                Log.v(TAG, "onActivityResult result.getSignInAccount() playgames noinstall");
                            } else {
                                Log.v(TAG, "onActivityResult result.getSignInAccount() playgames installed");
                                // Example: with count at 0 the first empty result sets it to 1 and
                                // retries sign-in. With count at 1 a second empty result makes it
                                // 2, which is greater than 1, so it resets to 0 and opens the
                                // chooser.
                                count++;
                                if (count > 1) {
                                    count = 0;
                                    ImageUtils.setSharePreferences(activity_, "overssdk_firstlogintype", "2");
                                    ImageUtils.setSharePreferences(activity_, "overssdk_type", "0");
                                    Loml_Platform.getInstance().fomf_chooselogin(activity_, true);
                                } else {
                                    startSignInIntent(activity_);
                                }
                            }
                        }
                        // Returning here keeps task.getResult from running for an empty account.
                        return;
                    }
                    // getResult throws ApiException if the task failed, which leads to the alert
                    // below.
                    onConnected(task.getResult(ApiException.class));
                }
            } catch (ApiException e) {
                String message = e.getMessage();
                // Falls back to "login error" when the exception carries no message.
                if (message == null || message.isEmpty()) {
                    message = "login error";
                }
                new AlertDialog.Builder(activity_).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null).show();
            }
        }
    }

    /**
     * Returns early on a null account or a null client. The current player is fetched
     * asynchronously; on success the player id is cached and passed to bind or login, and a
     * failure is only logged.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        try {
            if(googleSignInAccount == null){
                Log.v(TAG,"onConnected googleSignInAccount null");
                return;
            }
            mPlayersClient = Games.getPlayersClient(activity_, googleSignInAccount);
            if(mPlayersClient == null){
                Log.v(TAG,"onConnected mPlayersClient null");
                return;
            }
            mPlayersClient.getCurrentPlayer()
                    .addOnCompleteListener(new OnCompleteListener<Player>() {
                        @Override
                        public void onComplete(@NonNull Task<Player> task) {
                            if (task.isSuccessful()) {
                                // The cached player id is what loginGoogle reads later to skip the
                                // sign-in screen.
                                ImageUtils.setSharePreferences(activity_, "overssdk_firstlogintype", "1");
                                ImageUtils.setSharePreferences(activity_, "overssdk_play_games_playerid", task.getResult().getPlayerId());
                                if (loginType == BIND) {
                                    // The player id is sent as openid together with a fixed
                                    // access-token string.
                                    String accessToken = "token";
                                    bindAccount(task.getResult().getPlayerId(), accessToken);
                                } else {
                                    login(task.getResult().getPlayerId(), activity_);
                                }
                            } else {
                                Log.v(TAG, "onConnected mPlayersClient onComplete fail");
                            }

                        }
                    });
        } catch (Throwable e) {
            Log.v(TAG, "onConnected mPlayersClient error= " + e.getMessage());
        }

    }

    /**
     * 自动登录
     */
    public void loginGoogle(boolean isShow, Activity activity) {
        // activity_ is updated even when isShow is false, in which case that is the only effect.
        activity_ = activity;
        if (isShow) {
            String playgamesplayerid = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "overssdk_play_games_playerid");
            // With no cached player id it runs a full sign-in; otherwise it goes straight to the
            // server login.
            if (TextUtils.isEmpty(playgamesplayerid)) {
                startSignInIntent(activity);
            } else {
                login(playgamesplayerid, activity);
            }
        }
    }

    public void login(String playgamesplayerid, final Activity context) {
        // Shows the loading dialog before the request starts.
        Loml_ControlCenter.getInstance().showDialog();

        Loml_HttpRequestCenter.getInstance().doPlayGameLogin(playgamesplayerid, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String jsonstring) {
                try {
                    // An empty response is ignored completely, with no message and no listener
                    // call.
                    if (!TextUtils.isEmpty(jsonstring)) {
                        JSONObject jsonObject = new JSONObject(jsonstring);
                        if (!jsonObject.isNull("ret")) {
                            // ret is read with getString, so both the number 1 and the string "1"
                            // match the comparison below.
                            String ret = jsonObject.getString("ret");
                            if ("1".equals(ret)) {//登录成功
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                // An empty uid toasts the network-error string; a missing uid key
                                // throws JSONException, which is only printed.
                                if (TextUtils.isEmpty(dataJson.getString("uid"))) {
                                    //登录失败
                                    String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(), msg);
                                } else {
                                    Loml_UserInfo.getInstance().setUid(dataJson.getString("uid"));
                                    Loml_UserInfo.getInstance().setUserName(dataJson.getString("username"));
                                    // The server's sessionid is stored as the user token.
                                    Loml_UserInfo.getInstance().setToken(dataJson.getString("sessionid"));

                                    // Login type "7" is recorded both in Loml_UserInfo and with
                                    // the platform.
                                    Loml_UserInfo.getInstance().setType("7");

                                    Loml_Platform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "7");
                                    Loml_CallBack.getInstance().getCallBackListener().onSwitchAccount(Loml_UserInfo.getInstance());
                                    Loml_ControlCenter.getInstance().showLoginSuccessTip();
                                    Loml_AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                                    //adjust
                                    Loml_ControlCenter.getInstance().upAdjustInfo(2);
                                }

                            } else {
                                //登录失败
                                String msg = jsonObject.getString("msg");
                                // A failed login toasts the server's msg, using the context passed
                                // in rather than the UtilCom activity.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Binds the player id to the current account with type "7". onBindResult gets true only when
     * ret is 1, and msg is toasted on its own whenever it is present.
     */
    public void bindAccount(String openid, String accessToken) {
        String param = getOversLoginParam(openid, accessToken, BaseService.encryptUDID());
        Loml_HttpRequestCenter.getInstance().doBindUser("7", param, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String jsonstring) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonstring);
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
     * Builds the same four-key JSON as the Google path; a null value drops its key rather than
     * raising an error.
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

}
