// Stand-in for the X5 WebView SDK's QbSdk: logs each initialisation and the context it is given. There
// is no X5 core on this host, so the core counts as initialised afterwards but views stay the system's.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean coreInited;

    public static synchronized boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        init("preInit", context, callback);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        init("initX5Environment", context, callback);
    }

    private static void init(String call, Context context, PreInitCallback callback) {
        Log.i("QbSdk", call + " for " + context.getPackageName());
        synchronized (QbSdk.class) {
            coreInited = true;
        }
        // Callbacks run at once on the caller's thread; the X5 SDK calls them later, once loading
        // ends.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
