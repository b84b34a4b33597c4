/*
 * Holds the game's result listeners in static fields and turns Handler messages into callbacks:
 * each listener class overrides handleMessage to pass msg.what on as a result code. Each field
 * holds one listener at a time, so storing a new one replaces the last, and mHandler is a shared
 * Handler slot.
 */
package com.valratec.mobile;

import android.os.Handler;
import android.os.Message;

import com.valratec.mobile.base.Loml_NetReturnCode;

public class OversCallBackListener {
    public static Handler mHandler;
    public static abstract class OnLoginProcessListener extends Loml_CallBackBaseListener {
        public abstract void finishLoginProcess(int msgCode);
        public abstract void finishLogoutProcess(int msgCode);
        public void handleMessage(Message msg){
            // The logout codes are routed to finishLogoutProcess. Every other what value counts
            // as a login result.
            if (msg.what == Loml_NetReturnCode.LOGOUT_ACCOUNT_FAIL || msg.what == Loml_NetReturnCode.LOGOUT_ACCOUNT_SUCCESS){
                finishLogoutProcess(msg.what);
            }else {
                finishLoginProcess(msg.what);
            }
        }
    }

    public  static OnLoginProcessListener mOnLoginProcessListener;


    public static abstract class OnCallbackListener extends  Loml_CallBackBaseListener{
        public abstract void callback(int msgCode);
        public void handleMessage(Message msg){
            callback(msg.what);
        }
    }

    public static  OnCallbackListener mLogoutListener;
    public static  OnCallbackListener mRegisterListener;
    public static OnCallbackListener mChangePasswordListener;

    public static abstract class OnPayProcessListener extends Loml_CallBackBaseListener {
        public abstract void finishPayProcess(int msgCode);
        public void handleMessage(Message msg){
            finishPayProcess(msg.what);
        }
    }

    public static  OnPayProcessListener mOnPayProcessListener;

    /**
     * A plain interface rather than a Loml_CallBackBaseListener, so it takes no Message and is
     * called directly through onExitPlatform.
     */
    public interface OnExitPlatformListener {
        public void onExitPlatform();
    }

    public static OnExitPlatformListener mExitPlatformListener;

}
