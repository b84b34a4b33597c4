/*
 * Exposes one process-wide entry point that a game calls for SDK setup, login, payment, account
 * switching, sharing, role data reporting and lifecycle forwarding. Most calls pass through a 300
 * ms repeat-tap check and a check that a user uid is set before they delegate to
 * Loml_ControlCenter, Loml_CallBack or the Facebook, Google and Play Games controls. State is
 * shared through fields: isAPPinit gates login and account switching, GETORDER_STATU refuses a
 * second order while one is marked as started, and CTRL_TYPE picks which handler receives
 * fomf_OnActivityResult. fomf_InitSDK builds the app info and the sign-in helper, and registers
 * the game's listener with Loml_CallBack.
 */
package com.valratec.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.valratec.mobile.activity.Loml_LoginGooglePlay;
import com.valratec.mobile.base.Loml_AppInfo;
import com.valratec.mobile.base.Loml_CommonFunctionUtils;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.camearAndphoto.CamearPhotoControl;
import com.valratec.mobile.haiwai.Loml_CallBack;
import com.valratec.mobile.haiwai.Loml_FaceBookControl;
import com.valratec.mobile.haiwai.Loml_FaceBookGameRequestDialog;
import com.valratec.mobile.haiwai.Loml_FaceBookShareControl;
import com.valratec.mobile.haiwai.Loml_FirebaseControl;
import com.valratec.mobile.haiwai.Loml_GooglePlayControl;
import com.valratec.mobile.haiwai.Loml_PlayGamesControl;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.model.Loml_PayParams;
import com.valratec.mobile.net.model.Loml_UserExtraData;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.orderSyn.Budan;
import com.valratec.mobile.service.AdvanceLoadX5Service;
import com.valratec.mobile.statistics.util.Util;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.IsFastClickUtils;
import com.valratec.mobile.utils.TwSPUtils;
import com.valratec.mobile.utils.UtilCom;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 接入tw SDK主要接口
 */
public class Loml_Platform {

    public static int sdkType = 1;
    public static int tongJiType = 1;
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static Loml_Platform commplatform;

    /**
     * Creates the instance on the first call and returns that same object afterward; the private
     * constructor makes this the only way to obtain one.
     */
    public static Loml_Platform getInstance() {
        if (commplatform == null) {
            commplatform = new Loml_Platform();
        }
        return commplatform;
    }
    /**
     * Facebook setup is separate from fomf_InitSDK, which does not call it.
     */
    public void twInitFacebook(Activity context){
        Loml_FaceBookControl.getInstance().initFaceBook(context);
    }






    /** FACEBOOK是否初始化 */
    public boolean isFaceBook() {
        // Returns the flag last stored by setFaceBook; it starts false, and nothing else in this
        // class changes it.
        return isFaceBook;
    }

    /** FACEBOOK是否初始化 */
    public void setFaceBook(boolean isFaceBook) {
        this.isFaceBook = isFaceBook;
    }

    /**
     * 初始化SDK
     */
    public void fomf_InitSDK(final Activity activity, Loml_CallBack.TwCallBackListener mCallBackListener)  {

        // App info from manifest metadata reaches Loml_ControlCenter before Firebase, the device
        // id and the login control are set up.
        initAppInfo(activity);
        Loml_FirebaseControl.getInstance().initFireBase(activity);

        UtilCom.setIMEI(activity);
        Loml_LoginControl.getInstance().init(activity);
        String isInstall= ImageUtils.getStringKeyForValue(activity,"overssdk_install");
        // The install event is tracked whenever the stored "overssdk_install" value is empty or
        // anything other than "1"; this method does not write that value itself.
        if(TextUtils.isEmpty(isInstall) || !isInstall.equals("1")){
            Loml_ControlCenter.getInstance().eventTrack(activity,"install");
        }

        // A new Google sign-in helper is built on every init call, replacing any earlier one in
        // loginGooglePlay.
        loginGooglePlay=new Loml_LoginGooglePlay(activity);

        Loml_CallBack.getInstance().setOversCallback(activity,mCallBackListener);
        // The X5 web core is pre-initialized only when it is not already initialized; the preload
        // service starts either way.
        if (!QbSdk.isTbsCoreInited()){

            QbSdk.preInit(activity,null);
        }
        Intent intent=new Intent(activity,AdvanceLoadX5Service.class);
        activity.startService(intent);
         //如果需要开启崩溃分析，在正式版时候调用都为false ，代表不开启
         UtilCom.setIsOpenBuglyLog(false);
        GooglePlay.getInstance().initGoogle(activity);
        // The init result reaches the game synchronously, before the delayed doInit below has run.
        Loml_CallBack.getInstance().onInitResult();
        Loml_BaseInfo.paramOut();


        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the UI thread; the server-side doInit then runs 800 ms later.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        Loml_ControlCenter.getInstance().doInit(activity);
                        Log.i(TAG,"init success");
                    }
                },800);
        // Logged right away, and the runnable logs the same text again after doInit.
        Log.i(TAG,"init success");

    }
    /**
     * autoLogin reads this value to pick a provider: "2" Facebook, "4" Google, "7" Play Games; any
     * other value falls through to fast registration.
     */
    public void setLoginType(Activity activity ,String loginType){
        ImageUtils.setSharePreferences(activity,"overssdk_type",loginType);
    }
    /**
     * Stored as given; nothing in this class reads it back.
     */
    public void setLijihaopingType(Activity activity ,String lijihaopingType){
        ImageUtils.setSharePreferences(activity,"share_liji_haoping",lijihaopingType);
    }

    public void initAppInfo(Activity activity) {

        Loml_AppInfo info = new Loml_AppInfo();
        info.setActivity(activity);
        info.setCtx(activity);
        // Prefixing "" turns each metadata value into a string, e.g. an int FF_APP_ID of 1001
        // becomes "1001", and a null string would become the text "null".
        info.setAppId(""+ Util.getIntFromMateData(activity,"FF_APP_ID"));
        info.setAppKey(""+Util.getStringFromMateData(activity,"FF_APP_KEY"));
        info.setSdkVersion(""+Util.getStringFromMateData(activity,"BUGLY_APP_VERSION"));

        Loml_ControlCenter.getInstance().inital(info);

    }
    /**
     * 设置横竖屏模式
    */
    public void fhwf_SetScreenOrientation(int value) {
        // The value is passed on unchanged; the SCREEN_ORIENTATION_* constants below define 0
        // portrait, 1 landscape and 2 auto.
        Loml_ControlCenter.getInstance().setScreenOrientation(value);
    }

    /**
     * 调用购买接口
     * @param activity 一般传递当前activity
     * @param params
     */
    public void fomf_Pay(Activity activity, Loml_PayParams params) {

        // A call that the 300 ms repeat check rejects is dropped with only a log line; no toast or
        // callback reaches the game.
        if(IsFastClickUtils.isFastClick(300)){
            android.util.Log.e(TAG, "twPay多次点击，返回...................");
            return;
        }
        // Payment needs a logged-in uid; without one the "tw_please_login" toast is shown and
        // nothing is sent.
        if(!TextUtils.isEmpty(  Loml_UserInfo.getInstance().getUid())){

            params.setUserName( Loml_UserInfo.getInstance().getUserName());
            params.setGameId(Loml_BaseInfo.gAppId);
            params.setPlat("Android");

            // GETORDER_STATU is set to GETORDER_BEGIN (3) before doPay, so any later fomf_Pay gets
            // the "tw_donot_order" toast until other code stores a different value; this class
            // only ever assigns GETORDER_BEGIN.
            if(GETORDER_STATU!=GETORDER_BEGIN){
                GETORDER_STATU = GETORDER_BEGIN;

                Loml_CallBack.getInstance().doPay(activity, params);
            }else{

                Toast.makeText(activity , activity.getString(UtilCom.getIdByName(activity, "string", "tw_donot_order")), Toast.LENGTH_SHORT).show();
            }
            // The product id is logged whether or not the order was started.
            android.util.Log.i(TAG, "params.getPruductId()  :  " + params.getPruductId());
        }else{

            Toast.makeText(activity , activity.getString(UtilCom.getIdByName(activity, "string", "tw_please_login")), Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * 退出登陆
     * @param activity 一般传递当前activity
     */
    public void fomf_Logout(Activity activity) {
        android.util.Log.v("twplatform", "fomf_Logout  1");
        // Logout skips the repeat check, the init check and the login check; it is handed straight
        // to Loml_CallBack.
        Loml_CallBack.getInstance().logout(activity);
    }

    /**
     * 调用登陆或注册接口
     *
     * @param context
     *            一般传递当前activity
     */
    public void fomf_chooselogin(final Activity context, boolean isOnClick ) {
        // With isOnClick false the 300 ms double-tap guard is skipped, so programmatic calls are
        // never dropped.
        if(IsFastClickUtils.isFastClick(300) && isOnClick){

            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        // When the SDK is not marked as initialized, the tip is shown and doInit is retried, but
        // the login request is not queued and must be made again.
        if(!isAPPinit){

            Toast.makeText(context, context.getString(UtilCom.getIdByName(context, "string", "tw_init_tip")), Toast.LENGTH_SHORT).show();;
            Loml_ControlCenter.getInstance().doInit(context);
            return;
        }

        if(context != null){

            // The rest runs on the UI thread, so the checks below happen after this method has
            // returned.
            context.runOnUiThread(new Runnable() {
                public void run() {

                    // The shared app info and the control center are pointed at this activity
                    // before any login flow starts.
                    UtilCom.getInfo().setActivity( context);
                    UtilCom.getInfo().setCtx(context);
                    Loml_ControlCenter.getInstance().setContext(context);
                    Loml_ControlCenter.getInstance().eventTrack(context, "page_plat_success");
                    // This second double-click check applies regardless of isOnClick.
                    if (Util.isFastDoubleClick(context)) {

                        return;
                    }
                    // With no network the request ends silently, with no toast or callback.
                    if(!Loml_CommonFunctionUtils.isNetWorkAvailable(context)){

                        return;
                    } else {
                        // EU users must have stored consent "1" under "overssdk_is_protocol_auth";
                        // e.g. eu_country "1" with consent "0" opens the consent dialog instead of
                        // logging in.
                        if (InitInfo.getInstance().getData().getEu_country().equals("1")) {
                            String isAuth = ImageUtils.getStringKeyForValue(context, "overssdk_is_protocol_auth");
                            android.util.Log.v(TAG, "isAuth=" + isAuth);
                            if (isAuth.equals("1")) {
                                autoLogin(context);
                            } else {
                                Loml_ControlCenter.getInstance().showXieYiShouquan(context);
                            }
                        } else {
                            autoLogin(context);
                        }
                    }
                }
            });

        }else{
            Log.i(TAG,"fomf_chooselogin content null");
        }
    }
    /**
     * Picks a login provider from stored preferences. Play Games, when enabled, takes priority if
     * no first-login type is stored, or if it is "1" and the saved type is none of "2", "4" or
     * "7". Example: first type "1" and saved type "4" skips Play Games and runs Google login;
     * first type "1" and saved type "3" goes to Play Games.
     */
    public void autoLogin(Activity context){
        //首日登录优先使用Play Games
        String isFirstLogin = ImageUtils.getStringKeyForValue(context, "overssdk_firstlogintype");
        String logintype=ImageUtils.getStringKeyForValue(context,"overssdk_type");
        Log.i(TAG," autoLogin logintype="+ logintype + "  firstLoginType="+isFirstLogin);
        if (getInstance().isOpenPlayGames) {
            if(TextUtils.isEmpty(isFirstLogin) || (isFirstLogin.equals("1") && !logintype.equals("2") && !logintype.equals("4") && !logintype.equals("7"))){
                Loml_PlayGamesControl.getInstance().loginPlayGames(Loml_PlayGamesControl.LOGIN,context);
                return;
            }
        }
        // Any Throwable from a provider is caught and only printed, so a failing login leaves no
        // callback from here.
        try {
            if(logintype.equals("2")){
                Loml_FaceBookControl.getInstance().loginFacebook(true);
            }else if(logintype.equals("4")){
                Loml_GooglePlayControl.getInstance().loginGoogle(true);
            }else if(logintype.equals("7")){
                Loml_PlayGamesControl.getInstance().loginGoogle(true,context);
            }else {
                Loml_ControlCenter.getInstance().autoFastreg(context);
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否EU
     * @return
     */
    public boolean omff_checkIsEU() {
        // True when the server's init answer has eu_country "1".
        if(InitInfo.getInstance().getData().getEu_country().equals("1")){
            return true;
        }
        return false;
    }

    /**
     * 调用切换账号接口
     * @param activity 一般传递当前activity
     */
    public void fomf_switchAccount(Activity activity) {

        // The order of checks is repeat tap, then init, then login, so an uninitialized SDK shows
        // the init tip even for a logged-in user.
        if(IsFastClickUtils.isFastClick(300)){
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if(!isAPPinit ){

            Toast.makeText(activity , activity.getString(UtilCom.getIdByName(activity, "string", "tw_init_tip")), Toast.LENGTH_SHORT).show();;
            Loml_ControlCenter.getInstance().doInit(activity);
            return;
        }
        if(!TextUtils.isEmpty(  Loml_UserInfo.getInstance().getUid())){

            Loml_CallBack.getInstance().onSwitchAccountResult(activity);
        }else{

            Toast.makeText(activity , activity.getString(UtilCom.getIdByName(activity, "string", "tw_please_login")), Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * 调用绑定邮箱接口
     * @param activity 一般传递当前activity
     */
    public void fomf_bind(Activity activity) {
        if(IsFastClickUtils.isFastClick(300)){
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        // Binding checks login but not isAPPinit, and the request itself takes no activity.
        if(!TextUtils.isEmpty(  Loml_UserInfo.getInstance().getUid())){
            Loml_ControlCenter.getInstance().requestGetBindInfo();
        }else{

            Toast.makeText(activity , activity.getString(UtilCom.getIdByName(activity, "string", "tw_please_login")), Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * 调用fb分享链接接口
     * @param activity 一般传递当前activity
     */
    public void fomf_FBsharelink(Activity activity) {
        if(IsFastClickUtils.isFastClick(300)){
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if(!TextUtils.isEmpty(  Loml_UserInfo.getInstance().getUid())){



            // Sharing needs both a login and a non-empty fb_share_url from the init data; an empty
            // URL is only logged.
            if(!TextUtils.isEmpty(InitInfo.getInstance().getData().getFb_share_url()))
            {
                // The two empty strings fill the remaining share arguments.
                Loml_FaceBookShareControl.getInstance().sharelink(activity, InitInfo.getInstance().getData().getFb_share_url(),"","");
            }else{
                Log.i(TAG,"fhwf_sfblink : " + "url null");
            }
        }else{

            Toast.makeText(activity , activity.getString(UtilCom.getIdByName(activity, "string", "tw_please_login")), Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * 领取福利
     *
     * @param type
     */
    public void getReWard(int type) {
        // No repeat, init or login check; the type goes straight to the HTTP request.
        Loml_HttpRequestCenter.getInstance().doReWard(type);
    }

    /**
     * 调用点赞接口
     * @param activity 一般传递当前activity
     */
    public void fomf_dz(Activity activity) {
        if(IsFastClickUtils.isFastClick(300)){
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        // Unlike most calls this needs no login, only a non-empty fb_url.
        if(!TextUtils.isEmpty(InitInfo.getInstance().getData().getFb_url())){

            Loml_ControlCenter.getInstance().showWebCommon(InitInfo.getInstance().getData().getFb_url(),"dz");
        }else{
            Log.i(TAG,"fomf_dz : " + "url null");
        }
    }

    /**
     * 设置UTC时区
     *
     * @param activity
     */
    public void fomf_utc(Activity activity) {

        // Opens the time zone dialog with no repeat, init or login check.
        Loml_ControlCenter.getInstance().enterGmtUTCDialog(activity);
    }
    /**
     * 提交扩展数据
     * @param data 角色、区服扩展数据
     */
    public void fomf_SubmitExtendData(Loml_UserExtraData data) {
        // mExtraData is replaced even when no user is logged in, but nothing else happens in that
        // case.
        mExtraData = data;

        if(!TextUtils.isEmpty(Loml_UserInfo.getInstance().getUid())){
            Log.i(TAG,"dataType : " + mExtraData.getDataType());
            // Each role field is mirrored into preferences, and a null string or a serverId of 0
            // removes the key so a value from an earlier role does not stay behind; e.g. serverId
            // 0 deletes "serverId".
            if(mExtraData.getRoleId()!=null){

                TwSPUtils.put(Loml_BaseInfo.gContext.getApplicationContext(),"roleId",mExtraData.getRoleId());
            }else{

                TwSPUtils.remove(Loml_BaseInfo.gContext.getApplicationContext(),"roleId");
            }
            if(mExtraData.getRoleName()!=null){

                TwSPUtils.put(Loml_BaseInfo. gContext.getApplicationContext(),"roleName",mExtraData.getRoleName());
            }else {
                TwSPUtils.remove(Loml_BaseInfo. gContext.getApplicationContext(),"roleName");
            }
            if(mExtraData.getServerId()!=0){
                TwSPUtils.put(Loml_BaseInfo. gContext.getApplicationContext(),"serverId",mExtraData.getServerId());
            }else{

                TwSPUtils.remove(Loml_BaseInfo. gContext.getApplicationContext(),"serverId");
            }
            if(mExtraData.getServerName()!=null){

                TwSPUtils.put(Loml_BaseInfo. gContext.getApplicationContext(),"serverName",mExtraData.getServerName());
            }else{

                TwSPUtils.remove(Loml_BaseInfo. gContext.getApplicationContext(),"serverName");
            }
            // The server report is sent before purchases are consumed, Bugly is tagged and order
            // sync starts.
            Loml_ControlCenter.getInstance().upDataToServer( mExtraData.getDataType(), Loml_BaseInfo.gAppId,"1"
                    , mExtraData.getServerId(), mExtraData.getServerName(),
                    Loml_UserInfo.getInstance().getUid(), mExtraData.getRoleId(), mExtraData.getRoleName(),
                    mExtraData.getRoleLevel(), mExtraData.getMoneyNum());

            GooglePlay.getInstance().consumeAsyncInApp();
            // The Bugly user id is set only when isopen_bugly equals "1"; the comparison is
            // written so a null flag yields false.
            if("1".equals(Loml_BaseInfo.isopen_bugly)){
                CrashReport.setUserId("uid="+Loml_UserInfo.getInstance().getUid()+" roleid="+mExtraData.getRoleId()+" rolename= "+mExtraData.getRoleName());
            }
            android.util.Log.i(TAG, "1ISOPENBUG="+Loml_BaseInfo.isopen_bugly);
            Budan.getInstance().startSynOrder(1);
            // Firebase gets the uid first, then the role properties; the level is turned into text
            // by appending "".
            Loml_FirebaseControl.getInstance().setUserId(Loml_UserInfo.getInstance().getUid());
            Loml_FirebaseControl.getInstance().setUserProperty("roleid",mExtraData.getRoleId());
            Loml_FirebaseControl.getInstance().setUserProperty("rolename",mExtraData.getRoleName());
            Loml_FirebaseControl.getInstance().setUserProperty("rolelevel",mExtraData.getRoleLevel() + "");
        }
    }


    /**
     * 显示用户中心
     *
     * @param context
     */
    public void fomf_showUserCenter(final Activity context) {
        // Repeat tap and a null activity are checked here; the login check runs later on the UI
        // thread inside the runnable.
        if(IsFastClickUtils.isFastClick(300)){
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if(context  == null){
            android.util.Log.e(TAG, "context. null");
            return;
        }
        context.runOnUiThread(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(Loml_UserInfo.getInstance().getUid())) {
                    Loml_ControlCenter.getInstance().showUserCenter(context);
                } else {
                    String content = context.getString(UtilCom.getIdByName(context, "string", "tw_please_login"));
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 显示客服中心
     *
     * @param context
     */
    public void fomf_showCustomerService(final Activity context) {
        // Same guard order as fomf_showUserCenter, but a logged-in user gets the customer service
        // page.
        if(IsFastClickUtils.isFastClick(300)){
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if(context  == null){
            android.util.Log.e(TAG, "context. null");
            return;
        }
        context.runOnUiThread(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(Loml_UserInfo.getInstance().getUid())) {
                    Loml_ControlCenter.getInstance().showKF(context);
                } else {
                    String content = context.getString(UtilCom.getIdByName(context, "string", "tw_please_login"));
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Empty; like fomf_OnNewIntent, fomf_OnResume, fomf_OnPause, fomf_OnStop,
     * fomf_OnSaveInstanceState and fomf_OnConfigurationChanged, forwarding this callback has no
     * effect.
     */
    public void fomf_OnRestart() {

    }


    public  void fomf_OnNewIntent(Intent intent) {

    }
    /**
     * 请在onResume中调用
     */
    public void fomf_OnResume(Activity activity) {

    }

    /**
     * 请在onPause中调用
     */
    public void fomf_OnPause(Activity activity) {

    }

    /**
     * 请在onDestroy中调用
     */
    public void fomf_OnDestroy(Activity activity) {

        // Billing is released first; clearing isAPPinit then makes login and account switching
        // show the init tip and call doInit again.
        GooglePlay.getInstance().onDestroy(activity);
        getInstance().isAPPinit = false;
    }


    /**
     * 请在 onActivityResult中调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void fomf_OnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "fomf_OnActivityResult");
        Log.i(TAG, "CTRL_TYPE : " + CTRL_TYPE);
        // Dispatch depends on CTRL_TYPE, which starts at -1 and is not changed in this class; with
        // CTRL_PAY everything is ignored, and e.g. CTRL_TYPE -1 with a request code other than
        // RC_SIGN_IN matches no branch.
        if (CTRL_TYPE != CTRL_PAY) {
            // Request code RC_SIGN_IN is sent to Google sign-in whatever CTRL_TYPE is, as long as
            // CTRL_TYPE is not CTRL_PAY.
            if (CTRL_TYPE ==CTRL_GOOGLELOGIN||requestCode==Loml_LoginGooglePlay.RC_SIGN_IN) {

                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // 以下为后续处理可选项。
                Loml_GooglePlayControl.getInstance().handleSignInResult(result);
            } else if (CTRL_TYPE ==CTRL_FACEBOOK) {
                Loml_FaceBookControl

                        .getInstance().setFacebookCallBack(requestCode, resultCode, data);
            } else if (CTRL_TYPE == CODE_CAMERA_REQUEST || CTRL_TYPE== CODE_GALLERY_REQUEST || CTRL_TYPE==CODE_RESULT_REQUEST) {
                CamearPhotoControl.getInstance().onActivityResult(requestCode, resultCode, data);
            } else if (CTRL_TYPE == CTRL_FACEBOOK_GAMEREQUEST) {
                // The result is forwarded only once the dialog's callback manager has been
                // created; otherwise it is dropped.
                if (Loml_FaceBookGameRequestDialog.getInstance().callbackManager != null) {
                    Loml_FaceBookGameRequestDialog.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }else if (CTRL_TYPE == CTRL_FACEBOOK_SHARE) {
                if (Loml_FaceBookShareControl.getInstance().callbackManager != null) {
                    Loml_FaceBookShareControl.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }else if(CTRL_TYPE==CTRL_PLAY_GAMES_LOGIN){
                Loml_PlayGamesControl.getInstance().onActivityResult(requestCode,resultCode,data);
            }
        }
    }


    /**
     * 请在onStop中调用
     */
    public void fomf_OnStop() {

    }


    /**
     * 请在onSaveInstanceState调用
     * @param outState
     */
    public void fomf_OnSaveInstanceState(Bundle outState) {

    }
    /**
     * 请在onConfigurationChanged调用
     * @param newConfig
     */
    public void fomf_OnConfigurationChanged(Configuration newConfig) {

    }

    private boolean isFaceBook = false;


    private Dialog mDialog = null;

    /**
     * Printed under the "version" tag by fomf_PrintVersion.
     */
    private String version = "this SDK version is V1.0.0";

    /**
     * Starts as an empty object and is replaced on each fomf_SubmitExtendData call.
     */
    public Loml_UserExtraData mExtraData = new Loml_UserExtraData();


    public void fomf_PrintVersion() {
        Log.i("version", version);
    }
    // 判断是否显示悬浮 button
    public boolean isOpenFloatView = false;
    private String TAG="Twplatform";
    /**
     * Private, so getInstance is the only way to create the object.
     */
    private Loml_Platform() {

    }


    /**
     * Values meant for fhwf_SetScreenOrientation.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    public static final int SCREEN_ORIENTATION_AUTO = 2;

    public static final int SCREEN_CAPTURE = 99;

    /**
     * Values for CTRL_TYPE that fomf_OnActivityResult dispatches on; CTRL_LOGIN has no branch
     * there.
     */
    public static final int CTRL_FACEBOOK = 10;

    public static final int CTRL_PAY = 1;
    public static final int CTRL_LOGIN = 2;

    public static final int CODE_CAMERA_REQUEST = 21;

    public static final int CODE_GALLERY_REQUEST = 22;

    public static final int CODE_RESULT_REQUEST = 23;

    public static final int CTRL_GOOGLELOGIN = 11;

    public static final int CTRL_FACEBOOK_GAMEREQUEST = 30;

    public static final int CTRL_FACEBOOK_SHARE = 31;

    public static final int CTRL_PLAY_GAMES_LOGIN = 40;


    /**
     * 回调类型,
     */
    public static int CTRL_TYPE = -1;

    /**
     * Starts at 0, and fomf_Pay sets it to GETORDER_BEGIN when an order starts.
     */
    public static int GETORDER_STATU = 0;

    public static final int GETORDER_END = 4;

    public static int PAY_STUTE = -2;

    public static final int PAY_END = 6;
    public static final int PAY_BEGIN = 5;

    public static final int GETORDER_BEGIN = 3;

    /**
     * Checked by fomf_chooselogin and fomf_switchAccount; starts false and fomf_OnDestroy sets it
     * back to false.
     */
    public boolean isAPPinit = false;

    public boolean isEventTrack = true;

    public int giftLevel = 1;


    /**
     * When true, autoLogin may try Play Games before the saved provider; it defaults to false.
     */
    public boolean isOpenPlayGames=false;

    /**
     * Rebuilt by each fomf_InitSDK call.
     */
    Loml_LoginGooglePlay loginGooglePlay;


    /**
     * 是否埋点
     */
    public boolean isOpenAppsFLyer = true;


}
