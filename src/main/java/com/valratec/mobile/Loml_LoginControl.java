/*
 * Coordinates login state through a lazily created singleton. It restores the last credentials
 * from preferences or a history list, and after a successful login it records the session in
 * Loml_UserInfo and preferences before notifying callbacks and tracking. A Handler can also be
 * stored statically for other code to fetch.
 */
package com.valratec.mobile;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valratec.mobile.haiwai.Loml_AppsFlyerControl;
import com.valratec.mobile.haiwai.Loml_CallBack;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.ImageUtils;

import java.util.List;

/**
 * Class desc:单例
 */

public class Loml_LoginControl {

    private static final String TAG = "Loml_LoginControl";
    private static Loml_LoginControl mLoginControl = null;
    private static Handler mHandler;

    private Loml_LoginControl() {

    }

    public static Loml_LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new Loml_LoginControl();
        }
        return mLoginControl;
    }

    public static Handler getmHandler() {
        return mHandler;
    }

    public static void setmHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * The saved preference account takes priority. If none is saved, the last entry of historyList
     * is used, and otherwise an empty LoginInfo is returned. For example, a list of three entries
     * yields index 2.
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> historyList) {
        LoginInfo loginInfo = new LoginInfo();
        String usr = ImageUtils.getStringKeyForValue(context, "overssdk_account");
        String pwd = ImageUtils.getStringKeyForValue(context, "overssdk_password");
        if (TextUtils.isEmpty(usr)) {

            if (historyList != null && historyList.size() > 0) {
                // The returned object is the list element itself, so changes made to it also show
                // in historyList.
                loginInfo = historyList.get(historyList.size() - 1);
                Log.i(TAG, "u:" + loginInfo.getU() + ", ");
            }

        } else {
            loginInfo.setU(usr);
            loginInfo.setP(pwd);
        }
        return loginInfo;
    }

    /* 登陆成功后保存信息 sp */
    public void loginSuccess(Context context, String uid, String userName, String pwd, String token, String type) {
        // User info is updated first so that requests built afterwards carry the new token as
        // phpsessid.
        Loml_UserInfo.getInstance().setUid(uid);
        Loml_UserInfo.getInstance().setUserName(userName);
        Loml_UserInfo.getInstance().setToken(token);
        Loml_UserInfo.getInstance().setType(type);
        ImageUtils.setSharePreferences(context, "overssdk_account", userName);
        // Only the MD5 digest is kept; doLogin sends a 32-character password as a digest (type 2).
        ImageUtils.setSharePreferences(context, "overssdk_password", TextUtils.isEmpty(pwd) || pwd.length() == 32 ? pwd : MD5.getMD5String(pwd));
        // The temporary checkbox state is copied into the persistent auto-login flag on every
        // successful login.
        boolean checkIsAuto = ImageUtils.getStringKeyForBoolValue(context, "overssdk_checkbox_stute_temp");
        //自动登陆根据是否 是自动登陆值保存状态
        ImageUtils.setSharePreferences(context, "overssdk_is_auto_login", checkIsAuto);
        // Callbacks run only after the user info and preferences are saved, so listeners see the
        // new login.
        Loml_CallBack.getInstance().onLoginResult();
        Loml_AppsFlyerControl.getInstance().onTrackLoginEvent(context);

        Loml_CallBack.getInstance().queryBindResult(context);

    }

    /**
     * 初始化必须信息
     */
    public void init(Context context) {
        try {
            // Any failure while setting the device id is swallowed, so init never throws, but the
            // id may stay unset.
            Lhwl_ApplicationContext.shareContext().setUdid(context);
        } catch (Throwable e) {
        }

    }


}
