/*
 * Its submit button sends the ticket id from the arguments and the current star count through
 * postHelp with the action "score". After ret 1, the reply's msg appears in the OK popup and this
 * dialog closes.
 */
package com.valratec.mobile.dialog.kefu;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * Rates the ticket of the "id" argument with 1 to 5 stars (help.php do=score).
 */
public class Loml_KFPingFenDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_kf_pingfen_dialog";
    }

    @Override
    public void initView(View view) {
        final RatingBar ratingBar = (RatingBar) view.findViewById(AppInfoUtils.getStaticId(mContext, "tw_kf_rating_rb", "id"));
        Button submitBtn = (Button) view.findViewById(AppInfoUtils.getStaticId(mContext, "tw_kf_rating_submit_btn", "id"));
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loml_KFOKDialog.postHelp(mContext, "score", new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        Loml_KFOKDialog.showReply(mContext, result);
                        // dismissAllowingStateLoss is used because the reply can arrive after the
                        // activity saved its state.
                        dismissAllowingStateLoss();
                    }
                }, "id", getArguments().getString("id"), "score", "" + (int) ratingBar.getRating());
            }
        });
    }
}
