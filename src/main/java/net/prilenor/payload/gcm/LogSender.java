/*
 * Handles a push request to upload recent device logs without user interaction. sendLogsSilently
 * reads the day count from the push extras and signs in to Firebase anonymously. Once that
 * completes, uploadLogFile exports the logs and hands the file to FileUploader under the logs/
 * path. Progress and failures are only written to the local log, and nothing is reported back.
 */
package net.prilenor.payload.gcm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.uploads.FileUploader;
import net.prilenor.payload.util.FileLogger;
import net.prilenor.payload.util.Logger;

public class LogSender {
    private static final String TAG = "c";

    /**
     * Captured once from the intent in the constructor; sendLogsSilently reads the day count from
     * it.
     */
    private Bundle extras;

    public LogSender(Intent intent) {
        this.extras = intent.getExtras();
    }

    /**
     * Does nothing when the sign-in task failed or when no log file was exported for the period.
     */
    private void uploadLogFile(int days, Task task) {
        if (task.isSuccessful()) {
            File file = FileLogger.exportRecentLogs(days);
            if (file != null) {
                List<Uri> uris = new ArrayList<>();
                uris.add(Uri.fromFile(file));
                FileUploader fileUploader = new FileUploader(uris, "logs/", new FileUploader.UploadListener() {
                    @Override
                    public void onProgress(int totalUploaded, int total) {
                        Logger.info(TAG, "Progress:" + total);
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.info(TAG, "Error:" + error);
                    }

                    @Override
                    public void onAllUploaded(List<String> urls) {
                        Logger.info(TAG, "File uploaded completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "Error:" + e.getMessage());
                    }
                });
                fileUploader.start();
            }
        }
    }

    private void fetchTokenAndUploadLogs(int days) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.signInAnonymously().addOnCompleteListener(task -> uploadLogFile(days, task));
    }

    protected void sendLogsSilently() {
        Logger.info(TAG, "Silent log requested");
        String daysStr = extras.getString("days");
        // A missing days extra means one day, and "7" exports the last seven days. A value that is
        // not a number makes Integer.valueOf throw.
        int days = (daysStr == null) ? 1 :
                Integer.valueOf(daysStr);
        fetchTokenAndUploadLogs(days);
    }


}
