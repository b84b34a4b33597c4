/*
 * Dialog fragment that tells the user about permissions. Its OK button calls
 * PermissionApply.checkAll and then dismisses the dialog. onStart sizes the window from the
 * shorter side of the display.
 */
package com.valratec.mobile.dialog;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valratec.mobile.permission.PermissionApply;
import com.valratec.mobile.utils.UtilCom;

public class Loml_ShouquanDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "Loml_ShouquanDialog";
    public static Loml_ShouquanDialog defaultInstance;
    private Button tw_ok;
    private TextView tw_shouquan_content;

    public Loml_ShouquanDialog(){

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Both branches use the shorter side. On either 1920x1080 or 1080x1920 the window is
        // 972x756.
        if (dm.widthPixels >= dm.heightPixels) {
            int width = (int) (0.9 * dm.heightPixels);
            int height = (int) (0.7 * dm.heightPixels);

            getDialog().getWindow().setLayout(width, height);
        } else {
            int width = (int) (0.9 * dm.widthPixels);
            int height = (int) (0.7 * dm.widthPixels);
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public String getLayoutId() {
        return "layhwl_shouquan_tip";
    }


    @Override
    public void initView(View view) {
        defaultInstance = this;
        getArguments();

        // This lookup passes mContext to UtilCom.getIdByName. The content lookup below uses the
        // two-argument form.
        tw_ok = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_ok"));
        tw_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"******onClick");
                // Permission checking starts with mContext before the dialog is dismissed.
                PermissionApply.getInstance().checkAll(mContext);
                dismiss();
            }
        });

        tw_shouquan_content = (TextView) view.findViewById(UtilCom.getIdByName("id", "tw_shouquan_content"));

    }
}
