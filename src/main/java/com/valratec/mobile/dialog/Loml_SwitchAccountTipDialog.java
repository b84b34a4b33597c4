/*
 * Confirms a switch to another sign-in provider: the "type" argument picks Facebook ("fb"), Google
 * ("gb") or Play Games ("googleplaygame"), and the confirm button runs that provider's login in
 * SWITCH mode. initView reads the argument, records this instance in defaultInstance and wires the
 * three buttons. onStart sizes the window, and onClick sends confirm to login() and sends cancel
 * or close to dismiss(). Each branch of login() that goes ahead also logs a tracking event,
 * removes the fragment tagged "twUserCenterDialog" and closes this dialog.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.activity.Loml_LoginGooglePlay;
import com.valratec.mobile.haiwai.Loml_FaceBookControl;
import com.valratec.mobile.haiwai.Loml_GooglePlayControl;
import com.valratec.mobile.haiwai.Loml_PlayGamesControl;
import com.valratec.mobile.utils.DealTouchDelegate;
import com.valratec.mobile.utils.UtilCom;

public class Loml_SwitchAccountTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "TwBindAccountDialog";

    /**
     * Static handle to the most recently initialised instance, set in initView; nothing in this
     * class clears it, so it can still point at a dismissed dialog.
     */
    public static Loml_SwitchAccountTipDialog defaultInstance;

    private TextView tw_fb_tv;
    private TextView gg_binding_tv;
    private ImageView tw_sdk_close;


    private Button strhw_confirm;
    private Button strhw_cancel;

    /**
     * Provider key compared in login(); it stays "fb" when the arguments carry no "type" entry.
     */
    private String type = "fb";

    @Override
    public String getLayoutId() {
        return "layhwl_switch_account_tip_dialog";
    }


    @Override
    public void onClick(View v) {
        if (v == strhw_confirm) {
            login();
        } else if (v == strhw_cancel) {
            dismiss();
        } else if (tw_sdk_close == v ) {
            // 右上角关闭自定义卡片的关闭
            dismiss();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 横屏
        if (dm.widthPixels >= dm.heightPixels) {
            int dialogWidth = (int) (dm.heightPixels * 0.9);
            int dialogHeigth = (int) (dm.heightPixels * 0.6);
            getDialog().getWindow().setLayout(dialogWidth, dialogHeigth);
        } else {
            int dialogWidth = (int) (dm.widthPixels * 0.9);
            int dialogHeigth = (int) (dm.widthPixels * 0.6);
            getDialog().getWindow().setLayout(dialogWidth, dialogHeigth);
        }
    }

    @Override
    public void initView(View view) {

        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("type")) {
            type = arg.getString("type");
        }
        defaultInstance =  this;
        tw_fb_tv = (TextView) view.findViewById(UtilCom.getIdByName("id","tw_fb_tv"));
        gg_binding_tv = (TextView) view.findViewById(UtilCom.getIdByName("id","gg_binding_tv"));


        strhw_cancel = (Button) view.findViewById(UtilCom.getIdByName("id", "strhw_cancel"));
        strhw_cancel.setOnClickListener(this);
        strhw_confirm = (Button) view.findViewById(UtilCom.getIdByName("id", "strhw_confirm"));
        strhw_confirm.setOnClickListener(this);

        tw_sdk_close = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_sdk_close"));
        tw_sdk_close.setOnClickListener(this);

        DealTouchDelegate.expandViewTouchDelegateCom(tw_sdk_close, 10);



    }

    public void login() {
        if (type.equals("fb")) {
            // Unlike the two Google branches, no sign-out is issued before the Facebook login
            // starts.
            Loml_FaceBookControl.getInstance().loginFacebook(Loml_FaceBookControl.SWITCH);
            Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_fb");
            Loml_ControlCenter.getInstance().removeFragment(mContext,"twUserCenterDialog");

            this.dismiss();

        } else if (type.equals("gb")) {
            // The current Google Play sign-in is cleared before the new login in SWITCH mode
            // starts.
            Loml_LoginGooglePlay.signOut();
            Loml_GooglePlayControl.getInstance().loginGG(Loml_GooglePlayControl.SWITCH);
            Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_gg");
            Loml_ControlCenter.getInstance().removeFragment(mContext,"twUserCenterDialog");

            this.dismiss();
        } else if (type.equals("googleplaygame")){
            // When Play Games is turned off, the method returns with no login started and the
            // dialog left open.
            if (!Loml_Platform.getInstance().isOpenPlayGames){
                return;
            }
            // 切换: 进行切换前的清除操作
            Loml_PlayGamesControl.getInstance().signOut();
            Loml_PlayGamesControl.getInstance().loginPlayGames(Loml_PlayGamesControl.SWITCH,UtilCom.getInfo().getActivity());
            Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_playgame");
            Loml_ControlCenter.getInstance().removeFragment(mContext,"twUserCenterDialog");

            this.dismiss();
        } else {
            // Any other type value is only logged, and the dialog stays open.
            Log.v(TAG, "type == null");
        }
    }
}
