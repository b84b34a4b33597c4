/*
 * Starts Google Play in-app purchases and sends each reported purchase to a server for
 * verification, through one lazily created shared instance. initGoogle must run first: it builds
 * the billing helper with an activity and a listener, and it loads the in-app SKU list from an
 * "array" resource. buyInApp then remembers the caller's order id and starts a purchase for one
 * product, with isFinish allowing only one purchase flow to start at a time. When the helper
 * reports purchases, the inner listener runs one OrderTask per purchase, carrying that stored
 * order id, the purchase JSON and its signature. consumeAsyncInApp and onDestroy only forward to
 * the helper once it exists.
 */
package com.valratec.mobile.billing;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_Platform;
import com.valratec.mobile.activity.Loml_LoginGooglePlay;
import com.valratec.mobile.net.model.Loml_PayParams;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.service.PayService;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.orderSyn.Budan;
import com.valratec.mobile.orderSyn.ResultOrder;
import com.valratec.mobile.utils.UtilCom;

import java.util.List;

import org.json.JSONObject;

public class GooglePlay {
    private final String TAG = "GooglePlay";
    /**
     * Created on the first getInstance call and shared by all callers afterwards.
     */
    private static GooglePlay mInstance;
    private GoogleBillingUtil googleBillingUtil;
    private Activity mActivity;
    /**
     * Set by every buyInApp call that gets past the isFinish check, even one that later returns
     * early. onPurchaseSuccess attaches this single value to every purchase in the reported list.
     */
    private String mOrderID="";
    //订购对应商品id
    private String SKU_GAS="";
    //应用内购sku
    private String[] inAppSKUS;

    /**
     * True when no purchase flow is running. buyInApp clears it before its checks, and each
     * early-return branch sets it back to true.
     */
    public boolean isFinish=true;

    public void isf(){
    }


    public static GooglePlay getInstance(){
        if (mInstance==null){
            mInstance=new GooglePlay();
        }
        return mInstance;
    }

    /**
     * The activity is stored even when it is null, but then the helper is not built. buyInApp,
     * consumeAsyncInApp and onDestroy all depend on that helper.
     */
    public void initGoogle(Activity aty){
        this.mActivity=aty;
        if (aty==null){
            return;
        }
        GoogleBillingUtil.isDebug(true);
        // The listener is added before build, so it is in place for the helper's first results.
        googleBillingUtil=GoogleBillingUtil.getInstance().addOnGoogleBillingListener(aty,new OnMyGoogleBillingListener()).build(aty);
        inAppSKUS=this.getStringByName(aty,"array","google_play_inapp");
        // No subscription SKUs are registered, only the in-app list.
        String[] subsSKUS=new String[0];
        GoogleBillingUtil.setSkus(inAppSKUS,subsSKUS);
    }

    //自动读取配置文件中的sku
    public String[] getStringByName(Activity ctx, String type, String name) { //自定义方法，获取资源文件中的内容
        Resources res = ctx.getResources();
        // getIdentifier returns 0 for a missing resource, and getStringArray(0) then throws
        // Resources.NotFoundException.
        int id = res.getIdentifier(name, type, ctx.getPackageName());

        Log.v("google_play_inapp","id="+id+"  name="+name);
        return res.getStringArray(id); //取得数据

    }

    /**
     * A null argument is ignored and the earlier list stays registered.
     */
    public void setInAppSKUS(String[] skus){
        if (skus!=null){
            inAppSKUS=skus;
            String[] subsSKUS=new String[0];
            GoogleBillingUtil.setSkus(inAppSKUS,subsSKUS);
        }
    }

    //发起内购
    public void buyInApp(Activity act,String orderID,Loml_PayParams gasItem){
        if (!isFinish){
            Log.v("GooglePlay","*buyInApp isFinish false *");
            return;
        }
        // Cleared before the argument checks, so a second call made meanwhile returns at the check
        // above.
        isFinish=false;
        mOrderID=orderID;
        Log.v("GooglePlay","buyInApp productId="+mOrderID);
        if (gasItem==null){
            Log.v("GooglePlay","buyInApp productId= null");
            isFinish=true;
            return;
        }
        SKU_GAS=gasItem.getPruductId();
        // The purchase is not started on this path; the method only tries initGoogle with act, so
        // the caller has to call buyInApp again.
        if (googleBillingUtil==null||act==null){
            Log.v("GooglePlay","buyInApp googleBillingUtil || mActivity  null");
            initGoogle(act);
            isFinish=true;
            return;
        }

        // If the login code's Google services flag is false, a dialog built from two string
        // resources is shown instead of starting the purchase.
        if (!Loml_LoginGooglePlay.googleserviceFlag){
            UtilCom.showMessage(act.getString(UtilCom.getIdByName(act,"string","tw_tip_dis")),act.getString(UtilCom.getIdByName(act,"string","tw_google_fail_tip")));
            Log.v("GooglePlay","buyInApp Loml_LoginGooglePlay.googleserviceFlag false");
            isFinish=true;
            return;
        }
        // The flag stays false on this path until GoogleBillingUtil ends the purchase flow.
        googleBillingUtil.purchaseInApp(act,gasItem.getPruductId());
    }


    //重新消耗掉售完的内购商品
    public void consumeAsyncInApp(){
        // Does nothing until initGoogle has succeeded with a non-null activity and a SKU list is
        // set.
        if (inAppSKUS==null||googleBillingUtil==null||mActivity==null){
            Log.v("GooglePlay","consumeAsyncInApp null");
            return;
        }
        //消耗
        googleBillingUtil.consumeAsyncInApp(mActivity, inAppSKUS);
    }

    /**
     * Activity OnFinsh执行
     * @param act
     */
    public void onDestroy(Activity act) {
        if (googleBillingUtil!=null){
            googleBillingUtil.onDestroy(act);
        }
    }

    /**
     * Receives the helper's results; only successful queries and purchases are overridden here.
     */
    private class OnMyGoogleBillingListener extends OnGoogleBillingListener {

        @Override
        public void onQuerySuccess(@NonNull String skuType,
                                   @NonNull List<SkuDetails> skuDetailsList, boolean continues) {
            super.onQuerySuccess(skuType, skuDetailsList, continues);

            // Compares the type by reference; each branch only logs the price of the first SKU
            // returned.
            if (skuType == BillingClient.SkuType.INAPP) {//内购

                if (skuDetailsList.size() > 0) {
                    Log.v("GooglePlay",String.format("发起内购:%s", skuDetailsList.get(0).getPrice()));
                }

            } else if (skuType == BillingClient.SkuType.SUBS) {//订阅

                if (skuDetailsList.size() > 0) {
                    Log.v("GooglePlay",String.format("发起订阅:%s", skuDetailsList.get(0).getPrice()));
                }
            }
        }

        /**
         * 支付成功回调
         * @param purchases
         * @param continues
         */
        @Override
        public void onPurchaseSuccess(@NonNull List<Purchase> purchases, boolean continues) {
            super.onPurchaseSuccess(purchases, continues);
            if (mActivity==null||purchases==null){
                return;
            }
            try {
                // Each purchase in the list gets its own OrderTask, and all of them carry the same
                // mOrderID.
                for (Purchase purchase : purchases) {

                    String sku = purchase.getSku();
                    String temporderid=mOrderID;
                    String signedData=purchase.getOriginalJson();
                    String signature=purchase.getSignature();
                    Log.i("GooglePlay", "temporderid =" + temporderid);
                    Log.i("GooglePlay", "signedData =" + signedData);
                    Log.i("GooglePlay", "signature =" + signature);
                    new OrderTask(temporderid,signedData,signature).execute();
                    Log.v("GooglePlay","内购成功:sku="+sku);

                }
            } catch (Throwable e) {
                Log.e("GooglePlay", "内购成功:onPurchaseSuccess 但是处理订单失败 "+e.toString());
            }

        }

    }

    //和我方服务器交互验单
     static class OrderTask extends AsyncTask<String, Void, String> {
        /**
         * The verification URL is read from BaseService when the task is constructed.
         */
        private String url = BaseService.GOOGLE_PAY_URL;
        private String TAG = "GooglePlay OrderTask";

        private String order;
        private String signedData;
        private String signature;

        public OrderTask(String order,String signedData,String signature){
            this.order = order;
            this.signedData = signedData;
            this.signature = signature;
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i(TAG, "yanzhegn pay end,change paystute to end");
            // Sets the platform's shared pay state to 6 before the server request starts.
            Loml_Platform.PAY_STUTE = 6;
            try {
                PayService.getInstance().getGoogleResult(Loml_BaseInfo.gAppId,Loml_BaseInfo.gAppKey, order,signedData,signature, url, new HttpRequestCallBack() {

                    @Override
                    public void httpRequestCallBackListener(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // A reply whose "ret" is 1 means the server delivered the order. Any
                            // other value adds the order to Budan's list, together with the
                            // current user's uid.
                            if (object.getInt("ret") == 1) { //返回1 支付发货成功
                                Log.i(TAG, "pay shangbao success");
                            } else {
                                ResultOrder resultOrder = new ResultOrder(Loml_UserInfo.getInstance().getUid(),order,signedData,signature);
                                Budan.getInstance().addListOrder(resultOrder);
                                Log.i(TAG, "pay shangbao fail");
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Returns the same string whatever the server answered, and onPostExecute does nothing
            // with it.
            return "-1";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

}
