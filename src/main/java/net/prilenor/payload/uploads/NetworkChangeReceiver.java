/*
 * Reacts to connectivity broadcasts by logging the active network type. When a network is
 * connected and a user id is stored, it also starts a coordinate upload job. A broadcast with no
 * active network info ends without logging or uploading.
 */
package net.prilenor.payload.uploads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final static String TAG = NetworkChangeReceiver.class.getName();

    private void uploadPendingCoordinates(){
        // Either a missing connection or an auth user id of 0 prevents the upload job from
        // starting.
        if (Utils2.isNetworkConnected() && Utils2.getAuthUserId() != 0) {
            CoordinateUploadJob job = new CoordinateUploadJob();
            job.setJobType(CoordinateUploadJob.JobType.EVENT_CO_ORDINATE_UPLOAD);
            job.start();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = Utils2.getActiveNetworkInfo2();
        if (info == null) return;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                Logger.info(TAG, "Connected to wifi");
                break;
            case ConnectivityManager.TYPE_MOBILE:
                Logger.info(TAG, "Connected to mobile");
                break;
            default:
                Logger.info(TAG, "Connected to " + Utils2.getActiveNetworkInfo2().getTypeName());
        }

        uploadPendingCoordinates();
    }

}
