/*
 * Shows the signed-in user's account center: the account name line, the SDK version, and buttons
 * that open the bind and switch flows, call the control center with codes "1" and "2", open
 * support, and open a further dialog offered only when eu_country is "1". initView finds each view
 * by resource name, wires the clicks and fills the name with the personal prefix. onStart then
 * rewrites the name through setAccountView. The bind and switch buttons both fetch bind status
 * from the server and, when ret is 1, pass the fb, google and googleplaygame values in a Bundle to
 * the next dialog before closing this one.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.utils.DealTouchDelegate;
import com.valratec.mobile.utils.UtilCom;
import com.valratec.mobile.widget.percent.PercentRelativeLayout;

import org.json.JSONObject;

public class Loml_UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "TwUserCenterDialog";
    /**
     * Static handle to the latest instance, set in initView and not cleared anywhere in this
     * class.
     */
    public static Loml_UserCenterDialog defaultInstance;

    private Button tw_account;
    private Button tw_swi_account_btn;

    private Button settings_sercice;
    private Button tw_pp_btn;
    private Button tw_sc_btn;

    private Button tw_sd_btn;

    private ImageView tw_close_dai_iv;

    private TextView tw_account_name_tv;


    private TextView sdk_version;

    private PercentRelativeLayout tw_layout_3_2;

    @Override
    public String getLayoutId() {
        return "layhwl_user_center_dialog";
    }

    @Override
    public void onClick(View v) {
        if (v == tw_account) {
            requestGetBindInfo();
        } else if (v == tw_swi_account_btn) {
            requestGetBindInfoForSwitch();
        } else if (v == settings_sercice) {
            // One control center call serves both buttons; the code "1" or "2" selects what it
            // shows.
            Loml_ControlCenter.getInstance().showBigTextCommon("1");
        } else if (v == tw_pp_btn) {
            Loml_ControlCenter.getInstance().showBigTextCommon("2");
        } else if (v == tw_sc_btn) {

            Loml_ControlCenter.getInstance().showKF(mContext);
        }else if (v == tw_sd_btn){
            // Unlike the other buttons, this one closes the user center after opening the next
            // dialog.
            Loml_ControlCenter.getInstance().showXieYiShouquanChange();
            dismiss();

        } else if (tw_close_dai_iv == v) {

            this.dismiss();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the name line picks up a user type or name that changed
        // while the dialog was hidden.
        setAccountView();
    }

    @Override
    public void initView(View view) {

        defaultInstance =  this;

        tw_account = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_account"));
        tw_account.setOnClickListener(this);
        tw_swi_account_btn = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_swi_account_btn"));
        tw_swi_account_btn.setOnClickListener(this);
        settings_sercice = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "settings_sercice"));
        settings_sercice.setOnClickListener(this);
        tw_pp_btn = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_pp_btn"));
        tw_pp_btn.setOnClickListener(this);
        tw_sc_btn = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sc_btn"));
        tw_sc_btn.setOnClickListener(this);

        tw_sd_btn = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sd_btn"));
        tw_sd_btn.setOnClickListener(this);

        // euCountry is dereferenced without a null check, so getEu_country() must return a
        // value. Any value other than exactly "1" hides the button.
        String euCountry = InitInfo.getInstance().getData().getEu_country();
        if (!euCountry.equals("1") && null != tw_sd_btn){
            tw_sd_btn.setVisibility(View.GONE);
        }

        tw_account_name_tv = (TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_account_name_tv"));
        String tw_personal_center_account = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_personal_center_account"));
        // The personal prefix is always used here; onStart replaces it with the visitor prefix
        // when the user type is "2".
        tw_account_name_tv.setText(tw_personal_center_account + Loml_UserInfo.getInstance().getUserName());

        sdk_version = (TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "sdk_version"));

        // When the view is absent or the version string is empty, the layout's own text is left in
        // place.
        if (null != sdk_version && !TextUtils.isEmpty(Loml_BaseInfo.gsdkVersion)){
            sdk_version.setText(Loml_BaseInfo.gsdkVersion);
        }


        tw_close_dai_iv = (ImageView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_close_dai_iv"));
        tw_close_dai_iv.setOnClickListener(this);

        DealTouchDelegate.expandViewTouchDelegateCom(tw_close_dai_iv, 10);

    }

    /**
     * Shows the loading dialog, then asks the server for bind status; the callback hands the three
     * provider values to showBindAccount.
     */
    public void requestGetBindInfo() {
        Loml_ControlCenter.getInstance().showDialog();
        Loml_HttpRequestCenter.getInstance().doGetBindInfo(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {
                try {
                    // The loading dialog is cancelled first, so it closes even when the response
                    // is empty, has no "ret" or fails to parse.
                    Loml_ControlCenter.getInstance().cancelDialog();

                    // An empty response, or a missing or null "ret", ends the callback silently
                    // with nothing shown to the user.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject result = new JSONObject(response);
                        if (!result.isNull("ret")) {

                            if (result.getInt("ret") == 1) {
                                // getString returns the text of "data" whether it is a nested
                                // object or a JSON-encoded string, so both shapes parse here. A
                                // missing fb, google or googleplaygame key throws and lands in the
                                // catch, so no dialog opens.
                                JSONObject data = new JSONObject(result.getString("data"));
                                Bundle bundle = new Bundle();
                                bundle.putString("fb", data.getString("fb"));
                                bundle.putString("google", data.getString("google"));
                                bundle.putString("googleplaygame", data.getString("googleplaygame"));

                                // 显示绑定窗口，关闭用户信息窗口
                                Loml_ControlCenter.getInstance().showBindAccount(bundle);
                                dismiss();

                            } else {
                                // Any ret other than 1 shows the server's msg as a long toast and
                                // keeps this dialog open.
                                Toast.makeText(mContext, result.getString("msg"), Toast.LENGTH_LONG)
                                        .show();
                            }

                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same request and response handling as requestGetBindInfo, but a successful reply opens
     * showSwitchAccount, and a failure shows a short toast.
     */
    public void requestGetBindInfoForSwitch() {
        Loml_ControlCenter.getInstance().showDialog();
        Loml_HttpRequestCenter.getInstance().doGetBindInfo(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {
                try {
                    Loml_ControlCenter.getInstance().cancelDialog();

                    if (!TextUtils.isEmpty(response)) {
                        JSONObject result = new JSONObject(response);
                        if (!result.isNull("ret")) {

                            if (result.getInt("ret") == 1) {
                                JSONObject data = new JSONObject(result.getString("data"));
                                Bundle bundle = new Bundle();
                                bundle.putString("fb", data.getString("fb"));
                                bundle.putString("google", data.getString("google"));
                                bundle.putString("googleplaygame", data.getString("googleplaygame"));

                                Loml_ControlCenter.getInstance().showSwitchAccount(bundle);
                                dismiss();

                            } else {
                                Toast.makeText(mContext, result.getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                            return;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns early when initView has not yet found the name view.
     */
    public void setAccountView() {
        if (tw_account_name_tv == null) {
            return;
        }

        // getType() must not be null here; type "2" gets the visitor prefix, and every other value
        // gets the personal one.
        if (Loml_UserInfo.getInstance().getType().equals("2")) {
            //游客
            String tw_visitor_center_account = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_visitor_center_account"));
            tw_account_name_tv.setText(tw_visitor_center_account + Loml_UserInfo.getInstance().getUserName());
        } else {
            String tw_personal_center_account = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_personal_center_account"));
            tw_account_name_tv.setText(tw_personal_center_account + Loml_UserInfo.getInstance().getUserName());
        }
    }


}
