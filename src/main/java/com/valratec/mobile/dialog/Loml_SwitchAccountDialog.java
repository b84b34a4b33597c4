/*
 * Dialog fragment that switches the signed-in account to Facebook, Google or Play Games. initView
 * reads three flags from the arguments and binds the buttons. Play Games is used only when
 * Loml_Platform.isOpenPlayGames is set. In onClick, if any flag is "1", the chosen provider's
 * login starts in SWITCH mode, an event is tracked, the "twUserCenterDialog" fragment is removed
 * and this dialog closes. Otherwise a switch-account tip is shown with the provider type and this
 * dialog closes. doUnBind sends an unbind request and closes the same dialogs when the server
 * returns ret 1.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.activity.Loml_LoginGooglePlay;
import com.valratec.mobile.haiwai.Loml_FaceBookControl;
import com.valratec.mobile.haiwai.Loml_GooglePlayControl;
import com.valratec.mobile.haiwai.Loml_PlayGamesControl;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.DealTouchDelegate;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

public class Loml_SwitchAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "Loml_SwitchAccountDialog";
    public static Loml_SwitchAccountDialog defaultInstance;
    private ImageView tw_fb_btn;
    private ImageView gg_binding;
    private ImageView tw_sdk_close;

    private ImageView playgame_binding;

    /**
     * These default to "0" and keep that value unless the arguments supply the "fb", "google" or
     * "googleplaygame" key.
     */
    private String bindfb = "0";
    private String bindgg = "0";

    private String bindplaygame = "0";

    @Override
    public void onClick(View v) {
        //facebook登录
        if (v == tw_fb_btn) {
            // The test passes if any of the three flags is "1", not only the flag for the tapped
            // provider. For example, with google "1" and fb "0", tapping Facebook still starts the
            // Facebook login directly.
            if (bindfb.equals("1") || bindgg.equals("1") || bindplaygame.equals("1")){
                Loml_FaceBookControl.getInstance().loginFacebook(Loml_FaceBookControl.SWITCH);
                Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_fb");
                Loml_ControlCenter.getInstance().removeFragment(mContext,"twUserCenterDialog");
                dismiss();
            }else {
                Bundle args = new Bundle();
                args.putString("type","fb");
                // The tip receives the provider as its "type" argument, here "fb".
                Loml_ControlCenter.getInstance().showSwitchAccountTip(args);
                dismiss();
            }
        }

        //google登录
        if (v == gg_binding) {
            if (bindfb.equals("1") || bindgg.equals("1") || bindplaygame.equals("1")){
                // Signs out of the Google Play sign-in before starting the switch login.
                Loml_LoginGooglePlay.signOut();
                Loml_GooglePlayControl.getInstance().loginGG(Loml_GooglePlayControl.SWITCH);
                Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_gg");
                Loml_ControlCenter.getInstance().removeFragment(mContext,"twUserCenterDialog");
                dismiss();
            }else {
                Bundle args = new Bundle();
                // Google is passed to the tip as "gb".
                args.putString("type","gb");
                Loml_ControlCenter.getInstance().showSwitchAccountTip(args);
                dismiss();
            }
        }

        //Play Games登录
        if (playgame_binding != null && v == playgame_binding) {
            if (!Loml_Platform.getInstance().isOpenPlayGames) {
                return;
            }
            if (bindfb.equals("1") || bindgg.equals("1") || bindplaygame.equals("1")){
                Loml_PlayGamesControl.getInstance().signOut();
                Loml_PlayGamesControl.getInstance().loginPlayGames(Loml_PlayGamesControl.SWITCH, UtilCom.getInfo().getActivity());
                Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_playgame");
                Loml_ControlCenter.getInstance().removeFragment(mContext,"twUserCenterDialog");
                dismiss();
            }else {
                Bundle args = new Bundle();
                args.putString("type","googleplaygame");
                Loml_ControlCenter.getInstance().showSwitchAccountTip(args);
                dismiss();
            }
        }

        //关闭
        if (tw_sdk_close == v) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Both branches size from the shorter side. On 1920x1080 or 1080x1920 the window is
        // 972x648.
        if (dm.widthPixels >= dm.heightPixels) {
            int width = (int) (0.9 * dm.heightPixels);
            int height = (int) (0.6 * dm.heightPixels);

            getDialog().getWindow().setLayout(width, height);
        } else {
            int width = (int) (0.9 * dm.widthPixels);
            int height = (int) (0.6 * dm.widthPixels);
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public String getLayoutId() {
        // The layout choice must match initView: playgame_binding is only looked up when Play
        // Games is open.
        if(Loml_Platform.getInstance().isOpenPlayGames){
            return "layhwl_switch_account_dialog";
        }else {
            return "layhwl_switch_account_noplaygame_dialog";
        }
    }


    @Override
    public void initView(View view) {
        // Arguments may be absent. In that case all three flags stay "0" and every provider button
        // leads to the tip.
        Bundle args = getArguments();
        if(args != null){
            if(args.containsKey("fb")){
                bindfb = args.getString("fb");
            }
            if(args.containsKey("google")){
                bindgg = args.getString("google");
            }
            if (args.containsKey("googleplaygame")){
                bindplaygame = args.getString("googleplaygame");
            }
        }

        // The static field points at the most recently built instance.
        defaultInstance = this;
        tw_fb_btn = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_fb_btn"));
        tw_fb_btn.setOnClickListener(this);

        gg_binding = (ImageView) view.findViewById(UtilCom.getIdByName("id", "gg_binding"));
        gg_binding.setOnClickListener(this);

        if(Loml_Platform.getInstance().isOpenPlayGames){
            playgame_binding = (ImageView) view.findViewById(UtilCom.getIdByName("id","playgame_binding"));
            playgame_binding.setOnClickListener(this);
        }

        tw_sdk_close = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_sdk_close"));
        tw_sdk_close.setOnClickListener(this);
        //扩大TouchArea
        DealTouchDelegate.expandViewTouchDelegateCom(tw_sdk_close, 10);
    }

    /**
     * Shows the control center's loading dialog, then sends the unbind request for the given type.
     * The callback reads "ret" and "msg" from the JSON reply.
     */
    public void doUnBind(String type) {
        Loml_ControlCenter.getInstance().showDialog();
        Loml_HttpRequestCenter.getInstance().doUnBind(type, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    // An empty reply ends the callback with no further action.
                    if (TextUtils.isEmpty(result)) return;
                    JSONObject object = new JSONObject(result);
                    if (object != null) {
                        // getInt throws if "ret" is missing or not numeric. The catch below then
                        // swallows the error, and no dialog is closed.
                        int ret = object.getInt("ret");
                        // Only ret 1 closes the user center fragment and this dialog. Any other
                        // value leaves both open.
                        if (ret == 1){
                            Loml_ControlCenter.getInstance().removeFragment(mContext,"twUserCenterDialog");
                            dismiss();
                        }
                        // The message is toasted whenever present, whether or not ret is 1.
                        if(!object.isNull("msg")){
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(),object.getString("msg"));
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
