/*
 * Runs an OCR scan for a list of field names taken from the intent. It shows a row per field and
 * sample lines in the overlay, builds a back-facing CameraSource that feeds an OcrFieldDetector,
 * and acts as that detector's OcrCaptureCallbacks host. Per-field results update rows on the UI
 * thread and are ignored once a field already has a value. When all fields are in, the activity
 * returns the detector's values and elapsed time and closes. The camera source is built in
 * onCreate or after permission is granted, attached to the preview in onResume, stopped in onPause
 * and released in onDestroy.
 */
package net.prilenor.payload.activities.events.ocr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.prilenor.payload.R;
import net.prilenor.payload.util.Logger;

public final class OcrCaptureActivity extends AppCompatActivity implements app.permission.CameraPermissionCallback, OcrCaptureCallbacks {
    @BindView(R.id.capture_values_container)
    LinearLayout mCapturedValuesContainer;
    @BindView(R.id.camera_light)
    ImageView cameraLight;

    @BindView(R.id.view_finder)
    net.prilenor.payload.activities.events.ocr.OcrOverlay mViewFinder;
    @BindView(R.id.preview)
    net.prilenor.payload.activities.events.ocr.CameraSourcePreview mPreview;
    protected OcrFieldDetector detector;
    private CameraSource cameraSource;
    private ArrayList<String> requiredFields;
    /**
     * Rows keyed by field name. With a duplicate name both rows are shown, but only the last one
     * is reachable here.
     */
    private Map<String, net.prilenor.payload.activities.events.ocr.CapturedFieldLine> capturedFieldLines = new HashMap<>();
    /**
     * Values already shown; onFieldCaptured checks this map so each row is updated once.
     */
    private Map<String, String> capturedValues = new HashMap<>();
    /**
     * Guards onAllFieldsCaptured so the finish sequence runs once.
     */
    boolean done = false;
    Vibrator vibrator;
    boolean flashOn = false;

    Camera camera;
    boolean hasFlash = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_capture);
        ButterKnife.bind(this);
        // Sync is turned off while scanning and turned back on in onAllFieldsCaptured.
        net.prilenor.payload.util.Defaults.syncEnabled = false;

        boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", true);
        boolean useFlash = getIntent().getBooleanExtra("UseFlash", false);

        // Requires extras with this key. The list must be read before the rows and sample lines
        // are built from it.
        requiredFields = getIntent().getExtras().getStringArrayList("required fields key");
        createCapturedFieldLines();
        mViewFinder.setSampleLines(requiredFields);

        // When the helper returns true the source is built now; otherwise it is built in
        // onRequestPermissionsResult once the grant arrives.
        if (app.permission.PermissionHelper.requestCameraPermission(this, this))
            startCameraSource(autoFocus, useFlash);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        hasFlash = getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        showTipDialog();
    }

    @SuppressLint("InlinedApi")
    private void startCameraSource(boolean autoFocus, boolean useFlash) {
        // The activity passes itself as the detector's callbacks, which gives the detector the
        // view finder, the preview ratio, the required fields and the capture callbacks below.
        detector = new OcrFieldDetector(getApplicationContext(), this);

        if (!detector.isOperational()) {
            Log.w("OcrCaptureActivity", "Detector dependencies are not yet available.");
            // Registering a null receiver for the sticky low-storage broadcast only returns the
            // current sticky intent, so a non-null result means storage is low right now. The
            // source is built either way.
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;
            if (hasLowStorage) {
                Toast.makeText(this, "Low device storage", Toast.LENGTH_LONG).show();
                Log.w("OcrCaptureActivity", "Low device storage");
            }
        }

        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), detector);
        builder.setFacing(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
        // Frames are requested at 4 per second from the back camera, with autofocus always on.
        builder.setRequestedFps(4.0f);
        builder.setAutoFocusEnabled(true);
        cameraSource = builder.build();
    }

    private void createCapturedFieldLines() {
        for (String line : requiredFields) {
            net.prilenor.payload.activities.events.ocr.CapturedFieldLine flv = new CapturedFieldLine(this);
            flv.setLabel(line);
            capturedFieldLines.put(line, flv);
            mCapturedValuesContainer.addView(flv);
        }
    }

    // Reads the camera held by the camera source through its declared Camera field.
    private static Camera findCamera(CameraSource cameraSource) {
        // Only the first Camera-typed field is tried. The method returns null if there is no such
        // field, if the field holds no camera yet or if reading it fails. The lookup runs on every
        // flash tap.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);

                try {
                    Camera camera = (Camera) field.get(cameraSource);
                    if (camera != null) {
                        return camera;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                break;
            }
        }
        return null;
    }

    private void finishActivity() {
        finish();
    }

    private void setCapturedValue(String line, String value, net.prilenor.payload.activities.events.ocr.CapturedFieldLine flv) {
        // The value is recorded before the row updates; onFieldCaptured uses this map to filter
        // out repeats.
        capturedValues.put(line, value);

        flv.setValue(value);
    }

    private void returnResults() {
        Intent returnIntent = new Intent();
        // Without a detector no result is set, so the caller gets the default canceled result. The
        // extras carry the detector's own values, not capturedValues.
        if (detector != null) {
            returnIntent.putExtra("required fields key", detector.getCapturedValues());
            returnIntent.putExtra("ocr time working key", detector.getElapsedSeconds());
            setResult(RESULT_OK, returnIntent);
        }
    }

    private void showTipDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.ocr_tip_title);
        alertDialogBuilder.setMessage(R.string.ocr_tip_message);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public android.graphics.Rect getViewFinderRect() {
        return mViewFinder.getViewFinderRect();
    }

    @Override
    public void showScanProgress() {
        mViewFinder.hideSampleContent();
        mViewFinder.showProgress();
    }

    @Override
    public float getPreviewHeightRatio() {
        return mPreview.getHeightRatio();
    }

    @Override
    public void onAllFieldsCaptured() {
        if (!done) {
            done = true;
            mViewFinder.onCaptureDone();
            net.prilenor.payload.util.Defaults.syncEnabled = true;
            returnResults();
            vibrator.vibrate(100);
            // finishActivity runs 1400 ms later on the UI thread through the preview's message
            // queue, which leaves time for the overlay's 400 ms done animation.
            mPreview.postDelayed(this::finishActivity, 1400);
        }
    }

    @Override
    public void onFieldCaptured(String field, String value) {
        // Only the first value for a field is applied. The row update goes through runOnUiThread
        // so views change on the UI thread, whichever thread calls this method.
        if (!capturedValues.containsKey(field)) {
            net.prilenor.payload.activities.events.ocr.CapturedFieldLine flv = capturedFieldLines.get(field);
            runOnUiThread(() -> setCapturedValue(field, value, flv));
        }
    }

    @Override
    public void onCameraPermissionDenied() {
        app.permission.PermissionHelper.showCameraPermissionSnackbar(mCapturedValuesContainer);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the values captured so far are
        // returned.
        returnResults();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null)
            mPreview.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null)
            mPreview.stop();
        // Both the preview's source and the activity's source are stopped; startPreview in
        // onResume starts the camera again.
        if (cameraSource != null)
            cameraSource.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestId, String[] permissions,
                                           int[] grantResults) {
        // Only request code 40 is handled here; other codes go to the superclass.
        if (requestId != 40) {
            Logger.debug("OcrCaptureActivity","Got unexpected permission result: " + requestId);
            super.onRequestPermissionsResult(requestId, permissions, grantResults);
            return;
        }

        // An empty result array, which occurs when the request is interrupted, counts as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.debug("OcrCaptureActivity","Camera permission granted - initialize the camera source");
            boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
            boolean useFlash = getIntent().getBooleanExtra("UseFlash", false);
            startCameraSource(autoFocus, useFlash);
            return;
        }

        Logger.warning("OcrCaptureActivity","Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        onCameraPermissionDenied();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    private void startPreview() throws SecurityException {
        final int rc = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // Any code other than ConnectionResult.SUCCESS (0) shows the Play services error dialog,
        // but the preview is still attempted.
        if (rc != 0) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, rc, 9001);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                mPreview.setCameraSource(cameraSource);
            } catch (IOException e) {
                Log.e("OcrCaptureActivity", "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @OnClick(R.id.camera_light)
    public void toggleFlashLight() {
        // The icon is chosen from the state before the flip. flashOn flips only when the device
        // has a flash and the camera was found.
        camera = findCamera(cameraSource);
        if (hasFlash && camera != null) {
            cameraLight.setImageResource(!flashOn ? R.drawable.ic_flash_off : R.drawable.ic_flash_on);
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            flashOn = !flashOn;
        }
    }

    @Override
    public ArrayList<String> getRequiredFields() {
        // Returns the list itself, not a copy.
        return requiredFields;
    }
}
