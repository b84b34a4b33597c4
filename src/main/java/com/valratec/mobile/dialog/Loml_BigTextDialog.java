/*
 * Shows one of two long texts, the terms or the privacy policy, in a dialog with a close control.
 * The "type" argument picks which pair of string resources is looked up by name, and onStart sizes
 * the window to the screen.
 */
package com.valratec.mobile.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.valratec.mobile.utils.UtilCom;

/**
 * 大文本：参数 type "1" 服务条款，"2" 隐私政策
 */
public class Loml_BigTextDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_big_text_dialog";
    }

    @Override
    public void initView(View view) {
        // The arguments must be set before the dialog is shown. Any type other than "2", including
        // none, falls back to the terms. For "2" the names become "tw_privacy_title" and
        // "tw_privacy_content".
        String name = "2".equals(getArguments().getString("type")) ? "tw_privacy" : "tw_terms";
        ((TextView) view.findViewById(getId("tw_bigtext_title"))).setText(UtilCom.getIdByName(mContext, "string", name + "_title"));
        ((TextView) view.findViewById(getId("tw_bigtext_content"))).setText(UtilCom.getIdByName(mContext, "string", name + "_content"));
        view.findViewById(getId("tw_bigtext_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private int getId(String name) {
        return UtilCom.getIdByName(mContext, "id", name);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The window exists only once the dialog has started, so sizing happens here. For example,
        // a 1080x1920 screen gives 972x1536.
        getDialog().getWindow().setLayout((int) (0.9 * dm.widthPixels), (int) (0.8 * dm.heightPixels));
    }
}
