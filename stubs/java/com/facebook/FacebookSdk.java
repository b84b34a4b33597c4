// Stand-in for the Facebook SDK's FacebookSdk: keeps the application context given at initialisation.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized Context getApplicationContext() {
        // Null before sdkInitialize in this stub; the Facebook SDK throws instead.
        return applicationContext;
    }
}
