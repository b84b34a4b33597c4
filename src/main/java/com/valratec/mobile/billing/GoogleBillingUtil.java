/*
 * Keeps one BillingClient for the whole process and a map of listeners keyed by activity class
 * name. build creates and connects the client, then queries the configured SKUs for every
 * listener; purchaseInApp looks up a SKU and launches its flow. Every outcome, including a launch
 * that fails, passes through endPurchase. endPurchase notifies the listeners, consumes successful
 * purchases, releases GooglePlay and reports the result to the game's callback. onDestroy closes
 * the client once no listener remains.
 */
package com.valratec.mobile.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valratec.mobile.base.Loml_NetReturnCode;
import com.valratec.mobile.haiwai.Loml_CallBack;
import com.valratec.mobile.log.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play Billing wrapper: one client for the process, one listener per activity class. It
 * connects, queries the configured SKUs, launches purchases and consumes bought and owned ones;
 * when a purchase flow ends it tells the listeners and the game (onPayResult) and lets GooglePlay
 * start the next purchase.
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    private static boolean IS_DEBUG = false;
    /**
     * Empty by default, so build queries nothing until setSkus is given a non-empty array.
     */
    private static String[] inAppSKUS = new String[0];
    private static String[] subsSKUS = new String[0];
    private static GoogleBillingUtil mInstance;
    private BillingClient mBillingClient;
    /**
     * Keyed by getLocalClassName, so two live instances of one activity class share a slot and the
     * later registration wins.
     */
    private final Map<String, OnGoogleBillingListener> listeners = new HashMap<String, OnGoogleBillingListener>();
    /** Tag of the activity whose purchase is running. */
    private String purchaseTag = "";

    private GoogleBillingUtil() {
    }

    public static GoogleBillingUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleBillingUtil();
        }
        return mInstance;
    }

    public static void isDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    /** The SKUs to query; a null array keeps the current list. */
    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        if (inAppSKUS != null) {
            GoogleBillingUtil.inAppSKUS = inAppSKUS;
        }
        if (subsSKUS != null) {
            GoogleBillingUtil.subsSKUS = subsSKUS;
        }
    }

    private static String tag(Activity activity) {
        // Returns the class name relative to the app package; for example, class com.app.ui.Main
        // in package com.app gives "ui.Main".
        return activity.getLocalClassName();
    }

    private static void log(String msg) {
        if (IS_DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /** Replaces the listener this activity class registered before. */
    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        // build registers no listener, so an activity that wants the query results triggered by
        // build has to call this first.
        listeners.put(tag(activity), listener);
        return this;
    }

    /** Makes the client once and connects it; once connected the SKUs are queried. */
    public GoogleBillingUtil build(Activity activity) {
        // Only the first build creates the client; later activities reuse it, and every purchase
        // result goes to purchasesUpdatedListener whichever activity asked for it.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        }
        // Captured now so that the asynchronous query can mark this activity's listener as isSelf.
        final String tag = tag(activity);
        if (mBillingClient.isReady()) {
            queryInventory(tag);
            return this;
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                log("onBillingSetupFinished " + billingResult.getResponseCode());
                // Any other setup code leaves the SKUs unqueried, and a disconnect is only logged;
                // a later build finds the client not ready and calls startConnection again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryInventory(tag);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("onBillingServiceDisconnected");
            }
        });
        return this;
    }

    private void queryInventory(String tag) {
        // The two types are queried separately, so a listener can get up to two onQuerySuccess
        // calls per build, in whatever order the responses arrive.
        querySkus(BillingClient.SkuType.INAPP, inAppSKUS, tag);
        querySkus(BillingClient.SkuType.SUBS, subsSKUS, tag);
    }

    private void querySkus(final String skuType, String[] skus, final String tag) {
        if (skus.length == 0) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // A failed or empty response is only logged, so the missing onQuerySuccess is the
                // only sign of failure that listeners get.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    log("query " + skuType + " failed " + billingResult.getResponseCode());
                    return;
                }
                for (Map.Entry<String, OnGoogleBillingListener> e : listeners.entrySet()) {
                    e.getValue().onQuerySuccess(skuType, list, e.getKey().equals(tag));
                }
            }
        });
    }

    /**
     * Looks the SKU up and launches its purchase flow; the result comes to purchasesUpdatedListener.
     * A purchase that cannot be launched ends at once as failed.
     */
    public void purchaseInApp(final Activity activity, String sku) {
        // Set before the connection check, so even the immediate failure below marks this
        // activity's listener as isSelf.
        purchaseTag = tag(activity);
        if (mBillingClient == null || !mBillingClient.isReady()) {
            log("purchaseInApp: not connected");
            endPurchase(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, null);
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                int code = billingResult.getResponseCode();
                // OK with no details becomes ITEM_UNAVAILABLE and fails. OK with details launches
                // the flow, and a launch that also returns OK ends nothing here, because
                // purchasesUpdatedListener will deliver the result. Any code other than OK ends
                // the purchase now.
                if (code == BillingClient.BillingResponseCode.OK) {
                    if (list == null || list.isEmpty()) {
                        code = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE;
                    } else {
                        // Only the first detail is used, since exactly one SKU was asked for.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                        code = mBillingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                    }
                }
                if (code != BillingClient.BillingResponseCode.OK) {
                    endPurchase(code, null);
                }
            }
        });
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            endPurchase(billingResult.getResponseCode(), purchases);
        }
    };

    /**
     * The purchase flow has ended: the listeners hear how, GooglePlay may start the next purchase,
     * and the game gets PAY_HAIWAI_SUCCESS, PAY_HAIWAI_CANCEL or PAY_HAIWAI_FAILED.
     */
    private void endPurchase(int responseCode, List<Purchase> purchases) {
        log("endPurchase " + responseCode);
        int payResult;
        // OK with a null list counts as a failure. For example, USER_CANCELED maps to
        // PAY_HAIWAI_CANCEL, and ITEM_UNAVAILABLE maps to PAY_HAIWAI_FAILED.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            payResult = Loml_NetReturnCode.PAY_HAIWAI_SUCCESS;
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            payResult = Loml_NetReturnCode.PAY_HAIWAI_CANCEL;
        } else {
            payResult = Loml_NetReturnCode.PAY_HAIWAI_FAILED;
        }
        // purchaseTag is never reset, so it keeps naming the last activity that started a
        // purchase.
        for (Map.Entry<String, OnGoogleBillingListener> e : listeners.entrySet()) {
            boolean isSelf = e.getKey().equals(purchaseTag);
            if (payResult == Loml_NetReturnCode.PAY_HAIWAI_SUCCESS) {
                e.getValue().onPurchaseSuccess(purchases, isSelf);
            } else if (payResult == Loml_NetReturnCode.PAY_HAIWAI_CANCEL) {
                e.getValue().onPurchaseCancel(isSelf);
            } else {
                e.getValue().onPurchaseFail(responseCode, isSelf);
            }
        }
        if (payResult == Loml_NetReturnCode.PAY_HAIWAI_SUCCESS) {
            // Verification does not need the purchase any more (Budan keeps its data), so it is
            // consumed at once and can be bought again.
            for (Purchase purchase : purchases) {
                consume(purchase);
            }
        }
        // Set on every outcome, so GooglePlay is released even after a failed or cancelled
        // purchase.
        GooglePlay.getInstance().isFinish = true;
        // The game is told last, after the listeners and the consume requests, and only if a
        // callback listener is registered.
        if (Loml_CallBack.getInstance().getCallBackListener() != null) {
            Loml_CallBack.getInstance().getCallBackListener().onPayResult(payResult);
        }
    }

    /** Consumes the owned purchases of these SKUs, so they can be bought again. */
    public void consumeAsyncInApp(Activity activity, String[] skus) {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            log("consumeAsyncInApp: not connected");
            return;
        }
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || result.getPurchasesList() == null) {
            log("queryPurchases failed " + result.getResponseCode());
            return;
        }
        // Only in-app purchases whose SKU is in skus are consumed; for example, skus {"a"} with
        // owned "a" and "b" consumes only "a".
        List<String> skuList = Arrays.asList(skus);
        for (Purchase purchase : result.getPurchasesList()) {
            if (skuList.contains(purchase.getSku())) {
                consume(purchase);
            }
        }
    }

    private void consume(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // Consumption is asynchronous and its outcome is only logged, so a failed consume leaves
        // the item owned without telling the listeners or the game.
        mBillingClient.consumeAsync(params, consumeResponseListener);
    }

    private final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            log("consumed " + purchaseToken + " " + billingResult.getResponseCode());
        }
    };

    /** Drops the activity's listener; with none left the connection is closed. */
    public void onDestroy(Activity activity) {
        listeners.remove(tag(activity));
        // The client is closed and set to null only when the last listener is gone, so the next
        // build creates a new one.
        if (listeners.isEmpty() && mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
