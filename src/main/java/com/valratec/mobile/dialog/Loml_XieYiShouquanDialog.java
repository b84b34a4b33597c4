/*
 * Shows the consent prompt and records the user's answer. tw_content gets a localized text in
 * which characters 65 to 78 are a clickable link that opens the big-text view with argument "2".
 * Agreeing stores "1" under overssdk_is_protocol_auth, starts Loml_Platform auto-login and
 * dismisses the dialog. Refusal takes two steps, tracked by viewType: the first cancel swaps in a
 * second image and text, and the second cancel ends the app process. initView resets viewType to 0
 * each time the view is built.
 */
package com.valratec.mobile.dialog;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

public class Loml_XieYiShouquanDialog extends BaseDialogFragment implements View.OnClickListener {
    private String TAG = "Loml_XieYiShouquanDialog";
    private Button tw_ok;
    private TextView tw_cancel;
    public static Loml_XieYiShouquanDialog defaultInstance;
    private TextView tw_content;
    private TextView text_tip;
    private ImageView tip_img;
    /**
     * 0 while the first prompt is shown and 1 after the first refusal; only onClick and initView
     * change it.
     */
    private int viewType = 0;

    @Override
    public void onClick(View v) {
        if (v == tw_ok) {
            //协议个人信息授权同意
            ImageUtils.setSharePreferences(mContext, "overssdk_is_protocol_auth", "1");
            Loml_Platform.getInstance().autoLogin(mContext);//自动登录
            Log.v(TAG, " auth is ok");
            dismiss();

        } else if (v == tw_cancel) {
            //不同意不授权
            Log.v(TAG, "cannel");
            // Example: the first cancel sets viewType from 0 to 1 and calls secondView. A second
            // cancel reaches the else branch and exits the app.
            if (viewType == 0) {
                viewType = 1;
                secondView();
            } else {
                //关闭游戏
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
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
        // setFlags replaces the paint's whole flag set with the underline flag.
        tw_cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tw_content = (TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_content"));
        // Must run after tw_content is found above, because it writes the spanned text into that
        // view.
        setTextSpanableUnderLine();
        text_tip = (TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "text_tip"));
        tip_img = (ImageView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tip_img"));
        viewType = 0;
    }

    @Override
    public String getLayoutId() {
        return "layhwl_xieyishouquan_tip";
    }


    /**
     * 设置隐私声明的下划线
     */
    public void setTextSpanableUnderLine() {
        String content = mContext.getString(UtilCom.getIdByName(mContext, "string", "xieyishouquan_content1"));
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(content);
        // setSpan below ends at index 79 and would throw IndexOutOfBoundsException on shorter
        // text. Shorter text returns early, so tw_content keeps the text from its layout.
        if (TextUtils.isEmpty(sb) || sb.length() < 79) {
            Log.v(TAG, "setTextSpanableUnderLine str sb is null or <end length");
            return;
        }
        ClickableSpan privacyLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.v(TAG, "ClickableSpan click");
                // The link only delegates to Loml_ControlCenter, which opens the shared big-text
                // view with the argument "2".
                Loml_ControlCenter.getInstance().showBigTextCommon("2");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline. The colour is then replaced
                // with the named colour resource, and the underline is kept.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(UtilCom.getIdByName(mContext, "color", "tw_bg_blue_color3")));
                ds.setUnderlineText(true);
            }
        };
        // The end index is exclusive, so the span covers the 14 characters at indices 65 to 78.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        sb.setSpan(privacyLink, 65, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tw_content.setText(sb);
        // Without LinkMovementMethod the TextView never passes touches to the ClickableSpan, and
        // the link would not respond.
        tw_content.setMovementMethod(LinkMovementMethod.getInstance());
        // A colour of 0 is transparent, so pressing the link draws no highlight box.
        tw_content.setHighlightColor(0);
    }

    public void secondView() {
        if (tip_img != null) {
           // The image change is posted through mContext.runOnUiThread, which requires mContext to
           // be an Activity.
           mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int drawable = UtilCom.getIdByName(mContext, "drawable", "ssd");
                    tip_img.setImageDrawable(mContext.getResources().getDrawable(drawable));
                }
            });
        }
        if (tw_content != null) {
            // setText with an int loads the string resource by id. This replaces the spanned text,
            // so the privacy link is gone in the second view.
            tw_content.setText(UtilCom.getIdByName(mContext, "string", "xieyishouquan_content2"));
        }
    }
}
