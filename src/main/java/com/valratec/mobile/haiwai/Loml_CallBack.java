/*
 * Singleton that passes platform results to the game's TwCallBackListener and drives account
 * binding, account switching and recharge. setOversCallback must run first: it stores the listener
 * and also the activity that the payment and Play-services code later uses. Most result methods do
 * nothing while no listener is set. The bind and switch calls parse a server JSON reply in which
 * ret 1 means success; other ret values show the reply's msg as a toast. Payment first asks the
 * server for a charge mode, then opens the recharge chooser or Loml_PayActivity, or fetches an
 * order id and starts a Google in-app purchase.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.activity.Loml_LoginGooglePlay;
import com.valratec.mobile.activity.Loml_PayActivity;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.Loml_PayParams;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.RechargeType;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class Loml_CallBack {
    /**
     * Game-supplied listener. It stays null until setOversCallback receives a non-null one, and
     * passing null later never clears it.
     */
    private TwCallBackListener mCallBack;
    /**
     * Activity from setOversCallback. The recharge chooser, the Google purchase and the
     * Play-services check all use it.
     */
    private Activity mActivity;
    private static Loml_CallBack mInstance;
    private final String GOOGLE_PAY = "3";
    private AsyncTask<String, Integer, String> payTypeAsyncTask;
    private String TAG = "CallBack";

    private Loml_CallBack() {
    }

    public static Loml_CallBack getInstance() {
        if (mInstance == null) {
            mInstance = new Loml_CallBack();
        }
        return mInstance;
    }

    public TwCallBackListener getCallBackListener() {
        return mCallBack;
    }

    /**
     * Set the callback listener
     */
    public void setOversCallback(final Activity mActivity,
                                 final TwCallBackListener mListener) {
        // The activity is replaced on every call, even when the listener argument is null and the
        // old listener is kept.
        this.mActivity = mActivity;
        if (mListener != null) {
            mCallBack = mListener;
        }
    }

    public void onSwitchAccountResult(final Activity activity) {
        if (activity == null) {
            Log.i("Loml_CallBack", "onSwitchAccountResult activity null");
            return;
        }
        // Posts to the main looper so that getBindInfo, and the switch screen it may open, start
        // on the UI thread. The listener check happens when the task runs, not at call time.
        Handler mainThread = new Handler(activity.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    getBindInfo(activity);
                }
            }
        });
    }

    public void onInitResult() {
        if (mCallBack != null) {
            mCallBack.onInitResult();
        }
    }

    /**
     * LOGIN OUT
     */
    public void logout(Activity act) {
        // Google sign-out, the login counter reset and the tip removal run before the listener
        // check, so they happen even with no listener set.
        Loml_LoginGooglePlay.signOut();
        Loml_GooglePlayControl.getInstance().loginCount = 0;
        Loml_ControlCenter.getInstance().removeLoginSuccessTip();
        if (mCallBack != null) {
            // User fields are cleared only when a listener exists, just before that listener is
            // told of the logout.
            Loml_UserInfo.getInstance().setThirdUid(null);
            Loml_UserInfo.getInstance().setToken(null);
            Loml_UserInfo.getInstance().setUid(null);
            Loml_UserInfo.getInstance().setUserName(null);
            mCallBack.onLogoutResult();
        }
    }

    /**
     * login successful callback
     */
    public void onLoginResult() {
        if (mCallBack != null) {
            mCallBack.onLoginResult(Loml_UserInfo.getInstance());
            // The success tip and the upAdjustInfo(2) report follow the listener call, and both
            // are skipped when there is no listener.
            Loml_ControlCenter.getInstance().showLoginSuccessTip();
            Loml_ControlCenter.getInstance().upAdjustInfo(2);
        }
    }

    /**
     * Binding callback
     */
    public void onBindAccountResult(boolean flag) {
        if (mCallBack != null) {
            mCallBack.onBindAccountResult(flag);
        }
    }

    /**
     * Account upgrade callback
     */
    public void onAccountUpgradeResult() {
        if (mCallBack != null) {
            mCallBack.onAccountUpgrade(Loml_UserInfo.getInstance());
        }
    }

    /**
     * Switch Account
     */
    public void getBindInfo(final Activity act) {
        // Asks the server which login types are bound. An empty reply or a missing ret does
        // nothing. Any parse error or missing key is printed and swallowed, so no screen is shown.
        Loml_HttpRequestCenter.getInstance().doGetBindInfo(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataJson = new JSONObject(result);
                        if (!dataJson.isNull("ret")) {
                            int ret = dataJson.getInt("ret");
                            if (ret == 1) {
                                // data arrives as a JSON string, hence the second parse. getString
                                // throws if fb, google or googleplaygame is absent, which skips
                                // the switch screen and the Facebook logout.
                                JSONObject data = new JSONObject(dataJson.getString("data"));
                                Bundle bundle = new Bundle();
                                bundle.putString("fb", data.getString("fb"));
                                bundle.putString("google", data.getString("google"));
                                bundle.putString("googleplaygame", data.getString("googleplaygame"));
                                Loml_ControlCenter.getInstance().showSwitchAccount(bundle);

                                // logout
                                Loml_FaceBookControl.getInstance().facebookLogout();
                            } else {
                                String msg = dataJson.getString("msg");
                                // The toast uses the activity passed to this method, not the
                                // stored mActivity.
                                Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * QUERY RESULT
     */
    public void queryBindResult(Context context) {
        Loml_HttpRequestCenter.getInstance().doGetBindInfo(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // Counts as bound if either fb or google equals "1"; googleplaygame is not
                // checked. An empty result or a missing ret reaches the listener with no result at
                // all; a parse error is reported as not bound.
                boolean facebookFlag = false;
                boolean googleFlag = false;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject dataJson = new JSONObject(result);
                        if (!dataJson.isNull("ret")) {
                            int ret = dataJson.getInt("ret");
                            if (ret == 1) {
                                JSONObject data = new JSONObject(dataJson.getString("data"));
                                if (!data.isNull("fb") && data.getString("fb").equals("1")) {
                                    facebookFlag = true;
                                }
                                if (!data.isNull("google") && data.getString("google").equals("1")) {
                                    googleFlag = true;
                                }
                                if (!facebookFlag && !googleFlag) {
                                    Loml_CallBack.getInstance().onBindAccountResult(false);
                                } else {
                                    Loml_CallBack.getInstance().onBindAccountResult(true);
                                }
                            } else {
                                String msg = dataJson.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                Loml_CallBack.getInstance().onBindAccountResult(false);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Loml_CallBack.getInstance().onBindAccountResult(false);
                }
            }
        });
    }

    /**
     * Parameters of the pending recharge. showGoogleRecharge sends them when it requests the order
     * id, and buyInApp receives them as well.
     */
    public Loml_PayParams twPayParams;

    /**
     * 充值
     */
    public void doPay(final Activity activity, Loml_PayParams mParams) {

        // Stored before the request so that any later Google purchase path reads these parameters.
        twPayParams = mParams;
        Loml_HttpRequestCenter.getInstance().doChargePlatformFlag(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                android.util.Log.v("orderstatu", result + " type" + Loml_Platform.GETORDER_STATU);
                // A reply of "-1" counts as a network failure and only shows the tw_net_error
                // toast. Any other reply marks the order status as ended and picks a payment path.
                if (!result.equals("-1")) {
                    Loml_Platform.GETORDER_STATU = Loml_Platform.GETORDER_END;
                    // RechargeType takes priority over the server reply. THIRD_TYPE always opens
                    // the chooser and ONLYTHIRD_TYPE always opens Loml_PayActivity; only other
                    // types let the reply decide.
                    if (RechargeType.getType() == RechargeType.THIRD_TYPE) {
                        // The chooser and Google paths use the activity from setOversCallback,
                        // while Loml_PayActivity starts from the activity passed in here.
                        Loml_ControlCenter.getInstance().enterChooseRechargeCenter(mActivity);
                    } else if (RechargeType.getType() == RechargeType.ONLYTHIRD_TYPE) {
                        Intent intent = new Intent(activity, Loml_PayActivity.class);
                        activity.startActivity(intent);
                    } else {

                        // Server mode: "0" or an empty string goes straight to Google billing, "1"
                        // opens the chooser, and "2" opens Loml_PayActivity. Any other value falls
                        // back to the chooser, so a reply of "5" opens the chooser.
                        if (result.equals("0") || result.equals("") || result == null) {
                            showGoogleRecharge(mActivity);
                        } else if (result.equals("1")) {//选择模式
                            Loml_ControlCenter.getInstance().enterChooseRechargeCenter(mActivity);
                        } else if (result.equals("2")) {
                            Intent intent = new Intent(activity, Loml_PayActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Loml_ControlCenter.getInstance().enterChooseRechargeCenter(mActivity);
                        }
                    }
                } else {
                    Log.i(TAG, "result is null");
                    String netErr = UtilCom.getInfo().getActivity().getString(UtilCom
                            .getIdByName("string", "tw_net_error"));
                    ToastUtils.toastShow(activity, netErr);
                }
            }
        });
    }

    /**
     * Order id and pkey from the latest successful order reply. Each purchase overwrites both
     * values; only order is passed on to buyInApp.
     */
    String order = "";
    String pkey = "";

    public void showGoogleRecharge(Activity activity) {
        // Runs the Play-services check on the UI thread because it may show a message. If the
        // check fails, no order is requested.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkPlayServices()) {
                    Loml_HttpRequestCenter.getInstance().doGetOrderId(twPayParams,
                            new HttpRequestCallBack() {
                                @Override
                                public void httpRequestCallBackListener(String result) {
                                    try {
                                        JSONObject data = new JSONObject(result);
                                        // On ret 1, the nested data string holds orderID and pkey.
                                        // optString yields an empty string when a key is missing,
                                        // and buyInApp is still called with that value.
                                        if (data.getInt("ret") == 1) {
                                            JSONObject resultObj = new JSONObject(data.getString("data"));
                                            order = resultObj.optString("orderID");
                                            pkey = resultObj.optString("pkey");

                                            Log.i(TAG, "order : " + order);

                                            // The pay flags are set and the purchase starts on the
                                            // UI thread, whichever thread delivers the server
                                            // reply.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Loml_Platform.CTRL_TYPE = Loml_Platform.CTRL_PAY;
                                                    Loml_Platform.PAY_STUTE = Loml_Platform.PAY_BEGIN;
                                                    GooglePlay.getInstance().buyInApp(mActivity,
                                                            order, twPayParams);
                                                }
                                            });
                                        } else {
                                            // A ret other than 1 shows the server msg. A JSON
                                            // error is only printed, so the user sees nothing.
                                            Toast.makeText(mActivity, data.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            }
        });
    }

    public boolean checkPlayServices() {
        // There are two gates that show the same message: first the flag from
        // Loml_LoginGooglePlay, then a live availability check against mActivity. If either fails,
        // the method returns false and no order is created.
        if (!Loml_LoginGooglePlay.googleserviceFlag) {
            String tipTitle = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis"));
            String tipContent = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
            UtilCom.showMessage(tipTitle, tipContent);
            return false;
        }

        final int googlePlayServicesCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (googlePlayServicesCheck != ConnectionResult.SUCCESS) {
            String tipTitle = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis"));
            String tipContent = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip"));
            UtilCom.showMessage(tipTitle, tipContent);
            return false;
        }
        return true;
    }

    /**
     * Callback monitoring.
     */
    public interface TwCallBackListener {
        /**
         * Initialization callback result.
         */
        public void onInitResult();

        /**
         * Login callback results
         */
        public void onLoginResult(Loml_UserInfo userInfo);

        /**
         * Payment callback results
         *
         * @param state payment state
         */
        public void onPayResult(int state);

        /**
         * Logout callback result
         */
        public void onLogoutResult();

        /**
         * Sharing callback results
         */
        public void onShareResult(boolean isSuccess);

        /**
         * DZ callback result
         */
        public void onDZResult(boolean isSuccess);

        /**
         * Callback Result of Binding
         */
        public void onBindResult(boolean isSuccess);

        /**
         * Switch Account Callback Result
         */
        public void onSwitchAccount(Loml_UserInfo userInfo);

        /**
         * Callback results of account upgrade
         */
        public void onAccountUpgrade(Loml_UserInfo userInfo);

        /**
         * Callback Result of AccountBinding Status
         */
        public void onBindAccountResult(boolean isSuccess);
    }
}
