/*
 * Supplies one lazily created Otto event bus whose post always delivers on the main thread, either
 * at once when the caller is already on it or by queuing through a main-looper Handler.
 */
package net.prilenor.payload.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class LoggerProvider {

    private static Bus instance = null;

    public static Bus getInstance() {
        if (instance == null) {
            instance = new MainThreadLogger();
        }
        return instance;
    }

    private static class MainThreadLogger extends Bus {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void post(final Object message) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(message);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadLogger.super.post(message);
                }
            });
        }

        @Override
        public void unregister(Object message) {
            // Otto throws when asked to unregister an object that is not registered; this swallows
            // the exception, so repeated or unmatched unregister calls do nothing.
            try {
                super.unregister(message);
            } catch (Exception e) {
            }
        }
    }
}
