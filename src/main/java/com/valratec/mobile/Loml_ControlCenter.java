/*
 * Acts as a process-wide singleton through which the game and the SDK's own screens reach login,
 * account, dialog and reporting features. inital() copies the app id, key, context and version
 * into static globals and loads the saved account list, and it must run before the request,
 * signing and dialog methods that read them. Most UI methods show a fragment dialog under a fixed
 * tag, reusing one already added under that tag. The network flows (auto login, fast registration,
 * init, event tracking, game data, bind info) build parameters with HttpParamsCommon and parse
 * JSON replies whose "ret" of 1 means success. They then update InitInfo, Loml_UserInfo and
 * Loml_Platform flags or open further dialogs. Shared state includes the activity mContext, the
 * single progress dialog mDialog and the account list persisted as JSON.
 */
package com.valratec.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.valratec.mobile.base.Loml_AppInfo;
import com.valratec.mobile.base.Loml_CommonFunctionUtils;
import com.valratec.mobile.base.Loml_ReturnCode;
import com.valratec.mobile.custom.CustProgressDialog;
import com.valratec.mobile.dialog.Loml_AppUpdateDialog;
import com.valratec.mobile.dialog.Loml_BigTextDialog;
import com.valratec.mobile.dialog.Loml_BindAccountDialog;
import com.valratec.mobile.dialog.Loml_ChooseRechargeDialog;
import com.valratec.mobile.dialog.Loml_GiftCenterDialog;
import com.valratec.mobile.dialog.Loml_GmtUTCDialog;
import com.valratec.mobile.dialog.Loml_LoginSuccessTip;
import com.valratec.mobile.dialog.Loml_NoticeDialog;
import com.valratec.mobile.dialog.Loml_ShouquanDialog;
import com.valratec.mobile.dialog.Loml_SwitchAccountDialog;
import com.valratec.mobile.dialog.Loml_SwitchAccountTipDialog;
import com.valratec.mobile.dialog.Loml_UserCenterDialog;
import com.valratec.mobile.dialog.Loml_WebDialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanChange2Dialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanChangeDialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanChangeNetErrorDialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanDelDialog;
import com.valratec.mobile.dialog.Loml_XieYiShouquanDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFChooseDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFDiaChatDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFEmailDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFOKDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFOnlineCICreateDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFOnlineCenterDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFPingFenDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFShowBitMapDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFShowImageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratec.mobile.haiwai.Loml_AppsFlyerControl;
import com.valratec.mobile.haiwai.Loml_FirebaseControl;
import com.valratec.mobile.haiwai.Loml_GooglePlayControl;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.http.CommomCallBack;
import com.valratec.mobile.net.http.Lhwl_HttpRequest;
import com.valratec.mobile.net.http.Lhwl_HttpUtils;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Loml_ControlCenter {
	/**
	 * Secondary context, set only through setContext2; eventTrack falls back to it for saving the
	 * install flag when mContext is null.
	 */
	public Context mContext2;
	/**
	 * The one progress dialog held at a time; setmDialog replaces it, showDialog shows it and
	 * cancelDialog dismisses it, so the network flows share whatever dialog was registered last.
	 */
	private Dialog mDialog;
	/**
	 * Lazily created by getInstance; all callers in this class go through it, so field state is
	 * shared process-wide.
	 */
	private static Loml_ControlCenter instance;
	/**
	 * Activity used as the FragmentManager source and toast context by most dialog and network
	 * methods; set by inital (from the app info) or setContext. Methods here without a catch, such
	 * as showBindAccount and showShouquan, throw if it is still null.
	 */
	private Activity mContext;
	private Handler handler;
	private int delayTime = 2000;
	/**
	 * Starts true and is cleared by cancelDialog; only setContinue turns it back on, so callers
	 * polling isContinue see a cancelled dialog as a stop signal.
	 */
	private boolean isContinue = true;
	private static final String TAG = "Loml_ControlCenter";
	/**
	 * Saved accounts, loaded from the "overssdk_account_list" preference in inital and rewritten
	 * as JSON after every updataLoginInfos call; new entries are inserted at the front.
	 */
	private List<LoginInfo> loginInfos = new ArrayList<LoginInfo>();

	private CustProgressDialog custProgressDialog;
	/**
	 * Static, so it is shared by every instance; autoLogin and autoFastreg set it to true when
	 * they start a request.
	 */
	private static boolean progressStart = false;
	Loml_LoginSuccessTip twLoginSuccessTip = null;
	/**
	 * Guards eventTrack so that the "page_plat_success" event is sent at most once while this
	 * singleton lives.
	 */
	boolean isPage_plat_success = false;
	String mLatestVersionName = "";

	private Loml_ControlCenter() {
	}

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	public void setmDialog(Dialog mDialog) {
		Loml_CommonFunctionUtils.cancelDialog(mDialog);
		this.mDialog = mDialog;
	}

	/**
	 * Synchronized so that a dismissal from a network callback and one from the UI thread do not
	 * interleave; besides dismissing, it clears isContinue, which stays false until
	 * setContinue(true).
	 */
	public synchronized void cancelDialog() {
		Loml_CommonFunctionUtils.cancelDialog(this.mDialog);
		isContinue = false;

	}

	/**
	 * Does nothing when no dialog was registered or it is already visible; userAutologin registers
	 * one through setmDialog before autoLogin calls this.
	 */
	public void showDialog() {
		if (null != mDialog) {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	/**
	 * The null check and creation are not guarded, so the first call is expected from one thread;
	 * every later call returns the same object.
	 */
	public static Loml_ControlCenter getInstance() {
		if (null == instance) {
			instance = new Loml_ControlCenter();
		}
		return instance;
	}

	/**
	 * Posts the toast to the UI thread because it is called from request callbacks such as the
	 * failure path in updateAcctountByUuid; returns silently when the app info or its activity is
	 * missing.
	 */
	public void toastNewWork() {
		if (UtilCom.getInfo() == null || UtilCom.getInfo().getActivity() == null) {
			return;
		}
		UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String msg = UtilCom.getInfo().getActivity().getString(
						UtilCom.getIdByName("string", "tw_net_error"));
				Toast.makeText(UtilCom.getInfo().getActivity(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Same toast as the no-argument version, but the string id is resolved against the given
	 * activity instead of the globally stored one, so it works before inital has stored app info.
	 */
	public void toastNewWork(final Activity act) {
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String msg = act.getString(UtilCom.getIdByName(act, "string", "tw_net_error"));
				Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取切换账号标记
	 */
	public boolean isRestartSwitchAccount() {
		// Reads a static flag in Loml_BaseInfo, so the value is shared with any other code that
		// reads or writes that field.
		return Loml_BaseInfo.gIsRestartWhenSwitchAccount;
	}

	/**
	 * 设置切换账号标记
	 */
	public void setRestartSwitchAccount(boolean isRestart) {
		Loml_BaseInfo.gIsRestartWhenSwitchAccount = isRestart;
	}

	/**
	 * 用于游戏方判断当前是否有登录成功
	 * 
	 * @param ctx
	 * @return
	 */
	public boolean isLogin(Context ctx) {
		// Only an empty stored account counts as logged out; any non-empty value, even a stale
		// one, returns true.
		String account = ImageUtils.getStringKeyForValue(ctx, "overssdk_account");
		if (account.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 游戏方应调接口获取account
	 * 
	 * @param ctx
	 * @return
	 */
	public String getAccount(Context ctx) {
		return ImageUtils.getStringKeyForValue(ctx, "overssdk_account");
	}

	/**
	 * 退出(或关闭)回调
	 */
	public void setOnExitPlatform(OversCallBackListener.OnExitPlatformListener l) {
		// A null listener is ignored, so the previously registered exit listener stays in effect.
		if (l != null)
			OversCallBackListener.mExitPlatformListener = l;
	}

	/**
	 * 
	 * @param info
	 *            应用信息，包含上下文、游戏ID和游戏KEY
	 */

	public int inital(Loml_AppInfo info) {
		// Returns TW_COM_PLATFORM_ERROR_PARAM when info, its context, app id or key is null, and
		// TW_COM_PLATFORM_SUCCESS otherwise. The globals below are read by the request and signing
		// code, so this must run first.
		if (info == null || info.getCtx() == null || info.getAppId() == null
				|| info.getAppKey() == null) {
			return Loml_ReturnCode.TW_COM_PLATFORM_ERROR_PARAM;
		}
		// 赋值全局变量
		UtilCom.setInfo(info);
		Loml_BaseInfo.gAppId = info.getAppId();
		Loml_BaseInfo.gAppKey = info.getAppKey();
		Loml_BaseInfo.gsdkVersion = info.getSdkVersion();
		Loml_BaseInfo.gContext = info.getCtx();
		BaseService.setUrl(BaseService.URLTYPE);
		// The saved account list, so that updataLoginInfos() adds to the accounts of earlier runs.
		List<LoginInfo> saved = new Gson().fromJson(ImageUtils.getStringKeyForValue(info.getCtx(),
				"overssdk_account_list"), new TypeToken<List<LoginInfo>>() {}.getType());
		// Gson returns null for an absent or empty stored string, in which case the existing
		// in-memory list is kept rather than replaced.
		if (saved != null) {
			loginInfos = saved;
		}
		// Makes the activity from the app info the default host for the fragment-based dialogs;
		// setContext can replace it later.
		this.mContext = info.getActivity();
		Log.i(TAG, "sdk version:" + Loml_ControlCenter.getInstance().getVersion());
		return Loml_ReturnCode.TW_COM_PLATFORM_SUCCESS;
	}

	/**
	 * 设置横竖屏
	 * 
	 * @param orientation
	 *            0：竖屏；1：横屏
	 */
	public void setScreenOrientation(int orientation) {
		// Any value other than 0 or 1 leaves the sensor default in place.
		int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		// For example, 0 stores SCREEN_ORIENTATION_PORTRAIT and 1 stores
		// SCREEN_ORIENTATION_LANDSCAPE in the static Loml_BaseInfo.screenOrientation for the SDK's
		// screens to read.
		switch (orientation) {
		case 0:
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 1:
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		}
		Loml_BaseInfo.screenOrientation = screenOrientation;
	}

	/**
	 * 设置上下文
	 */
	public void setContext(Activity ctx) {

		this.mContext = ctx;

	}

	/**
	 * 设置上下文
	 */
	public void setContext2(Context ctx) {

		this.mContext2 = ctx;

	}

	public String getVersion() {
		return "1.0";
	}

	/**
	 * 更新账号列表信息
	 */
	public void updataLoginInfos(LoginInfo loginInfo) {
		// Every entry whose getU() equals the new one's gets the new getP(), so duplicate entries
		// with the same getU() are all updated and none are removed.
		if (null != loginInfos) {
			if (loginInfos.size() > 0) {
				boolean isContained = false;
				for (int i = 0; i < loginInfos.size(); i++) {
					if (loginInfos.get(i).getU().equals(loginInfo.getU())) {
						loginInfos.get(i).setP(loginInfo.getP());
						isContained = true;
					}
				}
				// An unmatched entry goes to index 0, e.g. a list [a, b] plus new c becomes [c, a,
				// b]; an empty list simply receives it as its only entry.
				if (!isContained) {
					loginInfos.add(0, loginInfo);
				}
			} else {
				loginInfos.add(loginInfo);
			}
		}
		// The whole list is serialized and written on every call, even when nothing changed, so
		// the stored copy always mirrors the in-memory list.
		ImageUtils.writeAccount(new Gson().toJson(loginInfos));
	}

	/**
	 * 判断是否更改过游客账号
	 */
	public void isVisitorAccountModify(LoginInfo loginInfo) {
		// Reads through mContext, so this needs inital or setContext to have run; an empty stored
		// visitor value skips the whole update.
		String tourAcc = ImageUtils.getStringKeyForValue(mContext,
				"overssdk_visitor_account");
		if (loginInfo != null && !TextUtils.isEmpty(tourAcc)) {
			// Only when the given getU() equals the stored visitor account are both preferences
			// rewritten, which refreshes the stored visitor password to the given getP().
			if (loginInfo.getU().equals(tourAcc)) {
				ImageUtils.setSharePreferences(mContext, "overssdk_visitor_account",
						loginInfo.getU());
				ImageUtils.setSharePreferences(mContext, "overssdk_visitor_password",
						loginInfo.getP());
			}
		}

	}

	/**
	 * 
	 * @param ctx
	 *            上下文环境 MainApplication 或 MainActivity
	 * @param l
	 *            回调函数
	 */
	public void logout(Context ctx, OversCallBackListener.OnCallbackListener l) {

		// Turns off auto login in preferences immediately; the listener is only stored here, to be
		// called by whoever completes the logout.
		ImageUtils.setSharePreferences(ctx, "overssdk_is_auto_login", false);
		if (l != null) {
			OversCallBackListener.mLogoutListener = l;
		}

	}

	/**
	 * 显示公告
	 * 
	 * @param context
	 * @param title
	 * @param content
	 */
	public void showNotice(Context context, String title, String content) {
		try {
			// The context must be an Activity; a failed cast or a fragment error is caught below
			// and only printed.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			// Looking up the tag first means a second call reveals the existing notice instead of
			// stacking another one, and the new title and content are then ignored.
			Fragment fragment = manager.findFragmentByTag("showNotice");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
				ft.commitAllowingStateLoss();
			} else {
				Loml_NoticeDialog pd = new Loml_NoticeDialog();
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("content", content);
				pd.setArguments(bundle);
				ft.add(pd, "showNotice");
				// commitAllowingStateLoss lets the dialog be added even after the activity has
				// saved its state, at the cost of the change not surviving a state restore.
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到WEB页面
	 * 
	 * @param url
	 * @param json
	 */
	public void showWebCommon(String url, String json) {
		try {
			// No tag lookup is done here, so each call adds another web dialog under the same tag.
			Loml_WebDialog pd = new Loml_WebDialog();
			FragmentManager manager = mContext.getFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			// The caller's json string is passed to the dialog under the key "type", next to the
			// url.
			bundle.putString("type", json);
			pd.setArguments(bundle);
			ft.add(pd, "twwebcommon");
			ft.commitAllowingStateLoss();
		} catch (Throwable ignored) {
		}
	}

	/**
	 * 显示协议授权窗口
	 */
	public void showXieYiShouquan(Activity act) {

		// Has no try block and uses the given activity rather than mContext, so a null activity
		// throws to the caller; each call adds a new dialog because the tag is not looked up.
		Loml_XieYiShouquanDialog pd = new Loml_XieYiShouquanDialog();
		FragmentManager manager = act.getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		Bundle bundle = new Bundle();
		pd.setArguments(bundle);
		ft.add(pd, "showXieYiShouquan");
		ft.commitAllowingStateLoss();
	}

	public void showXieYiShouquanChange() {
		try {
			// Uses the stored mContext; a null context or a fragment error is caught and only
			// printed.
			FragmentManager manager = mContext.getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("showXieYiShouquanChange");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_XieYiShouquanChangeDialog pd = new Loml_XieYiShouquanChangeDialog();
				Bundle bundle = new Bundle();
				pd.setArguments(bundle);
				ft.add(pd, "showXieYiShouquanChange");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void showXieYiShouquanChange2() {
		try {
			// Same lookup-then-add pattern as showXieYiShouquanChange, with its own tag so the two
			// dialogs can coexist.
			FragmentManager manager = mContext.getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("showXieYiShouquanChange2");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_XieYiShouquanChange2Dialog pd = new Loml_XieYiShouquanChange2Dialog();
				Bundle bundle = new Bundle();
				pd.setArguments(bundle);
				ft.add(pd, "showXieYiShouquanChange2");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void showXieYiShouquanDel() {
		try {
			// Same lookup-then-add pattern with the "showXieYiShouquanDel" tag.
			FragmentManager manager = mContext.getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("showXieYiShouquanDel");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_XieYiShouquanDelDialog pd = new Loml_XieYiShouquanDelDialog();
				Bundle bundle = new Bundle();
				pd.setArguments(bundle);
				ft.add(pd, "showXieYiShouquanDel");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void showXieYiShouquanNetError() {
		try {
			// Same lookup-then-add pattern with the "showXieYiShouquanNetError" tag.
			FragmentManager manager = mContext.getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("showXieYiShouquanNetError");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_XieYiShouquanChangeNetErrorDialog pd = new Loml_XieYiShouquanChangeNetErrorDialog();
				Bundle bundle = new Bundle();
				pd.setArguments(bundle);
				ft.add(pd, "showXieYiShouquanNetError");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void showShouquan(Activity act) {
		// Reads the fragment manager of mContext, not of the act argument, and has no catch, so a
		// null mContext throws to the caller.
		FragmentManager manager = mContext.getFragmentManager();
		Fragment fragment = manager.findFragmentByTag("twShouquanDialog");
		FragmentTransaction ft = manager.beginTransaction();
		if (null != fragment) {
			ft.show(fragment);
		} else {
			Loml_ShouquanDialog pd = new Loml_ShouquanDialog();
			Bundle bundle = new Bundle();
			pd.setArguments(bundle);
			ft.add(pd, "twShouquanDialog");
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * 跳转到客服中心
	 * 
	 * @param act
	 */
	public void showKF(Activity act) {
		// Goes through the singleton into enterKFChooseCenter, which casts the activity and
		// catches its own errors.
		getInstance().enterKFChooseCenter(act);
	}

	/**
	 * 显示大文本
	 * 
	 * @param type
	 */
	public void showBigTextCommon(String type) {

		try {
			// The type string is handed to the dialog in its arguments; an existing "twbigtext"
			// dialog is shown again and keeps its original type.
			FragmentManager manager = mContext.getFragmentManager();
			Fragment fragment = manager.findFragmentByTag("twbigtext");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_BigTextDialog pd = new Loml_BigTextDialog();
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				pd.setArguments(bundle);
				ft.add(pd, "twbigtext");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示用户中心
	 * 
	 * @param act
	 */
	public void showUserCenter(Activity act) {
		try {
			// Uses the given activity's fragment manager, so it can open on an activity other than
			// mContext.
			FragmentManager manager = act.getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("twUserCenterDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_UserCenterDialog pd = new Loml_UserCenterDialog();
				ft.add(pd, "twUserCenterDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返利中心
	 */
	public void showGiftCenter() {
		try {
			// Uses mContext; the dialog gets no arguments bundle.
			FragmentManager manager = mContext.getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("twgiftCenterDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_GiftCenterDialog pd = new Loml_GiftCenterDialog();
				ft.add(pd, "twgiftCenterDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定账号
	 */
	public void showBindAccount(Bundle data) {
		// getHaveFragment casts mContext to Activity, so mContext must be set; the bundle from
		// requestGetBindInfo becomes the dialog's arguments only when no dialog with this tag
		// exists yet.
		Fragment owner = getHaveFragment(mContext, "BindAccountDialog");
		FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
		if (null == owner) {
			Loml_BindAccountDialog pd = new Loml_BindAccountDialog();
			pd.setArguments(data);
			ft.add(pd, "BindAccountDialog");
			ft.commitAllowingStateLoss();
		} else {
			ft.show(owner);
		}
	}

	/**
	 * 切换账号
	 */
	public void showSwitchAccount(Bundle data) {
		// Same pattern as showBindAccount with the "showSwitchAccount" tag; data may be null, in
		// which case the dialog has no arguments.
		Fragment owner = getHaveFragment(mContext, "showSwitchAccount");
		FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
		if (null == owner) {
			Loml_SwitchAccountDialog pd = new Loml_SwitchAccountDialog();
			pd.setArguments(data);
			ft.add(pd, "showSwitchAccount");
			ft.commitAllowingStateLoss();
		} else {
			ft.show(owner);
		}
	}

	/**
	 * 切换账号 提示
	 */
	public void showSwitchAccountTip(Bundle data) {
		// Same pattern as showBindAccount with the "showSwitchAccountTip" tag.
		Fragment owner = getHaveFragment(mContext, "showSwitchAccountTip");
		FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
		if (null == owner) {
			Loml_SwitchAccountTipDialog pd = new Loml_SwitchAccountTipDialog();
			pd.setArguments(data);
			ft.add(pd, "showSwitchAccountTip");
			ft.commitAllowingStateLoss();
		} else {
			ft.show(owner);
		}
	}

	/**
	 * 版本检测
	 * 
	 * @param context
	 */
	public void enterAppUpdateCenter(Context context) {
		try {
			// Called from doInit when the server reports an update; the cast requires an Activity
			// and any failure is only printed.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager.findFragmentByTag("appupdate");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_AppUpdateDialog pd = new Loml_AppUpdateDialog();
				ft.add(pd, "appupdate");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择充值中心
	 * 
	 * @param context
	 */
	public void enterChooseRechargeCenter(Context context) {
		try {
			// Same lookup-then-add pattern with the "chooserecharge" tag; no arguments are
			// attached.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("chooserecharge");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_ChooseRechargeDialog pd = new Loml_ChooseRechargeDialog();
				ft.add(pd, "chooserecharge");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/***************** 客服中心 ********************/
	/**
	 * 选择中心
	 * 
	 * @param context
	 */
	public void enterKFChooseCenter(Context context) {
		try {
			// Entry point shared by showKF; the dialog gets an empty arguments bundle.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("enterKFChooseCenter");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFChooseDialog pd = new Loml_KFChooseDialog();
				Bundle bundle = new Bundle();
				pd.setArguments(bundle);
				ft.add(pd, "enterKFChooseCenter");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邮件发送界面
	 */
	public void enterKFEmailDialog(Context context, Bundle bundle) {
		try {
			// The caller's bundle, possibly null, becomes the dialog's arguments only when a new
			// dialog is created.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("enterKFEmailDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFEmailDialog pd = new Loml_KFEmailDialog();
				pd.setArguments(bundle);
				ft.add(pd, "enterKFEmailDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在线客服界面
	 * 
	 * @param context
	 */
	public void enterKFOnlineCenter(Context context) {
		try {
			// Same lookup-then-add pattern with the "enterKFOnlineCenter" tag and an empty
			// arguments bundle.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("enterKFOnlineCenter");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFOnlineCenterDialog pd = new Loml_KFOnlineCenterDialog();
				Bundle bundle = new Bundle();
				pd.setArguments(bundle);
				ft.add(pd, "enterKFOnlineCenter");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void enterKFOnlineCICreate(Context context) {
		try {
			// Same pattern with the "enterKFOnlineCICreate" tag and an empty arguments bundle.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("enterKFOnlineCICreate");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFOnlineCICreateDialog pd = new Loml_KFOnlineCICreateDialog();
				Bundle bundle = new Bundle();
				pd.setArguments(bundle);
				ft.add(pd, "enterKFOnlineCICreate");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图片发送界面
	 * 
	 * @param context
	 * @param bundle
	 */
	public void enterKFShowImageDialog(Context context, Bundle bundle) {
		try {
			// The caller's bundle is used only for a newly created dialog; a dialog already under
			// this tag keeps its earlier arguments.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("enterKFShowImageDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFShowImageDialog pd = new Loml_KFShowImageDialog();
				pd.setArguments(bundle);
				ft.add(pd, "enterKFShowImageDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加对话框到主界面
	 */
	public void enterKFDiaChatDialog(Context context, Bundle bundle) {
		try {
			// Same as enterKFShowImageDialog but with the "enterKFDiaChatDialog" tag.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("enterKFDiaChatDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFDiaChatDialog pd = new Loml_KFDiaChatDialog();
				pd.setArguments(bundle);
				ft.add(pd, "enterKFDiaChatDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 窗口弹出
	 * 
	 * @param context
	 */
	public void enterKFOKDialog(Context context, Bundle bundle) {
		try {
			// The tag here is the class's simple name, so callers removing it through
			// removeFragment must pass "Loml_KFOKDialog".
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("Loml_KFOKDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFOKDialog pd = new Loml_KFOKDialog();
				pd.setArguments(bundle);
				ft.add(pd, "Loml_KFOKDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 评论窗口弹出
	 * 
	 * @param context
	 */
	public void enterKFPingFenDialog(Context context, Bundle bundle) {
		try {
			// Same lookup-then-add pattern with the "enterKFPingFenDialog" tag.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("enterKFPingFenDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFPingFenDialog pd = new Loml_KFPingFenDialog();
				pd.setArguments(bundle);
				ft.add(pd, "enterKFPingFenDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看大图
	 * 
	 * @param context
	 */
	public void enterKFShowBitMapDialog(Context context, Bundle bundle) {
		try {
			// Also tagged with its simple class name, like Loml_KFOKDialog.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager
					.findFragmentByTag("Loml_KFShowBitMapDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_KFShowBitMapDialog pd = new Loml_KFShowBitMapDialog();
				pd.setArguments(bundle);
				ft.add(pd, "Loml_KFShowBitMapDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * GMT时区选择
	 * 
	 * @param context
	 */
	public void enterGmtUTCDialog(Context context) {
		try {
			// Same lookup-then-add pattern with the "enterGmtUTCDialog" tag and no arguments.
			FragmentManager manager = ((Activity) context).getFragmentManager();
			Fragment fragment = manager.findFragmentByTag("enterGmtUTCDialog");
			FragmentTransaction ft = manager.beginTransaction();
			if (null != fragment) {
				ft.show(fragment);
			} else {
				Loml_GmtUTCDialog pd = new Loml_GmtUTCDialog();
				ft.add(pd, "enterGmtUTCDialog");
				ft.commitAllowingStateLoss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除对话框
	 */
	public void removeFragment(Context ctx, String tag) {
		try {
			// Callers remove a dialog by the same tag string that the matching show method used;
			// an unknown tag does nothing.
			FragmentManager fragmentManager = ((Activity) ctx).getFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment != null) {
				ft.remove(fragment);
				// Plain commit throws if the activity has already saved its state; the catch below
				// swallows that and the fragment then stays in place.
				ft.commit();
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * 根据不同环境Context通过tag获取相应Fragment Fragment存在直接返回，不存在返回null
	 * 上层通过判断结果进行处理
	 * 
	 * @param context
	 *            不同环境Context
	 * @param tag
	 *            传递给容器的对象Fragment
	 * @return 存在返回Fragment，否则为null
	 */
	public Fragment getHaveFragment(Context context, String tag) {
		// The context must be an Activity, and there is no catch, so a wrong or null context
		// throws to the caller.
		FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
		fragmentManager.beginTransaction();

		// Returns the fragment under the tag or null, which the show methods use to choose between
		// showing and adding.
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			return fragment;
		}
		return null;
	}

	/**
	 * 登录成功提示
	 */
	public void showLoginSuccessTip() {
		// Each call builds a new tip on the stored activity and replaces the reference, so
		// removeLoginSuccessTip only reaches the most recent one.
		twLoginSuccessTip = new Loml_LoginSuccessTip(UtilCom.getInfo().getActivity());
	}

	public void removeLoginSuccessTip() {
		if (twLoginSuccessTip != null)
			twLoginSuccessTip.removeTip();
	}

	/**
	 * 跳转默认浏览器
	 * 
	 * @param ctx
	 * @param url
	 */
	public void jumpSysBrowser(Context ctx, String url) {
		// ACTION_VIEW with the parsed URI lets the system pick the handler; startActivity throws
		// if no app can handle it, and this method does not catch that.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		ctx.startActivity(intent);
	}

	/**
	 * 自动登录
	 */
	public void autoLogin(final Activity act, final String username, final String password,
			boolean isAnotherPlatform, int what) {
		// Marks that a request with a progress dialog is in flight; the dialog shown next is
		// whatever setmDialog last registered.
		progressStart = true;
		getInstance().showDialog();
		// 请求登录
		Loml_HttpRequestCenter.getInstance().doLogin(username, password,
				new HttpRequestCallBack() {
					@Override
					public void httpRequestCallBackListener(String result) {
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject obj = new JSONObject(result);
								// A reply without "ret", or an empty reply, is ignored without any
								// toast.
								if (!obj.isNull("ret")) {
									String ret = obj.getString("ret");
									if ("1".equals(ret)) {
										JSONObject d = new JSONObject(
												obj.getString("data"));
										// Login type "1" is recorded for this account-and-password
										// path, while autoFastreg records "0".
										Loml_Platform.getInstance().setLoginType(UtilCom
												.getInfo().getActivity(), "1");
										// The password forwarded is the one passed in, not a value
										// from the reply; uid, uname, sessionid and type must all
										// be in "data" or the JSONException is caught and login is
										// not completed.
										Loml_LoginControl.getInstance().loginSuccess(
												act,
												d.getString("uid"),
												d.getString("uname"),
												password,
												d.getString("sessionid"),
												d.getString("type"));
									} else {
										// The server message is shown only when present, so a
										// failed reply without "msg" ends silently.
										if (!obj.isNull("msg")) {
											Toast.makeText(mContext,
													obj.getString("msg"),
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void autoFastreg(final Activity act) {
		// Shows the registered progress dialog, like autoLogin, before the registration request
		// goes out.
		progressStart = true;
		showDialog();
		// 请求快速注册
		Loml_HttpRequestCenter.getInstance()
				.doFastreg(new HttpRequestCallBack() {
					@Override
					public void httpRequestCallBackListener(String result) {
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject obj = new JSONObject(result);
								if (!obj.isNull("ret")) {
									String ret = obj.getString("ret");
									if ("1".equals(ret)) {
										JSONObject d = new JSONObject(
												obj.getString("data"));
										// Records login type "0" for fast registration.
										Loml_Platform.getInstance().setLoginType(UtilCom
												.getInfo().getActivity(), "0");
										// Passes an empty password, and reads "username" and
										// "mtype" instead of the "uname" and "type" keys used by
										// autoLogin.
										Loml_LoginControl.getInstance().loginSuccess(
												act,
												d.getString("uid"),
												d.getString("username"),
												"",
												d.getString("sessionid"),
												d.getString("mtype"));
									} else {
										// getString throws when "msg" is missing; the catch below
										// prints it and no toast appears.
										Toast.makeText(mContext, obj.getString("msg"),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}



	public void doInit(final Activity act) {
		// 读取imei如果有说明已经获取绑定了不能修改
		String imei_user_code = ImageUtils.getStringKeyForValue(UtilCom.getInfo()
				.getActivity(), "imei_user_code");
		if (!TextUtils.isEmpty(imei_user_code)) {
			InitInfo.getInstance().data.setImei_user_code(imei_user_code);
		}
		HttpParamsCommon params = new HttpParamsCommon();
		// "init" selects the common parameter set for this request, which goes to
		// BaseService.OM_USER.
		params.createCommonParams("init");
		Loml_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.OM_USER, new HttpRequestCallBack() {
			@Override
			public void httpRequestCallBackListener(String result) {
				JSONObject obj = null;
				try {
					// A null result makes the JSONObject constructor throw; the Throwable catch
					// below prints it and init stays incomplete.
					obj = new JSONObject(result);
					if (!obj.isNull("ret")) {
						String ret = obj.getString("ret");
						if ("1".equals(ret)) {
							// isAPPinit is set as soon as "ret" is "1", before any data field is
							// read.
							Loml_Platform.getInstance().isAPPinit = true;
							JSONObject data = new JSONObject(obj.getString("data"));
							if (data != null) {
								// Each field is copied only when present and non-null, so a key
								// missing from the reply leaves the earlier InitInfo value in
								// place.
								if (!data.isNull("is_update")) {
									InitInfo.getInstance().data.setIs_update(data
											.getInt("is_update"));
								}
								if (!data.isNull("imei_user_code")) {
									InitInfo.getInstance().data.setImei_user_code(data
											.getString("imei_user_code"));
								}
								if (!data.isNull("android_float")) {
									InitInfo.getInstance().data.setAndroid_float(data
											.getString("android_float"));
								}
								if (!data.isNull("eu_country")) {
									InitInfo.getInstance().data.setEu_country(data
											.getString("eu_country"));
								}
								if (!data.isNull("fb_share_url")) {
									InitInfo.getInstance().data.setFb_share_url(data
											.getString("fb_share_url"));
								}
								if (!data.isNull("fb_url")) {
									InitInfo.getInstance().data.setFb_url(data
											.getString("fb_url"));
								}
								if (!data.isNull("p_level")) {
									InitInfo.getInstance().data.setP_lelvel(data
											.getInt("p_level"));
								}
								if (!data.isNull("p_other")) {
									InitInfo.getInstance().data.setP_other(data
											.getInt("p_other"));
								}
								if (!data.isNull("sessionid")) {
									InitInfo.getInstance().data.setSessionid(data
											.getString("sessionid"));
								}
								if (!data.isNull("update_url")) {
									InitInfo.getInstance().data.setUpdate_url(data
											.getString("update_url"));
								}

							}
							// The update dialog opens only when is_update is 1 and update_url is
							// non-empty; for example is_update 1 with an empty URL opens nothing.
							if (InitInfo.getInstance().data != null
									&& InitInfo.getInstance().data.getIs_update() == 1
									&& !TextUtils.isEmpty(InitInfo.getInstance().data
											.getUpdate_url())) {
								Loml_ControlCenter.getInstance()
										.enterAppUpdateCenter(act);// 版本更新
							}

							// 保存sessionid为token
							if (!TextUtils.isEmpty(InitInfo.getInstance().data
									.getSessionid())) {
								Loml_UserInfo.getInstance().setToken(
										InitInfo.getInstance().data.getSessionid()); // 保存用户信息
							}

							// 保存sessionid为token
							if (!TextUtils.isEmpty(InitInfo.getInstance().data
									.getSessionid())) {
								Loml_UserInfo.getInstance().setToken(
										InitInfo.getInstance().data.getSessionid()); // 保存用户信息
							}

							// 根据服务端配置开启悬浮窗
							if (!TextUtils.isEmpty(InitInfo.getInstance().data
									.getAndroid_float())) {
								if (InitInfo.getInstance().data.getAndroid_float()
										.equals("1")) {
									Loml_Platform.getInstance().isOpenFloatView = true;
								} else {
									Loml_Platform.getInstance().isOpenFloatView = false;
								}
							}
						} else {
							// getString throws when "msg" is missing; the JSONException catch then
							// skips both the toast and the log line.
							Toast.makeText(act, obj.getString("msg"),
									Toast.LENGTH_LONG).show();
							Log.i("doInit", " result= " + result);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 事件统计
	 * 
	 * @param context
	 */
	public void eventTrack(Context context, final String type) {
		// type must be non-null, since equals is called on it. For example, the first
		// "page_plat_success" sets the flag and is sent, and every later one returns here.
		if (type.equals("page_plat_success") && isPage_plat_success)
			return;
		if (type.equals("page_plat_success") && !isPage_plat_success)
			isPage_plat_success = true;
		android.util.Log.v("tptwLog", "eventTrack type=" + type);
		HttpParamsCommon params = new HttpParamsCommon();
		// 创建common参数
		params.createCommonParams("firebase");
		params.addParam("event_type", type);
		params.addParam("appsflyer_id", Loml_AppsFlyerControl.getInstance().getTrack_appsflyerId());
		Loml_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.EVENT_TRACK_URL,
				new HttpRequestCallBack() {
					@Override
					public void httpRequestCallBackListener(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							if (!obj.isNull("ret")) {
								if (obj.getString("ret").equals("1")) {
									// Only a successful "install" event is remembered, by writing
									// "1" under "overssdk_install" through mContext or, failing
									// that, mContext2.
									if (type.equals("install")) {
										String key = "overssdk_install";
										String value = "1";
										if (mContext != null) {
											ImageUtils.setSharePreferences(mContext, key,
													value);
										} else if (mContext2 != null) {
											ImageUtils.setSharePreferences(mContext2, key,
													value);
										} else {
											android.util.Log
													.v("tptwLog",
															"eventTrack install=  content null");
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		// The Firebase event is logged regardless of the server reply, with the event name as both
		// key and value and the device id under "imei".
		String android_id = UtilCom.getOnlyDevice(context);
		Bundle b = new Bundle();
		b.putString(type, type);
		b.putString("imei", android_id);
		Loml_FirebaseControl.getInstance().setLogEvent(type, b);
	}


	public void requestFacebookGroup() {
	}

	/**
	 * 上报游戏数据
	 */
	public void upDataToServer(int dataType, String oid, String orderSerial,
			int serverId, String serverName, String userId, String roleId,
			String roleName, int roleLevel, int moneyNum) {

		HttpParamsCommon params = new HttpParamsCommon();
		// 创建common参数
		params.createCommonParams("gamedata");
		params.addParam("dataType", dataType + "");
		params.addParam("serverID", serverId + "");
		params.addParam("serverName", serverName);
		params.addParam("userid", userId);
		params.addParam("roleID", roleId);
		params.addParam("roleName", roleName);
		params.addParam("roleLevel", roleLevel + "");
		params.addParam("moneyNum", moneyNum + "");
		// The reply is ignored, so a failed upload leaves no trace here.
		Loml_HttpRequestCenter.getInstance().doRequestCommon(params,
				BaseService.EVENT_TRACK_URL, new HttpRequestCallBack() {
					@Override
					public void httpRequestCallBackListener(String result) {

					}
				});
	}

	public void getXubao(String pay_sn) {
	}

	/**
	 * 上传账号与设备的绑定信息
	 * 
	 * @param username
	 */
	public void updateAcctountByUuid(final String username) {
		// Runs on a new thread so that building the parameters and starting the post do not block
		// the caller.
		new Thread(new Runnable() {
			// Captured in seconds when the Runnable is constructed on the calling thread, and used
			// both as the "time" parameter and in the signature.
			long time = System.currentTimeMillis() / 1000;

			@Override
			public void run() {
				String imei = UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity());
				// The signature is the MD5 of the app key followed by the time, e.g. key K and
				// time 1000 hash the text "K1000"; inital must have set gAppKey and gAppId.
				String sign = MD5.getMD5String(Loml_BaseInfo.gAppKey + time);

				HttpParamsCommon params = new HttpParamsCommon();
				params.addParam("do", "pay");
				params.addParam("do", "updateAcctountByUuid");
				params.addParam("time", time + "");
				params.addParam("appid", Loml_BaseInfo.gAppId);
				params.addParam("imei", imei);
				params.addParam("os", "android");
				params.addParam("uuid", BaseService.encryptUDID());
				params.addParam("sign", sign);
				params.addParam("uname", username);

				// Posted directly with Lhwl_HttpUtils to BaseService.PAY_STATUE instead of through
				// Loml_HttpRequestCenter.
				Lhwl_HttpUtils.getInstance().post().url(BaseService.PAY_STATUE)
						.addMapParams(params.getParams()).build()
						.execute(new CommomCallBack() {
							@Override
							public void onSucceed(String result, String extra,
									Lhwl_HttpRequest request) {
								if (result != null) {
									android.util.Log.e("updateAcctountByUuid", result);
								}
							}

							@Override
							public void onFailure(int code, String msg) {
								// A failure only shows the network-error toast, which toastNewWork
								// posts to the UI thread.
								Loml_ControlCenter.getInstance().toastNewWork();
							}
						});
			}
		}).start();
	}

	/**
	 * 上报Adjust统计信息
	 * 
	 * @param what
	 */
	public void upAdjustInfo(int what) {
		// Both ids are read at call time; the android id needs the app info stored by inital.
		String gaid = Loml_GooglePlayControl.getInstance().getGAid();
		String android_id = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());
		HttpParamsCommon params = new HttpParamsCommon();
		// 创建common参数
		params.createCommonParams("adjust");
		// String concatenation turns the uid into text, and a null AppsFlyer id below would be
		// sent as the text "null".
		params.addParam("uid", Loml_UserInfo.getInstance().getUid() + "");
		params.addParam("track_type", "2");
		params.addParam("adid", Loml_AppsFlyerControl.getInstance().getTrack_appsflyerId()
				+ "");
		params.addParam("gps_adid", gaid);
		params.addParam("android_id", android_id);
		// The reply is only written to the SDK log.
		Loml_HttpRequestCenter.getInstance().doRequestCommon(params,
				BaseService.EVENT_TRACK_URL, new HttpRequestCallBack() {

					@Override
					public void httpRequestCallBackListener(String result) {
						UtilCom.tptwLog("upAdjustInfo result=" + result);
					}
				});

	}

	public void userAutologin(Activity act, String phoneNum, String password,
			boolean isAnotherPlatform) {
		// The style and wait text are looked up by resource name; the dialog is registered as
		// mDialog so that autoLogin's showDialog displays it.
		custProgressDialog = new CustProgressDialog(act,
				UtilCom.getIdByName("style", "tw_LoginDialog"), act.getString(UtilCom
						.getIdByName("string", "tw_progress_wait")));
		getInstance().setmDialog(custProgressDialog);
		// Passes 1 as the what argument.
		autoLogin(act, phoneNum, password, isAnotherPlatform, 1);
	}

	/**
	 * 注册回调
	 * 
	 * @param l
	 */
	public void setRegisterListener(OversCallBackListener.OnCallbackListener l) {
		// A null listener is ignored, leaving any earlier registration listener in place.
		if (l != null) {
			OversCallBackListener.mRegisterListener = l;
		}
	}

	public void checkUpdata(Activity activity, String url) {
		// "android.intent.action.VIEW" is the same action as Intent.ACTION_VIEW, so the URL opens
		// in whatever app handles it.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}

	/**
	 * 请求查看绑定情况
	 */
	public void requestGetBindInfo() {
		// Shows the registered progress dialog while the bind state is fetched.
		getInstance().showDialog();
		Loml_HttpRequestCenter.getInstance().doGetBindInfo(new HttpRequestCallBack() {
			@Override
			public void httpRequestCallBackListener(String result) {
				try {
					// The dialog is dismissed first so that it closes on every reply, including
					// empty or failed ones; this also clears isContinue.
					getInstance().cancelDialog();
					if (TextUtils.isEmpty(result))
						return;
					JSONObject obj = new JSONObject(result);
					if (obj.isNull("ret"))
						return;
					// "ret" is read as an int here, unlike the string compare used elsewhere, so a
					// numeric 1 and the string "1" both match.
					int ret = obj.getInt("ret");
					if (ret == 1) {
						JSONObject d = new JSONObject(obj.getString("data"));

						// All three keys must be present in "data"; a missing one throws, is
						// caught below, and no bind dialog opens.
						Bundle data = new Bundle();
						data.putString("fb", d.getString("fb"));
						data.putString("google", d.getString("google"));
						data.putString("googleplaygame",
								d.getString("googleplaygame"));
						getInstance().showBindAccount(data);
					} else {
						// On failure the server message is toasted on mContext; a missing "msg"
						// throws and is caught without a toast.
						Toast.makeText(mContext, obj.getString("msg"),
								Toast.LENGTH_LONG).show();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

	}

}
