/*
 * Dialog fragment that shows a notice title and content, taken from its arguments, with a close
 * icon that dismisses it. initView binds the views by resource name and fills the two text fields.
 * onStart sizes the window against the display: half its width in landscape and 80% in portrait,
 * with the height wrapping the content.
 */
package com.valratec.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.utils.AppInfoUtils;

public class Loml_NoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "Loml_NoticeDialog";
    public static Loml_NoticeDialog defaultInstance;
    private ImageView tw_notice_close;
    private TextView tw_notice_title;
    private TextView tw_notice_content;

    /**
     * Resolves a view id from its resource name through AppInfoUtils, using the fragment's
     * mContext.
     */
    private int getId(String name){
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    public void showDialog(Context context){

    }

    @Override
    public void onClick(View v) {
        if (v == tw_notice_close ){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Landscape means width strictly greater than height. On a 1920x1080 display the width is
        // 960. On a 1080x1920 display it is 864.
        if (dm.widthPixels > dm.heightPixels) {
            int width = (int) (0.5 * dm.widthPixels);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            getDialog().getWindow().setLayout(width, height);
        } else {

            int width = (int) (0.8 * dm.widthPixels);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public String getLayoutId() {
        return "tw_notice";
    }


    @Override
    public void initView(View view) {
        // Arguments must be set before the view is built. The title and content are read from the
        // "title" and "content" keys.
        Bundle args = getArguments();
        // The static field always points at the most recently built instance.
        defaultInstance = this;

        tw_notice_close = (ImageView) view.findViewById(getId("tw_notice_close"));
        tw_notice_close.setOnClickListener(this);
        tw_notice_title = (TextView) view.findViewById(getId("tw_notice_title"));
        tw_notice_content = (TextView) view.findViewById(getId("tw_notice_content"));

        if(tw_notice_title != null){
            tw_notice_title.setText(args.getString("title"));
        }

        if(tw_notice_content != null){
            tw_notice_content.setText(args.getString("content"));
        }
    }
}
