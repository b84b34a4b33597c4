/*
 * A service that starts the X5 core load on a new thread each time it is started. It logs the two
 * load callbacks and then stops itself for that start id. It allows no binding.
 */
package com.valratec.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;
import com.valratec.mobile.log.Log;

/**
 * Started by init: loads the X5 web core in the background, then stops itself.
 */
public class AdvanceLoadX5Service extends Service {
    private static final String TAG = "AdvanceLoadX5Service";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                        Log.i(TAG, "onCoreInitFinished");
                    }

                    @Override
                    public void onViewInitFinished(boolean isX5Core) {
                        Log.i(TAG, "onViewInitFinished isX5Core=" + isX5Core);
                    }
                });
                // This runs as soon as initX5Environment returns, which can be before the
                // callbacks fire; stopSelf with this startId does nothing if a newer start has
                // arrived.
                stopSelf(startId);
            }
        }).start();
        // If the system kills the service it is not restarted, so the load is not retried on its
        // own.
        return START_NOT_STICKY;
    }
}
