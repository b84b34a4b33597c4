/*
 * Routes messages to the subclass's handleMessage. If the listener was built on a thread with a
 * Looper, delivery is queued through a Handler on that thread. Otherwise the message is handled
 * immediately on the calling thread.
 */
package com.valratec.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valratec.mobile.log.Log;

public abstract class Loml_CallBackBaseListener {

	private static final String TAG = "Loml_CallBackBaseListener";
	private Handler mHandler;

	public Loml_CallBackBaseListener() {
		// The no-argument Handler binds to the constructing thread's Looper. Without one, mHandler
		// stays null and every send is handled inline.
		if (Looper.myLooper() != null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Loml_CallBackBaseListener.this.handleMessage(msg);
				}
			};
		}
	}

	public void sendMessage(Message message) {
		if (mHandler != null) {
			mHandler.sendMessage(message);
		} else {
			handleMessage(message);
		}
	}

	public void sendEmptyMessage(int what) {
		// The obtained Message is used only on the inline path; the Handler path builds its own
		// message from what.
		Message message = Message.obtain();
		message.what = what;
		Log.i(TAG, "sendEmptyMessage");

		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		} else {
			handleMessage(message);
		}
	}

	public abstract void handleMessage(Message msg);
}
