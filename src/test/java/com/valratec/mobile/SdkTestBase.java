/*
 * Each test gets a fresh host. startHost clears static state left by the previous test, starts an
 * SdkServer, and points the sdk.server property at it before the Activity is built, so the SDK
 * talks to that server; stopServer undoes both. The helpers drive Robolectric's main looper.
 * waitFor alternates looper idling with short real sleeps until a condition holds. fragment and
 * view find the SDK's dialogs and widgets by class and by resource id name. init and guestLogin
 * chain these into the usual start of a test.
 */
package com.valratec.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.game.syr.an.ExampleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.server.SdkServer;

/**
 * Shared set-up of the Robolectric tests: the stub server on a free loopback port, the sdk.server
 * setting pointing at it, the SDK's singletons cleared, and the example host Activity built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String APP_ID = "1001";
    protected static final String APP_KEY = "loml_example_app_key";
    protected SdkServer server;
    /**
     * The tests read its callbacks list, where each SDK callback is one string beginning with the
     * callback's name, such as "onLoginResult".
     */
    protected ExampleActivity activity;

    @Before
    public void startHost() throws Exception {
        // Runs first so that neither the server nor the new Activity meets an SDK instance or flag
        // left by the test before.
        clearSingletons();
        server = new SdkServer(APP_ID, APP_KEY);
        // start(0) lets the system pick the port and returns it. The URL is built from that port
        // and set before buildActivity, so anything the Activity starts in setup() already reads
        // this test's address.
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.start(0) + "/");
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so the next test cannot reach this stopped server's address.
        System.clearProperty("sdk.server");
    }

    /** Statics outlive a test in Robolectric's class loader: drop every singleton instance, reset the tap guards and flow flags. */
    private static void clearSingletons() throws Exception {
        // The main code's compiled classes, found relative to the working directory; the loop
        // visits every .class file under it.
        Path classes = Paths.get("target/classes");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            // Turns the relative path into a binary class name, e.g.
            // com/valratec/mobile/Loml_Platform.class becomes com.valratec.mobile.Loml_Platform;
            // nested classes keep their "$" and still load.
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            // The host app's own classes (ExampleActivity's package) are left alone.
            if (name.startsWith("com.game.")) continue;
            // initialize=false loads the class without running its static initialiser.
            Class<?> type = Class.forName(name, false, SdkTestBase.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Final statics cannot be set, and instance fields are not shared between tests.
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) continue;
                field.setAccessible(true);
                // A static field of the class's own type is taken as its held instance; nulling it
                // makes the next getInstance build a new one.
                if (field.getType() == type) field.set(null, null);
                // A tap time of 0 lets the first tap of the new test through the tap guard.
                if (field.getName().equals("lastClickTime")) field.setLong(null, 0L);
            }
        }
        // These statics are not of their own class's type, so the loop above leaves them; they are
        // set here by hand.
        Loml_Platform.CTRL_TYPE = -1;
        Loml_Platform.GETORDER_STATU = 0;
        Loml_Platform.PAY_STUTE = -2;
        com.valratec.mobile.haiwai.Loml_AppsFlyerControl.track_appsflyer = "";
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one already true returns after the single
        // idle below.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The real sleep gives the SDK's background work, such as its requests to the
                // server, time to finish before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last answer posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what was posted with a delay. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The SDK drops a second tap within 300-500 ms of real time: wait that out between two calls. */
    protected void tapGap() {
        try {
            // A real sleep, not idleFor: idleFor moves only the looper's clock, and the guard goes
            // by real time.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected void waitForCallback(String prefix) {
        // Scans the whole list, so a callback recorded earlier with the same prefix satisfies it
        // at once.
        waitFor(prefix, () -> activity.callbacks.stream().anyMatch(c -> c.startsWith(prefix)));
    }

    /** Lets the delayed init run and waits for the server's answer. */
    protected void init() {
        // 900 ms of looper time lets the init posted with a delay run; isAPPinit then turns true
        // only once the server has answered.
        idleFor(900);
        waitFor("init", () -> Loml_Platform.getInstance().isAPPinit);
    }

    /** Init, then the guest login a player gets on first start. */
    protected void guestLogin() {
        init();
        // With no login type saved yet, choosing login leads to the guest login.
        Loml_Platform.getInstance().fomf_chooselogin(activity, false);
        waitForCallback("onLoginResult");
    }

    protected String string(String name) {
        // getIdentifier gives 0 for an unknown name, and getString then throws, so a wrong name
        // fails the test.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T fragment(Class<T> type) {
        // Idles first so dialog shows and dismisses still queued on the looper take effect before
        // the look-up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Fragments that are no longer added are passed over, so a dismissed dialog reads as
            // null.
            if (type.isInstance(f) && f.isAdded()) return (T) f;
        }
        return null;
    }

    protected <T extends Fragment> T waitForFragment(Class<T> type) {
        waitFor(type.getSimpleName(), () -> fragment(type) != null);
        return fragment(type);
    }

    /** The view with the given id name inside a dialog fragment. */
    protected <V extends View> V view(DialogFragment dialog, String idName) {
        // A dialog built without a fragment view has its content only in its window, so the search
        // falls back to the decor view.
        View root = dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
        return root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    protected void click(DialogFragment dialog, String idName) {
        view(dialog, idName).performClick();
        // Idles so the dialogs the click opens or closes are in place for the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
