/*
 * Presses the example host's buttons in the order a player would, then prints the callbacks the
 * game received and the server requests it answered. It checks only that each button exists and
 * that the login and logout callbacks arrive.
 */
package com.valratec.mobile;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;

/**
 * The README's start: runs the example host under Robolectric against the stub server, presses its
 * login, role, reward and logout buttons as a player would, and prints what the game received.
 * Run with: mvn -q test -Dtest=ExampleStart
 */
public class ExampleStart extends SdkTestBase {

    private void press(String label) {
        // Finds the buttons by walking the content view to its first child, then that child's
        // first child; every view in that group is cast to Button, so any other view type there
        // throws.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup list = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = (Button) list.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                // Each press first idles the looper for 400 ms.
                idleFor(400);
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void start() {
        init();
        press("Login");
        waitForCallback("onLoginResult");
        press("Submit role");
        press("Reward");
        // No callback is waited for after Reward; 3500 ms of idle time passes instead before
        // logout.
        idleFor(3500);
        press("Logout");
        waitForCallback("onLogoutResult");
        System.out.println("== Callbacks the example game received ==");
        for (String callback : activity.callbacks) System.out.println(callback);
        System.out.println("== Requests the stub server answered ==");
        for (java.util.Map<String, String> request : server.requests) {
            System.out.println(request.get("path") + " do=" + request.get("do"));
        }
    }
}
