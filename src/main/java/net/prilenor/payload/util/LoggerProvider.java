package net.prilenor.payload.util;

import android.os.Handler;
import android.os.Looper;

import c.f.a.b_2;

public class LoggerProvider {

    private static b_2 instance = null;

    /**
     * Creates the shared logger on the first call and returns that same instance on every later
     * call.
     */
    public static b_2 getInstance() {
        if (instance == null) {
            instance = new MainThreadLogger();
        }
        return instance;
    }

    private static class MainThreadLogger extends b_2 {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void i(final Object message) {
            // Calls already on the main thread log at once. Calls from other threads are posted to
            // the main looper, so their output comes later, in the order it was posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.i(message);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadLogger.super.i(message);
                }
            });
        }

        @Override
        public void l(Object message) {
            // Any exception from the base call is swallowed here and never reaches the caller.
            try {
                super.l(message);
            } catch (Exception e) {
            }
        }
    }
}
