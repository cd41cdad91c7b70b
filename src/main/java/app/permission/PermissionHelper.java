/*
 * Handles runtime permissions and the related settings prompts. The request methods return true
 * only when the permission is already granted. Otherwise they call the supplied callback when
 * Android says a rationale is due, or else launch the system permission dialog, and in both cases
 * they return false. Location is granted in two steps: fine location first, then background access
 * on Android 10 and later. The show methods build a snackbar and dialogs whose buttons open the
 * app's details settings or the date settings, followed by an instruction toast.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;

public class PermissionHelper {

    /**
     * Picks the permission that means full location access on this API level:
     * ACCESS_BACKGROUND_LOCATION from Android 10 (Q), where background access is a separate grant,
     * and fine location before that.
     */
    private static String backgroundLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        } else {
            return Manifest.permission.ACCESS_FINE_LOCATION;
        }
    }

    public static boolean requestCameraPermission(AppCompatActivity microAdventureActivity, CameraPermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(microAdventureActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, the callback fires instead of a system request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(microAdventureActivity, Manifest.permission.CAMERA)) {
                    callback.onCameraPermissionDenied();
            } else {
                // Ask the user for the camera permission
                ActivityCompat.requestPermissions(microAdventureActivity, new String[]{Manifest.permission.CAMERA}, 40);
            }
            // False is returned in both branches, so the outcome of the system dialog arrives only
            // through onRequestPermissionsResult with request code 40.
            return false;
        }
        return true;
    }

    /**
     * @return true if the fine location permission is granted
     */
    public static boolean hasFineLocationPermission() {
        Context context = PayLoadApp.getApi().getContext();
        // Uses the context from PayLoadApp rather than an activity, so it can be called without
        // one.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return true if the location permission for this API level is granted
     */
    public static boolean hasLocationPermission(AppCompatActivity microAdventureActivity) {
        // Below Android 10 this is the same check as hasFineLocationPermission. From Android 10 it
        // needs the background grant, so it can be false while fine location is granted.
        if (ContextCompat.checkSelfPermission(microAdventureActivity, backgroundLocationPermission()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean requestLocationPermission(AppCompatActivity microAdventureActivity, LocationPermissionCallback callback) {
        // Fine location is asked first; binding the tracking service needs it.
        String foregroundLocationPermission = hasFineLocationPermission() ? backgroundLocationPermission() : Manifest.permission.ACCESS_FINE_LOCATION;

        // Check to see if the permission has already been granted
        if (ContextCompat.checkSelfPermission(microAdventureActivity, foregroundLocationPermission) != PackageManager.PERMISSION_GRANTED) {
            // Example: on Android 10 with fine location granted, the background permission is
            // checked and requested. On Android 9 with fine location granted, the fine check
            // repeats and passes, so the method returns true.
            if (ActivityCompat.shouldShowRequestPermissionRationale(microAdventureActivity, foregroundLocationPermission)) {
                    callback.onLocationPermissionDenied();
            } else {
                // Ask the user for the location permission
                ActivityCompat.requestPermissions(microAdventureActivity, new String[]{foregroundLocationPermission}, 20);
            }
            // A false result means the grant is still pending. The answer comes back with request
            // code 20, and a later call then moves on to the background step.
            return false;
        }
        return true;
    }

    /**
     * Shows a snackbar asking to enable the camera permission
     * @param layout view to show the snackbar in
     */
    public static void showCameraPermissionSnackbar(View layout) {
        Context context = PayLoadApp.getApi().getContext();
        // LENGTH_INDEFINITE keeps the snackbar on screen until its action is tapped or it is
        // dismissed.
        Snackbar snackbar = Snackbar.make(layout, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        // The listener gets the layout's own context to start the settings screen, while the
        // colour above comes from the PayLoadApp context.
        snackbar.setAction(R.string.enable_now, new AppSettingsListener(layout.getContext(), R.string.camera_permission_instructions));
        snackbar.show();
    }

    /**
     * Shows dialog with options on how to update time settings
     * @param view current view
     */
    public static void showAutoTimeDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // Only a positive button is set; it opens the system date and time settings and shows the
        // clock instructions toast.
        builder.setTitle(R.string.permission_auto_time_message)
                .setMessage(R.string.permission_auto_time_rationale)
                .setPositiveButton(R.string.enable_now,
                        new DateSettingsListener(view.getContext(), R.string.clock_permission_instructions));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a dialog explaining why the location permission is needed
     * @param view Current view
     */
    public static void showLocationDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // The button opens the app's details settings rather than issuing a permission request, so
        // the user grants location there by hand.
        builder.setTitle(R.string.permission_location_feature_message)
                .setMessage(R.string.permission_location_feature_rationale)
                .setPositiveButton(R.string.enable_now,
                        new AppSettingsListener(view.getContext(), R.string.location_permission_instructions));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Implements both click interfaces so one object can serve as a snackbar action or as a dialog
     * button; both paths open the app settings.
     */
    protected static class AppSettingsListener implements View.OnClickListener, DialogInterface.OnClickListener {

        Context context;
        int messageRes;

        public AppSettingsListener(Context context, int messageRes) {
            this.messageRes = messageRes;
            this.context = context;
        }

        private void openAppSettings() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI selects this app's own details page in the system settings.
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
            // The toast shows the messageRes given at construction, telling the user what to
            // change on the settings screen.
            Toast.makeText(PayLoadApp.getApi().getContext(), messageRes, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onClick(View view) {
            openAppSettings();
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            openAppSettings();
        }
    }

    /**
     * Uses the same two-interface pattern as AppSettingsListener but opens the global date and
     * time settings, so no data URI is set.
     */
    protected static class DateSettingsListener implements View.OnClickListener, DialogInterface.OnClickListener {

        Context context;
        int messageRes;

        public DateSettingsListener(Context context, int messageRes) {
            this.messageRes = messageRes;
            this.context = context;
        }

        private void openDateSettings() {
            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            context.startActivity(intent);
            Toast.makeText(PayLoadApp.getApi().getContext(), messageRes, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onClick(View view) {
            openDateSettings();
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            openDateSettings();
        }
    }

}
