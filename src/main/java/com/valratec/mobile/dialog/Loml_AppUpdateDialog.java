/*
 * Update prompt whose only button passes the update URL held by InitInfo to
 * Loml_ControlCenter.checkUpdata.
 */
package com.valratec.mobile.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.utils.UtilCom;

/**
 * 版本更新提示：按钮打开初始化返回的 update_url
 */
public class Loml_AppUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public String getLayoutId() {
        return "layhwl_app_update_dialog";
    }

    @Override
    public void initView(View view) {
        view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_update_btn")).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The width is 80% of the shorter screen side, so it fits in either orientation; for
        // example, a 1080x1920 screen gives 864 px.
        getDialog().getWindow().setLayout((int) (0.8 * Math.min(dm.widthPixels, dm.heightPixels)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The URL is read at click time, not when the dialog opens, and the click does not dismiss
        // the dialog.
        Loml_ControlCenter.getInstance().checkUpdata(mContext, InitInfo.getInstance().data.getUpdate_url());
    }
}
