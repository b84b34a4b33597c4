/*
 * Stores failed purchase orders as one JSON list in preferences and sends them again. addListOrder
 * adds an order or replaces one with the same id. startSynOrder resends each stored order through
 * PayService; its callback either drops the order on ret 1 or retries with one attempt fewer.
 * Every change reloads the list from preferences, edits it and saves it whole, inside synchronized
 * methods, so the stored JSON is the only lasting copy.
 */
package com.valratec.mobile.orderSyn;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.service.PayService;
import com.valratec.mobile.net.status.Loml_BaseInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 补单: keeps (in preferences, as JSON) the Google Play orders our server did not accept, and sends
 * them again to the verification URL, dropping each once the server answers ret 1.
 */
public class Budan {
    private static final String TAG = "Budan";
    private static final String SP_NAME = "overssdk_budan";
    private static final String SP_KEY = "orders";
    private static Budan mInstance;
    private final Gson gson = new Gson();

    private Budan() {
    }

    public static Budan getInstance() {
        if (mInstance == null) {
            mInstance = new Budan();
        }
        return mInstance;
    }

    /**
     * Keeps the order; a kept order with the same order id is replaced.
     */
    public synchronized void addListOrder(ResultOrder resultOrder) {
        // Removing first keeps order ids unique: adding the same id twice leaves one entry, the
        // newest.
        List<ResultOrder> orders = load();
        remove(orders, resultOrder.order);
        orders.add(resultOrder);
        save(orders);
        Log.i(TAG, "addListOrder " + resultOrder.order + " kept=" + orders.size());
    }

    /**
     * Sends every kept order again; one the server refuses is tried up to times times in all.
     */
    public synchronized void startSynOrder(int times) {
        // Iterates over a fresh snapshot; dropOrder reloads and saves on its own, so a drop made
        // by a callback never changes this list.
        List<ResultOrder> orders = load();
        Log.i(TAG, "startSynOrder kept=" + orders.size());
        for (ResultOrder resultOrder : orders) {
            synOrder(resultOrder, times);
        }
    }

    private void synOrder(final ResultOrder resultOrder, final int times) {
        // times counts the attempts left, so startSynOrder(3) sends an order the server keeps
        // refusing at most three times, and 0 or less sends nothing.
        if (times <= 0) {
            return;
        }
        try {
            PayService.getInstance().getGoogleResult(Loml_BaseInfo.gAppId, Loml_BaseInfo.gAppKey, resultOrder.order,
                    resultOrder.signedData, resultOrder.signature, BaseService.GOOGLE_PAY_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                // Any reply other than ret 1 counts as a refusal and falls through
                                // to the retry, and so does text that is not JSON, lacks ret, or
                                // is null.
                                if (new JSONObject(result).getInt("ret") == 1) {
                                    dropOrder(resultOrder.order);
                                    return;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            synOrder(resultOrder, times - 1);
                        }
                    });
        } catch (Exception e) {
            // A request that throws before it is sent gets no callback, so that order is not
            // retried in this round.
            e.printStackTrace();
        }
    }

    /**
     * Reloads instead of reusing the caller's list, so orders added since the resend began are
     * kept.
     */
    private synchronized void dropOrder(String order) {
        List<ResultOrder> orders = load();
        remove(orders, order);
        save(orders);
        Log.i(TAG, "order synced " + order + " kept=" + orders.size());
    }

    private static void remove(List<ResultOrder> orders, String order) {
        // Walks backward so that removing index i does not shift the entries still to be checked.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).order.equals(order)) {
                orders.remove(i);
            }
        }
    }

    private SharedPreferences prefs() {
        return Loml_BaseInfo.gContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private List<ResultOrder> load() {
        // Without a context there is no storage: load gives an empty list and save does nothing,
        // so an order added then is not kept.
        if (Loml_BaseInfo.gContext == null) {
            return new ArrayList<ResultOrder>();
        }
        // A missing key reads as "[]", an empty list, and the null Gson returns for blank text is
        // replaced by an empty list.
        List<ResultOrder> orders = gson.fromJson(prefs().getString(SP_KEY, "[]"),
                new TypeToken<List<ResultOrder>>() {}.getType());
        return orders != null ? orders : new ArrayList<ResultOrder>();
    }

    private void save(List<ResultOrder> orders) {
        if (Loml_BaseInfo.gContext != null) {
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the next load already sees it.
            prefs().edit().putString(SP_KEY, gson.toJson(orders)).apply();
        }
    }
}
