/*
 * Loads the "url" argument into a WebView with JavaScript on, in a window sized to 90% of the
 * screen. The "type" argument is read when the view is built. On any dismissal, a type of "dz"
 * reports onDZResult(true) to the registered callback, if there is one.
 */
package com.valratec.mobile.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valratec.mobile.haiwai.Loml_CallBack;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Shows the "url" argument in a WebView with a close icon. For type "dz" (the like page) closing it
 * hands onDZResult to the game.
 */
public class Loml_WebDialog extends BaseDialogFragment implements View.OnClickListener {
    private String TAG = "Loml_WebDialog";
    private ImageView tw_web_close;
    private WebView tw_web_view;
    /**
     * Read in initView and checked in onDismiss.
     */
    private String type;

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    @Override
    public String getLayoutId() {
        return "layhwl_web_dialog";
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        // The arguments must be set. A missing type only means no callback is made on close.
        type = args.getString("type");
        tw_web_close = (ImageView) view.findViewById(getId("tw_web_close"));
        tw_web_close.setOnClickListener(this);
        tw_web_view = (WebView) view.findViewById(getId("tw_web_view"));
        tw_web_view.getSettings().setJavaScriptEnabled(true);
        // Links open inside the dialog, not in a browser.
        tw_web_view.setWebViewClient(new WebViewClient());
        tw_web_view.loadUrl(args.getString("url"));
    }

    /**
     * Takes 90% of the screen each way.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, 1080x1920 gives 972x1728.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.9));
    }

    @Override
    public void onClick(View v) {
        if (v == tw_web_close) {
            dismiss();
        }
    }

    /**
     * Runs for the close icon and the back key alike.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The result is always true, whatever happened on the page. Nothing is reported when no
        // listener is set.
        if ("dz".equals(type) && Loml_CallBack.getInstance().getCallBackListener() != null) {
            Loml_CallBack.getInstance().getCallBackListener().onDZResult(true);
        }
    }
}
