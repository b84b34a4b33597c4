/*
 * Shows a dialog with three controls that all end in dismiss(): the tw_ok button, the underlined
 * tw_cancel text (which also writes a verbose log line) and the close icon. Nothing is requested
 * or opened from here. initView wires the views and stores the instance in defaultInstance, and
 * onStart sizes the window from the screen.
 */
package com.valratec.mobile.dialog;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.utils.UtilCom;

public class Loml_XieYiShouquanChangeNetErrorDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "Loml_XieYiShouquanDialog";

    /**
     * Static handle to the latest instance, set in initView and not reset in this class.
     */
    public static Loml_XieYiShouquanChangeNetErrorDialog defaultInstance;

    // 按钮 - 同意授权变更
    private Button tw_ok;
    // 按钮 - 延期授权撤回
    private TextView tw_cancel;

    // 按钮 - 关闭当前窗口
    private ImageView tw_sdk_close;

    private int viewType = 0;

    @Override
    public String getLayoutId() {
        return "layhwl_xieyishouquan_change_neterror";
    }

    @Override
    public void onClick(View v) {
        if (v == tw_ok) {
            dismiss();

        } else if (v == tw_cancel) {
            Log.v(TAG, "cannel");
            dismiss();
        } else if (v == tw_sdk_close) {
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
            int dialogHeigth = (int) (dm.heightPixels * 0.8);
            getDialog().getWindow().setLayout(dialogWidth, dialogHeigth);
        } else {
            int dialogWidth = (int) (dm.widthPixels * 0.9);
            int dialogHeigth = (int) (dm.widthPixels * 0.8);
            getDialog().getWindow().setLayout(dialogWidth, dialogHeigth);
        }
    }

    @Override
    public void initView(View view) {

        getArguments();

        defaultInstance = this;


        tw_ok = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_ok"));
        tw_ok.setOnClickListener(this);

        tw_cancel = (TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_cancel"));
        tw_cancel.setOnClickListener(this);
        // The cancel text is underlined through its paint, unlike the tw_ok button.
        tw_cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tw_sdk_close = (ImageView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sdk_close"));
        tw_sdk_close.setOnClickListener(this);
    }
}
