/*
 * Shows, for Facebook, Google and (when enabled) Play Games accounts, whether each is linked, and
 * lets the user link or unlink it. The link flags come from the fragment arguments as strings, and
 * only "1" counts as linked. initView reads the flags and sets each row's label and icon. onClick
 * then either sends an unlink request through doUnBind or starts that service's login in bind mode
 * and closes both this dialog and the "twUserCenterDialog" fragment. The Play Games row depends on
 * Loml_Platform.isOpenPlayGames, which getLayoutId, initView and onClick each read again.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.haiwai.Loml_FaceBookControl;
import com.valratec.mobile.haiwai.Loml_GooglePlayControl;
import com.valratec.mobile.haiwai.Loml_PlayGamesControl;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.DealTouchDelegate;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * tw绑定账号dialog
 */
public class Loml_BindAccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private String TAG = "TwBindAccountDialog";
    private TextView tw_fb_tv, gg_binding_tv, playgame_binding_tv;
    private ImageView gg_bind, fb_bind, playgame_bind;
    /**
     * Link flags for the three rows; they stay "0" unless the arguments supply a value, and any
     * value other than "1" is treated as unlinked.
     */
    private String bindfb = "0";
    private String bindgg = "0";
    private String bindplaygame = "0";
    private ImageView tw_fb_btn, gg_binding, playgame_binding;
    private ImageView tw_sdk_close;
    /**
     * Set in initView to the instance whose view was built most recently; nothing here clears it.
     */
    public static Loml_BindAccountDialog defaultInstance;

    public Loml_BindAccountDialog() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the clicked view with the views cached in initView.
        if (v == tw_fb_btn) {
            if (bindfb.equals("1")) {
                // A linked row sends an unlink request with this row's type code; the dialog stays
                // open until the server answers.
                doUnBind("2");
            } else {
                Loml_FaceBookControl.getInstance().loginFacebook(Loml_FaceBookControl.BIND);
                Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_fb");
                // The user centre fragment is removed along with this dialog, so neither remains
                // on screen once the bind login has been started.
                Loml_ControlCenter.getInstance().removeFragment(mContext, "twUserCenterDialog");
                dismiss();
            }
        } else if (v == gg_binding) {
            if (bindgg.equals("1")) {
                doUnBind("4");
            } else {
                Loml_GooglePlayControl.getInstance().loginGG(Loml_GooglePlayControl.BIND);
                Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_gg");
                Loml_ControlCenter.getInstance().removeFragment(mContext, "twUserCenterDialog");
                dismiss();
            }
        } else if (playgame_binding != null && v == playgame_binding) {
            // The flag is read again at click time, so a row cannot act if the platform flag has
            // since been turned off.
            if (!Loml_Platform.getInstance().isOpenPlayGames) {
                return;
            }
            if (bindplaygame.equals("1")) {
                doUnBind("7");
            } else {
                Loml_PlayGamesControl.getInstance().loginPlayGames(Loml_PlayGamesControl.BIND, UtilCom.getInfo().getActivity());
                Loml_ControlCenter.getInstance().eventTrack(UtilCom.getInfo().getActivity(), "button_playgame");
                Loml_ControlCenter.getInstance().removeFragment(mContext, "twUserCenterDialog");
                dismiss();
            }
        } else if (tw_sdk_close == v) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mWidth;
        int mHeight;
        // Both dimensions are scaled from the shorter screen side, so a 1920x1080 landscape screen
        // and a 1080x1920 portrait screen both give a 972x648 dialog.
        if (dm.widthPixels >= dm.heightPixels) {
            mWidth = (int) (dm.heightPixels * 0.9);
            mHeight = (int) (dm.heightPixels * 0.6);
            getDialog().getWindow().setLayout(mWidth, mHeight);
        } else {
            mWidth = (int) (dm.widthPixels * 0.9);
            mHeight = (int) (dm.widthPixels * 0.6);
            getDialog().getWindow().setLayout(mWidth, mHeight);
        }
    }

    @Override
    public String getLayoutId() {
        // The chosen layout must agree with initView, which looks up the Play Games views only
        // when this same flag is true.
        if (!Loml_Platform.getInstance().isOpenPlayGames) {
            return "layhwl_bind_account_noplaygame_dialog";
        } else {
            return "layhwl_bind_account_dialog";
        }

    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // Keys that are absent leave the default "0", so a dialog shown with no arguments shows
        // every row as unlinked.
        if (bundle != null) {
            if (bundle.containsKey("fb")) {
                bindfb = bundle.getString("fb");
            }
            if (bundle.containsKey("google")) {
                bindgg = bundle.getString("google");
            }
            if (bundle.containsKey("googleplaygame")) {
                bindplaygame = bundle.getString("googleplaygame");
            }
        }
        defaultInstance = this;
        tw_fb_tv = view.findViewById(UtilCom.getIdByName("id", "tw_fb_tv"));
        gg_binding_tv = view.findViewById(UtilCom.getIdByName("id", "gg_binding_tv"));
        gg_bind = view.findViewById(UtilCom.getIdByName("id", "gg_bind"));
        fb_bind = view.findViewById(UtilCom.getIdByName("id", "fb_bind"));
        // The Play Games views are looked up only when the flag is on; otherwise they stay null
        // and are not touched below.
        if (Loml_Platform.getInstance().isOpenPlayGames) {
            playgame_binding_tv = view.findViewById(UtilCom.getIdByName("id", "playgame_binding_tv"));
            playgame_bind = view.findViewById(UtilCom.getIdByName("id", "playgame_bind"));
            playgame_binding = view.findViewById(UtilCom.getIdByName("id", "playgame_binding"));
            playgame_binding.setOnClickListener(this);
        }
        tw_fb_btn = view.findViewById(UtilCom.getIdByName("id", "tw_fb_btn"));
        tw_fb_btn.setOnClickListener(this);
        gg_binding = view.findViewById(UtilCom.getIdByName("id", "gg_binding"));
        gg_binding.setOnClickListener(this);
        // A linked row keeps its icon and shows the unbind label. An unlinked row hides the icon
        // and shows the bind label.
        if (bindfb.equals("1")) {
            String bindfblab = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "strhw_Unbind"));
            tw_fb_tv.setText(bindfblab);
        } else {
            fb_bind.setVisibility(View.GONE);
            String bindfblab = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "strhw_bind"));
            tw_fb_tv.setText(bindfblab);
        }
        if (bindgg.equals("1")) {
            String bindgglab = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "strhw_Unbind"));
            gg_binding_tv.setText(bindgglab);
        } else {
            gg_bind.setVisibility(View.GONE);
            String bindgglab = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "strhw_bind"));
            gg_binding_tv.setText(bindgglab);
        }
        if (Loml_Platform.getInstance().isOpenPlayGames) {
            if (bindplaygame.equals("1")) {
                String bindplaygamelab = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "strhw_Unbind"));
                playgame_binding_tv.setText(bindplaygamelab);
            } else {
                playgame_bind.setVisibility(View.GONE);
                String bindplaygamelab = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "strhw_bind"));
                playgame_binding_tv.setText(bindplaygamelab);
            }
        }

        tw_sdk_close = view.findViewById(UtilCom.getIdByName("id", "tw_sdk_close"));
        tw_sdk_close.setOnClickListener(this);
        // Widens the close button's touch area by 10, with the unit defined by DealTouchDelegate,
        // so the small icon is easier to hit.
        DealTouchDelegate.expandViewTouchDelegateCom(tw_sdk_close, 10);
    }

    /**
     * Shows the control centre's dialog, then sends the unlink request for the given type. The
     * result arrives through the callback below.
     */
    public void doUnBind(String type) {
        Loml_ControlCenter.getInstance().showDialog();
        Loml_HttpRequestCenter.getInstance().doUnBind(type,
                new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String  result) {
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject != null) {
                                    // Only ret == 1 closes the user centre fragment and this
                                    // dialog. The server's msg is toasted whether or not the
                                    // unlink succeeded.
                                    if (jsonObject.getInt("ret") == 1) {
                                        Loml_ControlCenter.getInstance().removeFragment(mContext, "twUserCenterDialog");
                                        dismiss();
                                    }
                                    if (!jsonObject.isNull("msg")) {
                                        String msg = jsonObject.getString("msg");
                                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), msg);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // An empty result, invalid JSON or a missing "ret" key ends here, so
                            // the dialog stays open and no message is shown.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
