/*
 * Builds the ticket form and sends it through Loml_KFOKDialog.postHelp with the action "create".
 * Submit calls sendIssue without a picture. The picture button gets a bitmap from
 * CamearPhotoControl and opens the preview dialog. That dialog looks this fragment up through the
 * control center under "enterKFOnlineCICreate" and calls sendIssue with the bitmap, so a picture
 * is only sent while this dialog is still open. After ret 1, the center dialog is refreshed only
 * if it can be found the same way.
 */
package com.valratec.mobile.dialog.kefu;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.camearAndphoto.CamearCallBack;
import com.valratec.mobile.camearAndphoto.CamearPhotoControl;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.dialog.adapter.Loml_SpinnerAdapter;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.AppInfoUtils;

import java.io.ByteArrayOutputStream;

/**
 * Creates a ticket (help.php do=create): a question type, a text and, through the picture button,
 * an optional picture. A picked picture is previewed in Loml_KFShowImageDialog, whose send button
 * comes back to sendIssue with it. Success shows the OK popup, refreshes the online list and
 * closes this dialog.
 */
public class Loml_KFOnlineCICreateDialog extends BaseDialogFragment implements View.OnClickListener {

    private Spinner tw_kf_type_sp;
    private EditText tw_kf_content_et;
    private Button tw_kf_pic_btn;
    private Button tw_kf_submit_btn;
    private ImageView tw_kf_close_iv;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_online_create_dialog";
    }

    @Override
    public void initView(View view) {
        tw_kf_type_sp = (Spinner) view.findViewById(getId("tw_kf_type_sp"));
        // Question types come from the string-array resource tw_cc_question_types. The selected
        // entry's text, not its index, is what is sent as "type".
        tw_kf_type_sp.setAdapter(new Loml_SpinnerAdapter(mContext, android.R.layout.simple_spinner_item,
                getResources().getStringArray(AppInfoUtils.getStaticId(mContext, "tw_cc_question_types", "array"))));
        tw_kf_content_et = (EditText) view.findViewById(getId("tw_kf_content_et"));
        tw_kf_pic_btn = (Button) view.findViewById(getId("tw_kf_pic_btn"));
        tw_kf_pic_btn.setOnClickListener(this);
        tw_kf_submit_btn = (Button) view.findViewById(getId("tw_kf_submit_btn"));
        tw_kf_submit_btn.setOnClickListener(this);
        tw_kf_close_iv = (ImageView) view.findViewById(getId("tw_kf_close_iv"));
        tw_kf_close_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_kf_submit_btn) {
            sendIssue(null);
        } else if (v == tw_kf_pic_btn) {
            // The bitmap is not kept in this dialog. It travels only in the preview dialog's
            // Bundle under "bitmap", which Loml_KFShowImageDialog reads back.
            CamearPhotoControl.getInstance().autoObtainStoragePermission(mContext, new CamearCallBack.CamearCallBackListener() {
                @Override
                public void onCCBResult(Bitmap bitmap) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bitmap", bitmap);
                    Loml_ControlCenter.getInstance().enterKFShowImageDialog(mContext, bundle);
                }
            });
        } else if (v == tw_kf_close_iv) {
            dismiss();
        }
    }

    /**
     * An empty text is not sent. The picture, when given, goes as base64 JPEG in "img".
     */
    public void sendIssue(Bitmap picture) {
        // The text is trimmed, so whitespace-only text counts as empty and gets the toast instead
        // of a request.
        String content = tw_kf_content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.toastShow(mContext, getString(AppInfoUtils.getStaticId(mContext, "tw_kf_content_empty", "string")));
            return;
        }
        // Without a picture, "img" is still sent, as an empty string, so the request always
        // carries that key.
        String img = "";
        if (picture != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The picture is compressed as JPEG at quality 80. NO_WRAP keeps the base64 text on
            // one line, with no line breaks inside the form value.
            picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            img = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        // The empty-text check runs on every call, including the one from the preview dialog, so a
        // picked picture with no text typed is not sent.
        Loml_KFOKDialog.postHelp(mContext, "create", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                Loml_KFOKDialog.showReply(mContext, result);
                // The center dialog is looked up by name on each success. If it is not open, the
                // instanceof check fails and no refresh happens.
                Fragment center = Loml_ControlCenter.getInstance().getHaveFragment(mContext, "enterKFOnlineCenter");
                if (center instanceof Loml_KFOnlineCenterDialog) {
                    ((Loml_KFOnlineCenterDialog) center).requestList();
                }
                // dismissAllowingStateLoss is used because this runs in a network callback that
                // may arrive after the activity saved its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        }, "type", tw_kf_type_sp.getSelectedItem().toString(), "content", content, "img", img);
    }

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }
}
