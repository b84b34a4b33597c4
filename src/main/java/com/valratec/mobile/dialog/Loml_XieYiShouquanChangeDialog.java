/*
 * Shows a dialog whose tw_ok button asks the control center for showXieYiShouquanChange2 and then
 * closes this one, while the close icon only closes it. initView wires both views and stores the
 * instance in defaultInstance, and onStart sizes the window.
 */
package com.valratec.mobile.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.utils.UtilCom;

public class Loml_XieYiShouquanChangeDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "Loml_XieYiShouquanDialog";

    /**
     * Static handle to the latest instance, set in initView and never reset in this class.
     */
    public static Loml_XieYiShouquanChangeDialog defaultInstance;

    // 按钮 - 同意授权变更
    private Button tw_ok;
    
    // 按钮 - 关闭当前窗口
    private ImageView tw_sdk_close;
   
    @Override
    public String getLayoutId() {
        return "layhwl_xieyishouquan_change";
    }

    @Override
    public void onClick(View v) {
        if (v == tw_ok) {
            // The follow-up dialog is requested before dismiss(), so this fragment is still
            // attached when the control center call runs.
            Loml_ControlCenter.getInstance().showXieYiShouquanChange2();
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


        tw_sdk_close = (ImageView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sdk_close"));
        tw_sdk_close.setOnClickListener(this);


    }

}
