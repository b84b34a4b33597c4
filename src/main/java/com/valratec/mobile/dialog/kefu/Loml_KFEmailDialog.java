/*
 * Form for e-mail support. Send checks the address, then the text, showing one toast for the first
 * problem it finds, and posts help.php do=mail through Loml_KFOKDialog.postHelp. When the callback
 * runs, the server's reply is shown in the OK popup and this dialog closes.
 */
package com.valratec.mobile.dialog.kefu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * E-mail support: an address and a message, sent as help.php do=mail. The OK popup replaces this
 * dialog once the server has taken it.
 */
public class Loml_KFEmailDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText tw_kf_email_et;
    private EditText tw_kf_email_content_et;
    private Button tw_kf_email_send_btn;
    private ImageView tw_kf_close_iv;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_email_dialog";
    }

    @Override
    public void initView(View view) {
        tw_kf_email_et = (EditText) view.findViewById(getId("tw_kf_email_et"));
        tw_kf_email_content_et = (EditText) view.findViewById(getId("tw_kf_email_content_et"));
        tw_kf_email_send_btn = (Button) view.findViewById(getId("tw_kf_email_send_btn"));
        tw_kf_email_send_btn.setOnClickListener(this);
        tw_kf_close_iv = (ImageView) view.findViewById(getId("tw_kf_close_iv"));
        tw_kf_close_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_kf_close_iv) {
            dismiss();
        } else if (v == tw_kf_email_send_btn) {
            String email = tw_kf_email_et.getText().toString().trim();
            String content = tw_kf_email_content_et.getText().toString().trim();
            // The only address check is for an "@": "a@b" passes and "ab" fails. The address is
            // checked before the text, so a bad address is reported even when the text is empty.
            if (!email.contains("@")) {
                ToastUtils.toastShow(mContext, getString(AppInfoUtils.getStaticId(mContext, "tw_kf_email_error", "string")));
                return;
            }
            if (content.isEmpty()) {
                ToastUtils.toastShow(mContext, getString(AppInfoUtils.getStaticId(mContext, "tw_kf_content_empty", "string")));
                return;
            }
            // The trailing arguments are passed as name, value pairs: email, then content.
            Loml_KFOKDialog.postHelp(mContext, "mail", new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    Loml_KFOKDialog.showReply(mContext, result);
                    // Unlike dismiss(), this does not throw if the activity's state has already
                    // been saved, which can happen when the response arrives late.
                    dismissAllowingStateLoss();
                }
            }, "email", email, "content", content);
        }
    }

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }
}
