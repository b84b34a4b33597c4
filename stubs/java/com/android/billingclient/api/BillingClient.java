// Stand-in for Play Billing's BillingClient. Answers unpaid: a launched flow ends USER_CANCELED, unless
// a test called armPurchase first. Every answer comes on the main thread. Owned, unconsumed purchases
// are kept in SharedPreferences "billing_stand_in" (token -> type, JSON, signature) until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BillingClient {
    public static class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static String armedOrderId;

    /**
     * Test hook: the next purchase flow launched (for any SKU) is paid, with this order id. The
     * Purchase's token is "token." + orderId and its signature is the Base64 SHA-256 of its JSON.
     */
    public static synchronized void armPurchase(String orderId) {
        armedOrderId = orderId;
    }

    private static synchronized String takeArmedOrderId() {
        String orderId = armedOrderId;
        armedOrderId = null;
        return orderId;
    }

    /** The signature this stand-in gives a purchase JSON: Base64 of its SHA-256. */
    public static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("a PurchasesUpdatedListener and enablePendingPurchases() are required");
            }
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private SharedPreferences owned() {
        return context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * Always reports OK on the next main-loop turn; the real client can report failure, for
     * instance on a device without the Play Store.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** Every SKU asked for exists; its price is its trailing digits in US cents ("gem_60" is $0.60). */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<>();
                try {
                    for (String sku : params.getSkusList()) {
                        // The real client returns only products set up for the app, with the
                        // store's localised price. Here any SKU is made up, and one with no
                        // trailing digits costs "$0.00".
                        String digits = sku.replaceAll("^.*?(\\d*)$", "$1");
                        long cents = digits.isEmpty() ? 0 : Long.parseLong(digits);
                        details.add(new SkuDetails(new JSONObject()
                                .put("productId", sku)
                                .put("type", params.getSkuType())
                                .put("price", String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100)).toString()));
                    }
                } catch (JSONException | NumberFormatException e) {
                    listener.onSkuDetailsResponse(result(BillingResponseCode.ERROR), null);
                    return;
                }
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * Not ready, or that SKU owned and unconsumed: returns SERVICE_DISCONNECTED or ITEM_ALREADY_OWNED
     * and launches nothing. Otherwise returns OK and the flow ends through the PurchasesUpdatedListener:
     * OK with one Purchase when armed, else USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike the real client, no purchase screen is shown: the result reaches the listener on
        // a later main-loop turn, after this call has already returned OK.
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (ownedSku(params.getSku())) {
            return result(BillingResponseCode.ITEM_ALREADY_OWNED);
        }
        BillingResult outcome = result(BillingResponseCode.USER_CANCELED);
        List<Purchase> purchases = null;
        String orderId = takeArmedOrderId();
        if (orderId != null) {
            try {
                purchases = Collections.singletonList(buy(orderId, params));
                outcome = result(BillingResponseCode.OK);
            } catch (JSONException e) {
                outcome = result(BillingResponseCode.ERROR);
            }
        }
        final BillingResult delivered = outcome;
        final List<Purchase> deliveredPurchases = purchases;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(delivered, deliveredPurchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    private Purchase buy(String orderId, BillingFlowParams params) throws JSONException {
        String token = "token." + orderId;
        String json = new JSONObject()
                .put("orderId", orderId)
                .put("packageName", context.getPackageName())
                .put("productId", params.getSku())
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", token)
                .put("acknowledged", false).toString();
        String signature = sign(json);
        // Purchases are kept in this app's preferences rather than by Play, so clearing app data
        // drops them, and every BillingClient in the process sees them.
        owned().edit().putString(token, new JSONObject()
                .put("type", params.getSkuType())
                .put("json", json)
                .put("signature", signature).toString()).apply();
        return new Purchase(json, signature);
    }

    private List<Purchase> ownedPurchases(String skuType) throws JSONException {
        List<Purchase> purchases = new ArrayList<>();
        for (Object value : owned().getAll().values()) {
            JSONObject entry = new JSONObject((String) value);
            if (skuType == null || skuType.equals(entry.optString("type"))) {
                purchases.add(new Purchase(entry.getString("json"), entry.getString("signature")));
            }
        }
        return purchases;
    }

    private boolean ownedSku(String sku) {
        try {
            for (Purchase purchase : ownedPurchases(null)) {
                if (purchase.getSku().equals(sku)) {
                    return true;
                }
            }
        } catch (JSONException ignored) {
        }
        return false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        try {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), ownedPurchases(skuType));
        } catch (JSONException e) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.ERROR), null);
        }
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String token = params.getPurchaseToken();
                BillingResult consumed;
                if (!ready) {
                    consumed = result(BillingResponseCode.SERVICE_DISCONNECTED);
                } else if (token != null && owned().contains(token)) {
                    owned().edit().remove(token).apply();
                    consumed = result(BillingResponseCode.OK);
                } else {
                    consumed = result(BillingResponseCode.ITEM_NOT_OWNED);
                }
                listener.onConsumeResponse(consumed, token);
            }
        });
    }
}
