/*
 * Offers three ways out. The tw_ok button only closes the dialog. The underlined tw_cancel text
 * logs, asks the control center for showXieYiShouquanDel and then closes it. The close icon closes
 * it. initView wires the three views and records the instance in defaultInstance, and onStart
 * sizes the window from the screen.
 */
package com.valratec.mobile.dialog;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.utils.UtilCom;

public class Loml_XieYiShouquanChange2Dialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "Loml_XieYiShouquanChange2Dialog";

    public static Loml_XieYiShouquanChange2Dialog defaultInstance;

    // 按钮 - 同意授权变更
    private Button tw_ok;
    // 按钮 - 延期授权撤回
    private TextView tw_cancel;

    // 按钮 - 关闭当前窗口
    private ImageView tw_sdk_close;

    private int viewType = 0;

    @Override
    public String getLayoutId() {
        return "layhwl_xieyishouquan_change2";
    }


    @Override
    public void onClick(View v) {
        if (v == tw_ok) {
            dismiss();

        } else if (v == tw_cancel) {
            // Only this exit leads on to another dialog; the other two just dismiss.
            Log.v(TAG, "cannel");
            Loml_ControlCenter.getInstance().showXieYiShouquanDel();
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

        defaultInstance =  this;


        tw_ok = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_ok"));
        tw_ok.setOnClickListener(this);

        // tw_cancel is a TextView, not a Button, yet it is wired to the same click handler as the
        // other two controls.
        tw_cancel = (TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_cancel"));
        tw_cancel.setOnClickListener(this);
        tw_cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tw_sdk_close = (ImageView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sdk_close"));
        tw_sdk_close.setOnClickListener(this);



    }

}
