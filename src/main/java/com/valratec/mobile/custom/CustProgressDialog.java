/*
 * Builds a titleless dialog from the layout named tw_progress_dialog, sets the message on its
 * tw_progress_msg view, and stays open when touched outside.
 */
package com.valratec.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.valratec.mobile.utils.UtilCom;

/**
 * 转圈加提示文字的等待框
 */
public class CustProgressDialog extends Dialog {

    public CustProgressDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UtilCom.getIdByName(context, "layout", "tw_progress_dialog"));
        ((TextView) findViewById(UtilCom.getIdByName(context, "id", "tw_progress_msg"))).setText(message);
        setCanceledOnTouchOutside(false);
    }
}
