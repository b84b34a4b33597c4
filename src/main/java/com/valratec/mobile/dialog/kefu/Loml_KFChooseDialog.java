/*
 * Entry point for customer service. Two buttons open the e-mail dialog or the online centre
 * through Loml_ControlCenter, and the close icon dismisses this dialog.
 */
package com.valratec.mobile.dialog.kefu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Customer service entry: e-mail support or online support. Stays open under the chosen one.
 */
public class Loml_KFChooseDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button tw_kf_email_btn;
    private Button tw_kf_online_btn;
    private ImageView tw_kf_close_iv;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_choose_dialog";
    }

    @Override
    public void initView(View view) {
        tw_kf_email_btn = (Button) view.findViewById(getId("tw_kf_email_btn"));
        tw_kf_email_btn.setOnClickListener(this);
        tw_kf_online_btn = (Button) view.findViewById(getId("tw_kf_online_btn"));
        tw_kf_online_btn.setOnClickListener(this);
        tw_kf_close_iv = (ImageView) view.findViewById(getId("tw_kf_close_iv"));
        tw_kf_close_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_kf_email_btn) {
            // The e-mail dialog receives an empty Bundle. This dialog is not dismissed.
            Loml_ControlCenter.getInstance().enterKFEmailDialog(mContext, new Bundle());
        } else if (v == tw_kf_online_btn) {
            // This dialog is not dismissed either, so it stays under the online centre.
            Loml_ControlCenter.getInstance().enterKFOnlineCenter(mContext);
        } else if (v == tw_kf_close_iv) {
            // Only the close icon dismisses this dialog.
            dismiss();
        }
    }

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }
}
