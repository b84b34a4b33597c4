/*
 * Sits between picking a picture and sending it. initView keeps the argument bitmap in mBitmap and
 * shows it. The send button looks up the create dialog under "enterKFOnlineCICreate" and calls its
 * sendIssue with mBitmap. Both buttons end by dismissing this dialog.
 */
package com.valratec.mobile.dialog.kefu;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Preview of the picked picture (the "bitmap" argument). Send hands it to the open create dialog,
 * which sends the ticket with it; cancel drops it.
 */
public class Loml_KFShowImageDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Kept so that onClick can hand the same bitmap to sendIssue.
     */
    private Bitmap mBitmap;
    private Button tw_kf_image_send_btn;
    private Button tw_kf_image_cancel_btn;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_show_image_dialog";
    }

    @Override
    public void initView(View view) {
        mBitmap = getArguments().getParcelable("bitmap");
        ImageView imageView = (ImageView) view.findViewById(getId("tw_kf_show_iv"));
        imageView.setImageBitmap(mBitmap);
        tw_kf_image_send_btn = (Button) view.findViewById(getId("tw_kf_image_send_btn"));
        tw_kf_image_send_btn.setOnClickListener(this);
        tw_kf_image_cancel_btn = (Button) view.findViewById(getId("tw_kf_image_cancel_btn"));
        tw_kf_image_cancel_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_kf_image_send_btn) {
            Fragment create = Loml_ControlCenter.getInstance().getHaveFragment(mContext, "enterKFOnlineCICreate");
            // If the create dialog is no longer open, the picture is dropped without notice and
            // this dialog still closes.
            if (create instanceof Loml_KFOnlineCICreateDialog) {
                ((Loml_KFOnlineCICreateDialog) create).sendIssue(mBitmap);
            }
        }
        // This runs for both buttons, after sendIssue has been called, so the preview closes
        // either way. sendIssue may still refuse to send when the text is empty.
        dismiss();
    }

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }
}
