/*
 * Offers two recharge routes, Google recharge through Loml_CallBack or the in-app
 * Loml_PayActivity, and a back control. Each choice starts its route and then dismisses the
 * dialog. onStart sizes the window to half the screen width in landscape or 80% in portrait, with
 * the height wrapping the content.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratec.mobile.activity.Loml_PayActivity;
import com.valratec.mobile.haiwai.Loml_CallBack;
import com.valratec.mobile.utils.AppInfoUtils;

public class Loml_ChooseRechargeDialog extends BaseDialogFragment implements View.OnClickListener {
    private String TAG = "Loml_ChooseRechargeDialog";
    private TextView back_tv;
    private LinearLayout google_recharge_ll, gw_recharge_ll;
    /**
     * Set in onAttach. getId needs it, so initView relies on the fragment being attached first.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        double windowWidth;
        int mWidth;
        int mHeight;
        // The comparison is strict, so a square screen takes the portrait branch. For example,
        // 1920x1080 gives a width of 960 and 1080x1920 gives 864.
        if (dm.widthPixels > dm.heightPixels) {
            windowWidth = 0.5;
            mWidth = (int) (dm.widthPixels * windowWidth);
            mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(mWidth, mHeight);
        } else {
            windowWidth = 0.8;
            mWidth = (int) (dm.widthPixels * windowWidth);
            mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(mWidth, mHeight);
        }

    }

    @Override
    public String getLayoutId() {
        return "layhwl_choose_recharge";
    }

    @Override
    public void initView(View view) {
        back_tv = view.findViewById(getId("back_tv"));
        back_tv.setOnClickListener(this);
        google_recharge_ll = view.findViewById(getId("google_recharge_ll"));
        google_recharge_ll.setOnClickListener(this);
        gw_recharge_ll = view.findViewById(getId("gw_recharge_ll"));
        gw_recharge_ll.setOnClickListener(this);
    }

    /**
     * Turns a view name into its resource id at runtime using the attached context.
     */
    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    @Override
    public void onClick(View v) {
        if (v == back_tv) {
            dismiss();
        } else if (v == google_recharge_ll) {
            Loml_CallBack.getInstance().showGoogleRecharge(getActivity());
            dismiss();
        } else if (v == gw_recharge_ll) {
            // Opens the pay activity from the host activity and then closes this dialog.
            Intent intent = new Intent(getActivity(), Loml_PayActivity.class);
            getActivity().startActivity(intent);
            dismiss();
        }
    }
}
