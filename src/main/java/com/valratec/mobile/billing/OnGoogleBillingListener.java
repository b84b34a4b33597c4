package com.valratec.mobile.billing;

import android.support.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * What GoogleBillingUtil reports to a registered listener; override the cases of interest. isSelf
 * is true for the listener of the activity that started the call.
 */
public class OnGoogleBillingListener {

    /** SKU details of one type (BillingClient.SkuType) were found. */
    public void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> list, boolean isSelf) {
    }

    /** Purchases came back from the purchase flow. */
    public void onPurchaseSuccess(@NonNull List<Purchase> list, boolean isSelf) {
    }

    /** The player left the purchase flow. */
    public void onPurchaseCancel(boolean isSelf) {
    }

    /** The purchase could not be launched or ended with an error. */
    public void onPurchaseFail(int responseCode, boolean isSelf) {
    }
}
