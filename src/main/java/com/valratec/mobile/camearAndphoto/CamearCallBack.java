/*
 * Keeps one shared listener and the activity it was set with; the listener receives a Bitmap
 * through onCCBResult.
 */
package com.valratec.mobile.camearAndphoto;

import android.app.Activity;
import android.graphics.Bitmap;

public class CamearCallBack {
    private static CamearCallBack mInstance;
    private Activity mActivity;
    public CamearCallBackListener mCallBack;

    private CamearCallBack(){

    }
    public static CamearCallBack getInstance(){
        if (mInstance==null){
            mInstance=new CamearCallBack();
        }
        return mInstance;
    }

    /**
     * The activity is always replaced, even by null, while a null listener keeps the one set
     * before.
     */
    public void setCallback(Activity act, CamearCallBackListener camearCallback) {
        this.mActivity=act;
        if(camearCallback!=null){
            mCallBack=camearCallback;
        }
    }

    public interface CamearCallBackListener{
        void onCCBResult(Bitmap bitmap);
    }
}
