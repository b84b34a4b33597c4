/*
 * Holds the plumbing shared by the support dialogs and the popup they show. postHelp builds the
 * common params for an action, adds the player's name and the caller's pairs, and sends them
 * through doHelp; its callback parses the JSON reply and branches on ret. showReply puts a reply's
 * msg into a Bundle and opens this dialog through the control center. initView then shows that
 * text, and the OK button dismisses the dialog.
 */
package com.valratec.mobile.dialog.kefu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.AppInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the "msg" argument with an OK button that closes it.
 */
public class Loml_KFOKDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_kf_ok_dialog";
    }

    @Override
    public void initView(View view) {
        // View ids are looked up at runtime by their resource name, so renaming tw_kf_ok_msg_tv in
        // the layout breaks this lookup without any compile error.
        TextView msgTv = (TextView) view.findViewById(AppInfoUtils.getStaticId(mContext, "tw_kf_ok_msg_tv", "id"));
        msgTv.setText(getArguments().getString("msg"));
        Button okBtn = (Button) view.findViewById(AppInfoUtils.getStaticId(mContext, "tw_kf_ok_btn", "id"));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the "msg" of a help.php reply.
     */
    static void showReply(Context context, String result) {
        Bundle bundle = new Bundle();
        try {
            // optString yields "" when msg is absent, so a valid reply without msg opens a popup
            // with empty text.
            bundle.putString("msg", new JSONObject(result).optString("msg"));
        } catch (JSONException e) {
            // On a reply that is not JSON, the bundle has no "msg" and the dialog still opens;
            // initView then gets null from getString and shows no text.
            e.printStackTrace();
        }
        Loml_ControlCenter.getInstance().enterKFOKDialog(context, bundle);
    }

    /**
     * Posts one help.php action (signed common params plus the player's name and the given
     * key/value pairs). ret 1 hands the whole reply to onOk; any other ret shows its msg.
     */
    static void postHelp(final Context context, String action, final HttpRequestCallBack onOk, String... keyValues) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams(action);
        params.addParam("uname", Loml_UserInfo.getInstance().getUserName());
        // Walks keyValues as key, value pairs, and the i + 1 bound drops a trailing key that has
        // no value. For example, five args give the pairs (0,1) and (2,3), and arg 4 is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.addParam(keyValues[i], keyValues[i + 1]);
        }
        Loml_HttpRequestCenter.getInstance().doHelp(params, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject reply = new JSONObject(result);
                    // optInt gives 0 when ret is missing or not a number, so such replies take the
                    // error branch.
                    if (reply.optInt("ret") == 1) {
                        // onOk gets the raw string, not the parsed object, so callers such as
                        // showReply parse it again.
                        onOk.httpRequestCallBackListener(result);
                    } else if (!TextUtils.isEmpty(reply.optString("msg"))) {
                        ToastUtils.toastShow(context, reply.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A non-JSON reply is only printed; neither onOk nor a toast runs.
                    e.printStackTrace();
                }
            }
        });
    }
}
