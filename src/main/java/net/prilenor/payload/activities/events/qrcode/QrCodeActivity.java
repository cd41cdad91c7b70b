/*
 * Screen that scans a QR or Code 39 barcode whose text is a JSON object and returns its values to
 * the caller. onCreate binds the views, reads two extras, adds one label line per required field
 * key and starts continuous decoding. Scanning runs only while resumed and after the camera
 * permission helper agrees. Each new code goes to onCodeScanned, which maps JSON keys to field
 * names through the supplied map. The result goes back in the starting intent, after which the
 * screen closes.
 */
package net.prilenor.payload.activities.events.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import app.permission.CameraPermissionCallback;
import app.permission.PermissionHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.ocr.CapturedFieldLine;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeActivity extends AppCompatActivity implements CameraPermissionCallback
        , QrCodeScanListener.OnCodeListener {

    @BindView(R.id.barcode_scanner)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.field_values_container)
    LinearLayout measurementFieldValueContainer;
    @BindView(R.id.camera_light)
    ImageView cameraLight;

    private Vibrator vibrator;
    private boolean torchOn = false;
    private boolean hasFlash = false;

    /**
     * Lookup from lower-cased JSON key to the field name used in the result; filled from the
     * "measurement_fields_to_capture" extra.
     */
    private HashMap<String, String> measurementFieldKeys;
    /**
     * Field keys shown as label lines; filled from the "required_field_keys" extra.
     */
    private List<String> requiredFieldKeys;

    /**
     * Adds one CapturedFieldLine per required key, in list order, each labelled with the raw key.
     */
    private void addFieldLines() {
        CapturedFieldLine fieldValueLine; //Control var

        for (String assignedFieldKey : this.requiredFieldKeys) {
            fieldValueLine = new CapturedFieldLine(this);
            fieldValueLine.setLabel(assignedFieldKey);
            measurementFieldValueContainer.addView(fieldValueLine);
        }
    }

    /**
     * Both fields stay null when the intent carries no extras bundle, and then no label lines are
     * added.
     */
    private void readIntentExtras() {
        Intent rIntent = getIntent();
        Bundle rExtras = rIntent.getExtras();
        
        // Check if extras were supplied
        if (rExtras!= null) {
            this.measurementFieldKeys = (HashMap<String, String>) rIntent
                    .getSerializableExtra("measurement_fields_to_capture");
            this.requiredFieldKeys = rIntent.getExtras()
                    .getStringArrayList("required_field_keys");

            addFieldLines();
        }
    }

    /**
     * The decoder factory limits decoding to the two listed formats. decodeContinuous keeps the
     * camera decoding after each result, and the listener drops consecutive repeats of the same
     * text. The empty status text hides the view's default prompt.
     */
    private void setupScanner() {
        QrCodeScanListener scanListener = new QrCodeScanListener();
        scanListener.setListener(this);
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);

        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.initializeFromIntent(getIntent());
        barcodeView.decodeContinuous(scanListener);
        barcodeView.setStatusText("");
    }

    @Override
    public void onCameraPermissionDenied() {
        PermissionHelper.showCameraPermissionSnackbar(barcodeView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        
        // Read extras passed from intent
        readIntentExtras();
        
        // The vibrator and the flash check are set after readIntentExtras, and only onCodeScanned
        // and toggleFlashLight use them.
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        setupScanner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The scanner resumes only when the permission helper returns true. A denial arrives
        // through onCameraPermissionDenied, which shows a snackbar on the scanner view.
        if (PermissionHelper.requestCameraPermission(this, this)) {
            barcodeView.resume();
        }
    }

    @OnClick(R.id.camera_light)
    public void toggleFlashLight() {
        // The torch is switched on only when it is off, the device reports a flash and the scanner
        // view is bound. Every other press takes the off branch and shows the "on" icon. torchOn
        // is flipped after either branch.
        if (!torchOn && hasFlash && barcodeView != null) {
            barcodeView.setTorchOn();
            cameraLight.setImageResource(R.drawable.ic_flash_off);
        } else {
            barcodeView.setTorchOff();
            cameraLight.setImageResource(R.drawable.ic_flash_on);
        }
        torchOn = !torchOn;
    }

    /**
     * JSON keys are lower-cased before the lookup, so a key "Weight" matches a map entry "weight".
     * Keys with no mapped name, and keys whose value is missing or empty, are skipped.
     */
    @Override
    public void onCodeScanned(String codeData) {
        HashMap<String, String> keyValues = new HashMap<>();

        try {
            JSONObject respObject = new JSONObject(codeData);
            Iterator<String> iterator = respObject.keys();
            String capturedKeyName;
            String jsonKeyName;
            String jsonKeyVal;

            while (iterator.hasNext()) {
                jsonKeyName = iterator.next();
                // Check if the current capture field exists
                capturedKeyName = this.measurementFieldKeys.get(jsonKeyName.toLowerCase());

                if (!TextUtils.isEmpty(capturedKeyName)) {
                    // Retrieve the key value (barcode data) present in the retrieved json object
                    // field, using the JSON object and key name
                    jsonKeyVal = respObject.optString(jsonKeyName);
                    // Check if there is a value (barcode data) for the current key
                    if (!TextUtils.isEmpty(jsonKeyVal)) {
                        // Add key value pair to the map
                        keyValues.put(capturedKeyName, jsonKeyVal);
                    }
                }
            }

            // Retrieve the intent passed to start this read task
            Intent barCodeIntent = getIntent();
            // Put the values extracted from the barcode into the intent
            barCodeIntent.putExtra("required fields key", keyValues);
            // The starting intent is reused as the result, so its original extras go back to the
            // caller along with the new "required fields key" map.
            setResult(RESULT_OK, barCodeIntent);
            // Vibrate device
            vibrator.vibrate(100);
            // The screen closes only after a successful parse.
            finish();
        } catch (JSONException e) {
            // If the text is not a JSON object, the stack trace is printed and the screen stays
            // open. The same text is not delivered again until a different code is read.
            e.printStackTrace();
        }
    }
}
