/*
 * Shows a dialog that lets the user withdraw an earlier consent. initView binds the confirm and
 * close views by resource name and stores this instance in the static defaultInstance. The confirm
 * button sends a withdrawal request through Loml_HttpRequestCenter.doQuxiaoShouQuan. When the
 * reply carries ret 1, two stored preferences are reset and the app process is ended. Any other
 * ret shows the server's "msg" as a toast. onStart sizes the window from the shorter screen side,
 * so the dialog has the same size in either orientation.
 */
package com.valratec.mobile.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

public class Loml_XieYiShouquanDelDialog extends BaseDialogFragment implements View.OnClickListener {
    private String TAG = "Loml_XieYiShouquanDelDialog";
    private Button tw_ok;
    /**
     * Overwritten by every initView call, so it refers to the most recently created dialog of this
     * class.
     */
    public static Loml_XieYiShouquanDelDialog defaultInstance;
    private ImageView tw_sdk_close;

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView; clicks from any other
        // view do nothing.
        if (v == tw_ok) {
            requestQuxiaoShouQuan();
        }else if (v==tw_sdk_close){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Both branches use the shorter side, and the casts truncate: landscape 1920x1080 and
        // portrait 1080x1920 both give 972x864 (1080*0.9 by 1080*0.8).
        if (metric.widthPixels >= metric.heightPixels){
            int widthMax = (int)(metric.heightPixels * 0.9);
            int heightMax = (int)(metric.heightPixels * 0.8);
            getDialog().getWindow().setLayout(widthMax,heightMax);
        }else{
            int widthMax = (int)(metric.widthPixels * 0.9);
            int heightMax = (int)(metric.widthPixels * 0.8);
            getDialog().getWindow().setLayout(widthMax,heightMax);
        }
    }

    @Override
    public void initView(View view) {
        getArguments();
        defaultInstance = this;
        // Ids are looked up by name at runtime, so the layout named in getLayoutId must contain
        // views called tw_ok and tw_sdk_close.
        tw_ok = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_ok"));
        tw_ok.setOnClickListener(this);
        tw_sdk_close=(ImageView) view.findViewById(UtilCom.getIdByName(mContext,"id","tw_sdk_close"));
        tw_sdk_close.setOnClickListener(this);

    }

    @Override
    public String getLayoutId() {
        // A layout resource name is returned rather than an R id.
        return "layhwl_xieyishouquan_del";
    }


    /**
     * 取消授权协议
     */
    public void requestQuxiaoShouQuan() {
        //doQuxiaoShouQuan 取消授权协议
        Loml_HttpRequestCenter.getInstance().doQuxiaoShouQuan(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {
                // Every Throwable, including JSON parse errors, is caught and printed, and the
                // dialog stays open with no message.
                try {
                    // An empty response, or a missing or null "ret", falls through without any
                    // feedback.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject object = new JSONObject(response);
                        if (!object.isNull("ret")) {
                            int ret = object.getInt("ret");//1是成功 0是失败
                            if (ret == 1) {
                                // Clears the stored user code and sets the consent flag to "0";
                                // the consent dialog sets that same key to "1" when the user
                                // agrees.
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "imei_user_code", "");
                                ImageUtils.setSharePreferences(mContext, "overssdk_is_protocol_auth", "0");
                                // Ends the whole app process right after the preferences are
                                // written, so no code after the withdrawal runs.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            } else {
                                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
