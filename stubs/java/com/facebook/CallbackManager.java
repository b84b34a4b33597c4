// Stand-in for the Facebook SDK's CallbackManager: routes activity results, by request code, to the
// callback that the login manager or share dialog registered.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Result Intent extra: an error message; when present the callback's onError gets it. */
    public static final String EXTRA_ERROR = "com.facebook.stub.error";

    /** Reads the success result out of a RESULT_OK Intent; null when the Intent lacks it. */
    public interface ResultReader<R> {
        R read(Intent data);
    }

    private static class Registration<R> {
        final FacebookCallback<R> callback;
        final ResultReader<R> reader;

        Registration(FacebookCallback<R> callback, ResultReader<R> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void deliver(int resultCode, Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else {
                R result = data == null ? null : reader.read(data);
                if (result == null) {
                    callback.onError(new FacebookException("result Intent is missing its data"));
                } else {
                    callback.onSuccess(result);
                }
            }
        }
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, ResultReader<R> reader) {
        registrations.put(requestCode, new Registration<>(callback, reader));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
