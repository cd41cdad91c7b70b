/*
 * Sends each message to two places: it always goes to the daily file log, and while debug is
 * enabled it also goes to logcat. With debug off, error and errorWithCause instead report a new
 * exception to Crashlytics. sendLogs builds the zip export on a background thread and then opens a
 * chooser to email it.
 */
package net.prilenor.payload.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import net.prilenor.payload.core.PayLoadApp;

public class Logger {

    /**
     * Starts true, so logcat output stays on until setDebugEnabled(false) is called.
     */
    private static boolean debugEnabled = true;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void info(String tag, String message) {
        FileLogger.log("info", tag, message);

        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        FileLogger.log("warning", tag, message);

        if (debugEnabled) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        FileLogger.log("error", tag, message);

        if (debugEnabled) {
            Log.e(tag, message);
        } else {
            // The wrapper exception carries only the message, so the Crashlytics report shows the
            // stack trace of this call site.
            Exception e = new Exception(message);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void errorWithCause(String tag, String message, Throwable cause) {
        FileLogger.log("error", tag, message);
        // The cause is written as a second file line using its toString, which holds the class
        // name and message but no stack trace.
        FileLogger.log("error", tag, cause.toString());
        if (debugEnabled) {
            Log.e(tag, message);
            Log.e(tag, cause.toString());
        } else {
            Exception e = new Exception(message, cause);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public static void debug(String tag, String message) {
        FileLogger.log("debug", tag, message);

        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        FileLogger.log("verbose", tag, message);

        if (debugEnabled) {
            Log.v(tag, message);
        }
    }

    public static LogFlushListener listener;

    public static void setListener(LogFlushListener _listener) {
        listener = _listener;
    }

    private static void sendLogsEmail(File zip) {
        Context context = PayLoadApp.getApi().getContext();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/octet-stream");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Logs extract");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Logs");
        // The listener is read once into a local, so the null check and the flush call use the
        // same listener.
        LogFlushListener internalListener = listener;
        if (internalListener != null) {
            internalListener.flush();
        }
        // If the export returned null, the email opens without an attachment. Otherwise
        // FileProvider turns the zip into a content URI, which requires a provider declared with
        // this authority whose paths include the zip's folder.
        if (zip != null) {
            emailIntent.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "net.prilenor.payload.provider", zip));
        }
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent emailChooser = Intent.createChooser(emailIntent, "Send logs via email...");
        emailChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(emailChooser);
    }

    public static void sendLogs() {
        // doInBackground runs the export off the main thread, and onPostExecute then runs on the
        // main thread to start the chooser.
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                return FileLogger.exportLogs();
            }

            @Override
            protected void onPostExecute(File file) {
                sendLogsEmail(file);
            }
        }
                .execute();
    }

    public interface LogFlushListener {
        void flush();
    }
}
