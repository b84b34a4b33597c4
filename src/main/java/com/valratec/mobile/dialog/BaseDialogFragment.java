/*
 * Base for titleless DialogFragments: a subclass names a layout and fills in its views, and
 * onCreateView inflates that layout by name and passes it to initView.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valratec.mobile.utils.UtilCom;

/**
 * SDK 对话框基类：按布局名加载，无标题
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so mContext is already set when the layout is looked
        // up by name.
        mContext = activity;
    }

    /** 布局名 */
    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded instead of being shown as a dialog, so
        // the title is removed only in the dialog case.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(UtilCom.getIdByName(mContext, "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }
}
