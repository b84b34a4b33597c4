/*
 * Shares to Facebook through the SDK. A link goes through ShareDialog, and its outcome is reported
 * to the listener held by Loml_CallBack; a photo goes through ShareApi, and its outcome is shown
 * as a toast. initFacebookShareControl ties a ShareDialog and mActivity to an activity. sharelink
 * calls it itself, while sharePhoto needs it to have run earlier and then hands off to
 * CamearPhotoControl, whose bitmap arrives at camearCallBackListener for upload. The host must
 * pass activity results to callbackManager for the link share's callback to fire.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.camearAndphoto.CamearCallBack;
import com.valratec.mobile.camearAndphoto.CamearPhotoControl;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

/**
 * facebook 分享控制
 *
 */
public class Loml_FaceBookShareControl {
    private static Loml_FaceBookShareControl mInstance=null;
    /**
     * Made again whenever a different non-null activity is handed in, so it starts the share from
     * that activity.
     */
    ShareDialog shareDialog;

    /**
     * Public so the host can forward activity results to it.
     */
    public CallbackManager callbackManager;

    /**
     * Also used for the toasts and the CamearPhotoControl request in the photo paths.
     */
    private Activity mActivity;

    private Loml_FaceBookShareControl() {

    }

    public static Loml_FaceBookShareControl getInstance() {
        if (mInstance == null) {
            synchronized (Loml_FaceBookShareControl.class) {
                if (null == mInstance) {
                    mInstance = new Loml_FaceBookShareControl();
                }
            }
        }
        return mInstance;
    }


    public void initFacebookShareControl(Activity act){
        // A null act changes nothing. The dialog is rebuilt when none exists or when the activity
        // differs from the stored one.
        if(null!=act){
            if(null==shareDialog || act!=mActivity) {
                shareDialog = new ShareDialog(act);
            }
            mActivity=act;
        }
    }

    private void setCallbackManager(){
        callbackManager=CallbackManager.Factory.create();
    }


    /**
     * 分享链接
     * @param act
     * @param toFacebookUrl
     * @param title
     * @param Profile
     */
    public void sharelink(final Activity act, String toFacebookUrl, String title, String Profile){
        initFacebookShareControl(act);
        // A null act still works if an earlier call made a dialog. With no dialog or an empty URL,
        // the call ends and reports no result.
        if(null==shareDialog||TextUtils.isEmpty(toFacebookUrl)){return;}
        Loml_Platform.CTRL_TYPE = Loml_Platform.CTRL_FACEBOOK_SHARE;
        // Each share makes a new CallbackManager, so callbacks registered by earlier shares are no
        // longer reached through callbackManager.
        setCallbackManager();

        // Profile is used as both the description and the quote.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(toFacebookUrl))
                .setContentTitle(title)
                .setContentDescription(Profile)
                .setQuote(Profile).build();

        // Success reports true; cancel and error both report false, so the listener cannot tell
        // them apart.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                Loml_CallBack.getInstance()
                        .getCallBackListener()
                        .onShareResult(true);
            }

            @Override
            public void onCancel() {
                Loml_CallBack.getInstance()
                        .getCallBackListener()
                        .onShareResult(false);
            }

            @Override
            public void onError(FacebookException e) {
                Loml_CallBack.getInstance()
                        .getCallBackListener()
                        .onShareResult(false);
            }
        });
        // AUTOMATIC leaves the choice of how the dialog is shown to the SDK.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * 分享照片
     * @param title
     * @param Profile
     */
    public void sharePhoto(String title, String Profile){
        // The dialog itself is not used here. Checking it confirms that initFacebookShareControl
        // ran with an activity, which also set mActivity.
        if(null==shareDialog){
            String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_fail"));
            ToastUtils.toastShow(mActivity, tip);
            return;
        }

        // The upload starts only when CamearPhotoControl delivers a bitmap to
        // camearCallBackListener.
        CamearPhotoControl.getInstance().autoObtainCameraPermission(mActivity, camearCallBackListener);
    }

    /**
     * A null bitmap is ignored with no toast. Otherwise ShareApi posts the single photo without a
     * dialog, and each outcome is shown as a toast.
     */
    CamearCallBack.CamearCallBackListener camearCallBackListener=new CamearCallBack.CamearCallBackListener(){
        @Override
        public void onCCBResult(Bitmap bitmap) {
            if(null!=bitmap){
                // 转换bitmap 为sharephoto的builder 形式
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                ShareApi.share(new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        //成功
                        String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_suc"));
                        ToastUtils.toastShow(mActivity, tip);

                    }

                    @Override
                    public void onCancel() {

                        String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_cancel"));
                        ToastUtils.toastShow(mActivity, tip);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_fail"));
                        ToastUtils.toastShow(mActivity, tip);
                    }
                });
            }
        }
    };

    /**
     * 为测试所用
     * @param title
     * @param Profile
     */
    public void sharePhoto2(String title, String Profile){

        // Ignores title and Profile and shares a generated 100 by 100 solid red bitmap, with the
        // same toasts as the camera path.
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.parseColor("#FF0000"));

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        ShareApi.share(new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                //成功
                String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_suc"));
                ToastUtils.toastShow(mActivity, tip);

            }

            @Override
            public void onCancel() {

                String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_cancel"));
                ToastUtils.toastShow(mActivity, tip);
            }

            @Override
            public void onError(FacebookException e) {
                String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_fail"));
                ToastUtils.toastShow(mActivity, tip);
            }
        });
    }



    /**
     * Maps cancel, error and success to the same three toasts the photo paths use.
     */
    private FacebookCallback<Sharer.Result> facebookCallback=new FacebookCallback<Sharer.Result>(){

        @Override
        public void onCancel() {
            String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_cancel"));
            ToastUtils.toastShow(mActivity, tip);

        }

        @Override
        public void onError(FacebookException arg0) {
            String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_fail"));
            ToastUtils.toastShow(mActivity, tip);
        }

        @Override
        public void onSuccess(Sharer.Result arg0) {
            //监听分享 分享图片成功后展示
            String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_share_suc"));
            ToastUtils.toastShow(mActivity, tip);
        }

    };

    public void sharePhoto3(){
        // Same flow as sharePhoto but through autoObtainStoragePermission, and with no dialog
        // check first.
        CamearPhotoControl.getInstance().autoObtainStoragePermission(mActivity, camearCallBackListener);


    }
}
