/*
 * Drives the SDK's pay entry point against the test server and the test billing client, then
 * checks three things: the callbacks the game activity recorded, the orders the server holds and
 * the verification requests it received. Helpers filter activity.callbacks for onPayResult
 * entries, count requests to /notify/3.php, wait for an order marked paid, and read the kept-order
 * list from shared preferences. A test arms a purchase on BillingClient before paying so the flow
 * succeeds; an unarmed pay ends cancelled. ownPurchases and ownedSkus are static so RoleShareTest
 * can also give the device unconsumed products and inspect them.
 */
package com.valratec.mobile;

import static com.valratec.mobile.base.Loml_NetReturnCode.PAY_HAIWAI_CANCEL;
import static com.valratec.mobile.base.Loml_NetReturnCode.PAY_HAIWAI_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.game.syr.an.ExampleActivity;
import com.valratec.mobile.activity.Loml_PayActivity;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.dialog.Loml_ChooseRechargeDialog;
import com.valratec.mobile.net.status.Loml_BaseInfo;
import com.valratec.mobile.net.status.Loml_UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/** Google Play pay, the recharge chooser, the official-site pay page, order re-sync, consume. */
public class PayTest extends SdkTestBase {

    /**
     * Every pay goes through here, so each call is preceded by tapGap and uses the same payParams
     * from ExampleActivity.
     */
    private void pay() {
        tapGap();
        Loml_Platform.getInstance().fomf_Pay(activity, ExampleActivity.payParams());
    }

    /**
     * Results stay in the order the callbacks arrived, so index 0 is the first pay. Filtering by
     * prefix keeps other callbacks from shifting the indexes.
     */
    private List<String> payResults() {
        return activity.callbacks.stream().filter(c -> c.startsWith("onPayResult")).collect(Collectors.toList());
    }

    /**
     * The condition asks for an exact count, not at least, so an extra result arriving early would
     * not satisfy it.
     */
    private void waitForPayResults(int count) {
        waitFor(count + " pay results", () -> payResults().size() == count);
    }

    /**
     * Refused verifications are counted too. In the refused test the count therefore reaches 2
     * after the resend, even though the order stays unpaid.
     */
    private long verifications() {
        return server.requests.stream().filter(r -> r.get("path").endsWith("/notify/3.php")).count();
    }

    private void waitForPaid(String orderId) {
        // containsKey is checked first because get returns null for an order the server hasn't
        // created yet. Paid is the string "1"; an order created but not paid holds "0".
        waitFor(orderId + " paid", () -> server.orders.containsKey(orderId) && "1".equals(server.orders.get(orderId).get("paid")));
    }

    private String keptOrders() {
        // "[]" is the default when nothing was ever written, and it is also the value the refused
        // test waits for once the order is dropped.
        return activity.getSharedPreferences("overssdk_budan", Context.MODE_PRIVATE).getString("orders", "[]");
    }

    @Test
    public void googlePlayPayIsVerifiedAndHandedToTheGame() {
        // Paying before login only shows the please-login toast and creates no server order.
        init();
        pay();
        assertEquals(string("tw_please_login"), lastToast());
        assertTrue(server.orders.isEmpty());

        guestLogin();
        // Arming GPA.1 makes the purchase succeed and puts that id into the purchase JSON the
        // server stores. Order ids are APP_ID plus a counter that starts at 1 in each test.
        BillingClient.armPurchase("GPA.1");
        pay();
        waitForPayResults(1);
        assertEquals("onPayResult " + PAY_HAIWAI_SUCCESS, payResults().get(0));
        waitForPaid(APP_ID + "-1");
        assertTrue(server.orders.get(APP_ID + "-1").get("purchase").contains("\"orderId\":\"GPA.1\""));

        // The bought product was consumed, so the same product can be bought again.
        BillingClient.armPurchase("GPA.2");
        pay();
        waitForPayResults(2);
        assertEquals("onPayResult " + PAY_HAIWAI_SUCCESS, payResults().get(1));
        waitForPaid(APP_ID + "-2");

        // Unarmed, the player leaves the purchase: cancelled, and nothing is verified.
        pay();
        waitForPayResults(3);
        assertEquals("onPayResult " + PAY_HAIWAI_CANCEL, payResults().get(2));
        // The third order was still created with paid "0", yet verifications stays at 2: only the
        // two armed purchases reached the notify path.
        assertEquals("0", server.orders.get(APP_ID + "-3").get("paid"));
        assertEquals(2, verifications());
        // After the cancelled flow the GooglePlay singleton reports isFinish as true.
        assertTrue(GooglePlay.getInstance().isFinish);
    }

    @Test
    public void chooserRunsGooglePlayOrOpensThePayPage() {
        // pay_flag "1" in the server settings makes pay show the recharge chooser instead of
        // starting billing at once.
        server.settings.put("pay_flag", "1");
        guestLogin();
        pay();
        Loml_ChooseRechargeDialog chooser = waitForFragment(Loml_ChooseRechargeDialog.class);
        BillingClient.armPurchase("GPA.3");
        // The google row runs the same billing flow, so the armed purchase is verified as order
        // -1.
        click(chooser, "google_recharge_ll");
        waitForPayResults(1);
        assertEquals("onPayResult " + PAY_HAIWAI_SUCCESS, payResults().get(0));
        waitForPaid(APP_ID + "-1");

        pay();
        chooser = waitForFragment(Loml_ChooseRechargeDialog.class);
        // The other row starts Loml_PayActivity and dismisses the chooser. It adds no server
        // order, so orders keeps size 1.
        click(chooser, "gw_recharge_ll");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Loml_PayActivity.class.getName(), started.getComponent().getClassName());
        assertNull(fragment(Loml_ChooseRechargeDialog.class));
        assertEquals(1, server.orders.size());
    }

    @Test
    public void flagTwoOpensTheOfficialSitePayPage() throws Exception {
        // pay_flag "2" skips the chooser and goes straight to the pay page. Landscape is set
        // before login so the test can check that the page takes the chosen orientation.
        server.settings.put("pay_flag", "2");
        Loml_Platform.getInstance().fhwf_SetScreenOrientation(Loml_Platform.SCREEN_ORIENTATION_LANDSCAPE);
        guestLogin();
        pay();
        waitFor("pay page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records started activities, so the page is built from the captured
        // intent.
        Loml_PayActivity page = Robolectric.buildActivity(Loml_PayActivity.class, started).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        WebView web = page.findViewById(id("tw_pay_web"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/sdk/pay_select_channel.php?"));
        String html;
        // The shadowed WebView only records the load, so the URL is fetched from the test server
        // directly. The HTML must show the user name, the product and a PayPal channel.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("Pay: " + Loml_UserInfo.getInstance().getUserName()));
        assertTrue(html, html.contains("Product: loml_gem_60") && html.contains("PayPal"));
        // The close button finishes the page activity.
        page.findViewById(id("tw_pay_close")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedVerificationIsKeptAndSentAgainOnRoleData() {
        guestLogin();
        // With a wrong app key the server refuses the verification's sign (ret 0).
        Loml_BaseInfo.gAppKey = "wrong_key";
        BillingClient.armPurchase("GPA.4");
        pay();
        waitForPayResults(1);
        // The refused order is written to the kept list while the server still holds it with paid
        // "0".
        waitFor("order kept", () -> keptOrders().contains(APP_ID + "-1"));
        assertEquals("0", server.orders.get(APP_ID + "-1").get("paid"));

        // Still refused: the order stays kept.
        Loml_Platform.getInstance().fomf_SubmitExtendData(ExampleActivity.role());
        // Submitting role data sends the kept order again. Idling 100 ms after the second
        // verification shows that a refusal does not remove it.
        waitFor("second verification", () -> verifications() == 2);
        idleFor(100);
        assertTrue(keptOrders().contains(APP_ID + "-1"));

        // With the right key back, the next role submission gets the order verified: it becomes
        // paid and the kept list returns to "[]".
        Loml_BaseInfo.gAppKey = APP_KEY;
        Loml_Platform.getInstance().fomf_SubmitExtendData(ExampleActivity.role());
        waitForPaid(APP_ID + "-1");
        waitFor("order dropped", () -> keptOrders().equals("[]"));
    }

    /** Buys these products through a client of the test's own, so the device owns them unconsumed. */
    static BillingClient ownPurchases(Activity activity, String... skus) throws Exception {
        // The listener ignores every result, so these purchases stay unconsumed. The main looper
        // is idled after connecting and after the launches so that the connection and each flow
        // finish before returning.
        BillingClient own = BillingClient.newBuilder(activity).setListener((r, p) -> { }).enablePendingPurchases().build();
        own.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult billingResult) { }
            @Override public void onBillingServiceDisconnected() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Each sku is armed just before its launch, giving purchase id GPA.<sku>. SkuDetails is
        // built from minimal JSON holding only productId and type inapp.
        for (String sku : skus) {
            BillingClient.armPurchase("GPA." + sku);
            own.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setSkuDetails(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\"}")).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return own;
    }

    static List<String> ownedSkus(BillingClient own) {
        // Idles first so pending consume calls finish. Sorting makes the comparison independent of
        // purchase order.
        shadowOf(Looper.getMainLooper()).idle();
        return own.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().stream()
                .map(Purchase::getSku).sorted().collect(Collectors.toList());
    }

    @Test
    public void consumeTakesOnlyTheConfiguredProducts() throws Exception {
        init();
        // The device owns one product the SDK consumes and one it doesn't. Consuming takes only
        // loml_gem_300 and hands no pay result to the game.
        BillingClient own = ownPurchases(activity, "loml_gem_300", "other_product");
        assertEquals(List.of("loml_gem_300", "other_product"), ownedSkus(own));
        GooglePlay.getInstance().consumeAsyncInApp();
        assertEquals(List.of("other_product"), ownedSkus(own));
        assertTrue(payResults().isEmpty());
    }

    private int id(String name) {
        // getIdentifier returns 0 when no view id has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
