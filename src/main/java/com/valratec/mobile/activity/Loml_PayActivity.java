/*
 * Shows a WebView page whose URL carries the logged-in user and the order held in Loml_CallBack's
 * twPayParams. onCreate sets the orientation and layout, wires the close view, enables JavaScript
 * and loads the URL built by getPayUrl. The back key walks the page history before it leaves the
 * activity.
 */
package com.valratec.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.Loml_HttpRequestCenter;
import com.valratec.mobile.haiwai.Loml_CallBack;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.Loml_PayParams;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.utils.AppInfoUtils;
import com.valratec.mobile.utils.UtilCom;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 官网充值: the official-site pay page, opened with the user and the order of the running pay
 * (Loml_CallBack's twPayParams). The close icon or the back key leaves it.
 */
public class Loml_PayActivity extends Activity implements View.OnClickListener {
    private String TAG = "Loml_PayActivity";
    private WebView tw_pay_web;
    private View tw_pay_close;

    /**
     * Resolves a view id from its resource name at run time through AppInfoUtils.
     */
    private int getId(String name) {
        return AppInfoUtils.getStaticId(this, name, "id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Loml_BaseInfo.screenOrientation);
        setContentView(UtilCom.getIdByName(this, "layout", "layhwl_pay_activity"));
        tw_pay_close = findViewById(getId("tw_pay_close"));
        tw_pay_close.setOnClickListener(this);
        tw_pay_web = (WebView) findViewById(getId("tw_pay_web"));
        tw_pay_web.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // handed to another app.
        tw_pay_web.setWebViewClient(new WebViewClient());
        // The order comes from shared state, not from the Intent, so it is whatever twPayParams
        // holds when this activity is created.
        String url = getPayUrl(Loml_CallBack.getInstance().twPayParams);
        Log.i(TAG, "url=" + url);
        tw_pay_web.loadUrl(url);
    }

    /**
     * URL_DSFPAY (ends with "?") with the common signed fields, the user and the order's cp_data.
     */
    private String getPayUrl(Loml_PayParams params) {
        HttpParamsCommon httpParams = new HttpParamsCommon();
        httpParams.createCommonParams("pay");
        httpParams.addParam("uid", Loml_UserInfo.getInstance().getUid());
        httpParams.addParam("username", Loml_UserInfo.getInstance().getUserName());
        httpParams.addParam("cp_data", Loml_HttpRequestCenter.getInstance().getCp_Data(params));
        httpParams.addParam("device_data", Loml_HttpRequestCenter.getInstance().getDevice_Data(params));
        // Each param is appended as key=encodedValue& in getParams' iteration order, and a null
        // value is sent as empty. The last pair leaves a trailing "&". For example, uid 42 and
        // username "a b" add "uid=42&username=a+b&".
        StringBuilder url = new StringBuilder(BaseService.URL_DSFPAY);
        try {
            for (Map.Entry<String, String> e : httpParams.getParams().entrySet()) {
                String value = e.getValue() == null ? "" : e.getValue();
                url.append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
            }
        } catch (Exception e) {
            // If encoding fails, appending stops and the URL built so far is still returned.
            e.printStackTrace();
        }
        return url.toString();
    }

    @Override
    public void onClick(View v) {
        if (v == tw_pay_close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, so leaving takes one press for each page visited plus
        // one more.
        if (tw_pay_web.canGoBack()) {
            tw_pay_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
