/*
 * Base for typed request services. A subclass supplies the response Type and a parameter map,
 * calls an entry point, and gets the parsed BaseData subtype through onNext when the server's ret
 * is 1, or a message through onError otherwise. The issue path adds player data to the map,
 * encodes it into a form body, posts it on an AsyncTask with an optional progress dialog, and
 * parses the reply in onPostExecute. The gift paths let Loml_HttpRequestCenter make the request
 * and parse the string its callback returns. The map, body string, task and dialog are instance
 * fields that each call overwrites.
 */
package com.valratec.mobile.net.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.BaseData;
import com.valratec.mobile.net.net.HttpCallResult;
import com.valratec.mobile.net.net.HttpUtility;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.net.utilss.json.JsonUtility;
import com.valratec.mobile.net.utilss.reflection.ReflectionUtils;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.TwSPUtils;
import com.valratec.mobile.utils.UtilCom;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 开始做网络，和主线程通信
 */
public abstract class CommService<T extends BaseData> extends BaseService {
    /**
     * Resolved through ReflectionUtils.discoverType before every JSON parse, so it must describe
     * T.
     */
    private Type mType;
    /**
     * Owned by the caller and filled in place by commomData, so the caller's map gains these keys
     * and loses any earlier values under the same names.
     */
    private Map<String, Object> map;
    /**
     * Form body built by commomData and posted by doGetData; stays null until commomData finishes
     * once without error.
     */
    private String mParameters;
    private Context mContext;
    /**
     * Only the four-argument constructor sets this; the other leaves it false, so no dialog is
     * shown.
     */
    private Boolean isShowDia = false;
    /**
     * Created lazily and set back to null on hide, so the next request builds a fresh dialog.
     */
    private ProgressDialog loadingDialog;
    private T t;
    private String TAG = "CommService";

    public CommService(Context context, Type type, Boolean isShowDia, Map<String, Object> map) {
        mContext = context;
        mType = type;
        this.isShowDia = isShowDia;
        this.map = map;
    }

    public CommService(Context context, Type type, Map<String, Object> map) {
        mContext = context;
        mType = type;
        this.map = map;
    }

    /* 提单 */
    public void postIssue() {
        commomData(); //顶部通用数据
        doGetData(ISSUE_URL);
    }

    /** 礼物中心 */
    public void postGift() {
        doGetGiftCenter(GIFT_CENTER);
    }

    //通用数据部分  区服  玩家ID 玩家昵称
    private void commomData() {
        try {
            map.put("appid", Loml_BaseInfo.gAppId);
            map.put("serverid", "" + Loml_Platform.getInstance().mExtraData.getServerId());
            if (Loml_UserInfo.getInstance().getUserName() != null) {
                map.put("uname", Loml_UserInfo.getInstance().getUserName());
            } else {
                // A null value here is later turned into the text "null" by String.valueOf and
                // sent in the body.
                map.put("uname", null);
            }

            if ((Loml_Platform.getInstance().mExtraData != null)
                    && (Loml_Platform.getInstance().mExtraData.getRoleId() != null)) {
                map.put("role_id", Loml_Platform.getInstance().mExtraData.getRoleId());
            } else {
                map.put("role_id", TwSPUtils.get(mContext, "roleId", "0"));
            }
            if ((Loml_Platform.getInstance().mExtraData != null)
                    && (Loml_Platform.getInstance().mExtraData.getRoleName() != null)) {
                map.put("role_name", Loml_Platform.getInstance().mExtraData.getRoleName());
            } else {
                map.put("role_name", TwSPUtils.get(mContext, "roleName", "0"));
            }
            map.put("os", "android");
            StringBuilder stringBuilder = new StringBuilder();
            // Pairs follow the iteration order of the caller's map, so their order depends on the
            // map type passed in.
            for (String key : map.keySet()) {
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(java.net.URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8"));
                stringBuilder.append("&");
            }
            if (stringBuilder.length() > 0) {
                // Drops the trailing "&"; a map holding only os=android gives "os=android".
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                Log.i(stringBuilder.toString());
            } else {
                Log.i("issuePost 参数为空");
            }
            mParameters = stringBuilder.toString();
        } catch (Exception e) {
            android.util.Log.e(TAG, "CommService---" + e.getMessage());
            e.printStackTrace();
        }
    }

    private AsyncTask<String, Integer, String> issuePostAsyncTask;
    private void doGetData(final String url) {
        issuePostAsyncTask = new AsyncTask<String,Integer,String>() {
            @Override
            protected String doInBackground(String... params) {
                // Runs off the main thread; a null result or null body becomes "", so
                // onPostExecute always receives a string.
                HttpCallResult httpCallResult = callHttpRequestAndResponse(url, "utf8", mParameters, HttpMethod.POST);
                if (httpCallResult == null || httpCallResult.result == null) {
                    return "";
                } else {
                    return httpCallResult.result;
                }
            }
            protected void onPreExecute() {
                if (isShowDia) {
                    // The wait text comes from the string resource tw_progress_wait, looked up
                    // through the current activity.
                    String waitMessage = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_progress_wait"));
                    showProgressDialog(waitMessage);
                }
            }
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Hidden before parsing so the dialog closes whether the reply succeeds or fails.
                hideProgressDialog();
                if (result != null) {
                    try {
                        BaseData data = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), result);
                        // ret 1 means success; any other value shows the server message as a toast
                        // and also passes it to onError.
                        if (data.getRet()==1) {
                            onNext((T)data);
                        }else{
                            ToastUtils.toastShow(mContext,data.getMsg());
                            onError(data.getMsg());
                        }
                    } catch (Exception e) {
                        // A reply that fails to parse goes to onError with the exception message
                        // and no toast.
                        android.util.Log.e(TAG, "CommService.onPostExecute类解析异常" + e.getMessage());
                        onError("" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    onError(result);
                }
            }
        };
        // The "" argument is ignored; the background step posts to the url captured from
        // doGetData.
        issuePostAsyncTask.execute("");
    }

    /**
     * Builds no body and shows no dialog; it parses the callback string with the same ret rule as
     * doGetData.
     */
    private void doGetGiftCenter(final String url) {
        Loml_HttpRequestCenter.getInstance().doGiftCenter(new HttpRequestCallBack(){
            @Override
            public void httpRequestCallBackListener(String value) {
                Log.i("Twgiftcenter", value);
                try {
                    BaseData data = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), value);
                    if (data.getRet()==1) {
                        onNext((T)data);
                    }else{
                        ToastUtils.toastShow(mContext,data.getMsg());
                        onError(data.getMsg());
                    }
                } catch (Exception e) {
                    onError("" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * codeNum goes to dogetGiftItem unchanged; the reply is handled exactly as in doGetGiftCenter.
     */
    public void doGetGiftData(String codeNum) {
        Loml_HttpRequestCenter.getInstance().dogetGiftItem(codeNum, new HttpRequestCallBack(){
            @Override
            public void httpRequestCallBackListener(String value) {
                Log.i("Twgiftcenter", value);
                try {
                    BaseData data = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), value);
                    if (data.getRet()==1) {
                        onNext((T)data);
                    }else{
                        ToastUtils.toastShow(mContext,data.getMsg());
                        onError(data.getMsg());
                    }
                } catch (Exception e) {
                    onError("" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same parsing and ret handling as the other gift calls, using this instance's mType.
     */
    public void dogetGiftRecord() {
        Loml_HttpRequestCenter.getInstance().dogetGiftRecord(new HttpRequestCallBack(){
            @Override
            public void httpRequestCallBackListener(String value) {
                Log.i("dogetGiftRecord",value);
                try {
                    BaseData data = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), value);
                    if (data.getRet()==1) {
                        onNext((T)data);
                    }else{
                        ToastUtils.toastShow(mContext,data.getMsg());
                        onError(data.getMsg());
                    }
                } catch (Exception e) {
                    onError("" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gets the parsed object through an unchecked cast to T, so a mType that does not match T
     * surfaces only where T is used.
     */
    protected abstract void onNext(T t);

    /**
     * Does nothing by default; subclasses override it to react to server errors and parse
     * failures.
     */
    protected void onError(String msg) {

    }

    private void showProgressDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
        }
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        // The empty listener means cancelling only closes the dialog; the request still runs and
        // still reaches onNext or onError.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        loadingDialog.show();
    }

    private void hideProgressDialog() {
        // Returns without action when no dialog exists, as happens when isShowDia is false.
        if (loadingDialog == null)
            return;
        loadingDialog.dismiss();
        loadingDialog = null;
    }
}
