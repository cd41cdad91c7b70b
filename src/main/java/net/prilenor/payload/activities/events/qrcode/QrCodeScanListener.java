/*
 * Passes each newly decoded barcode text to one registered listener and drops a result equal to
 * the previous one, so continuous decoding does not report the same code every frame.
 */
package net.prilenor.payload.activities.events.qrcode;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class QrCodeScanListener implements BarcodeCallback {

    /**
     * Starts empty, so a result with empty text is ignored like a repeat. Only consecutive repeats
     * are dropped: A, B, A reports all three.
     */
    private String lastResult = "";
    private OnCodeListener listener;

    @Override
    public void barcodeResult(BarcodeResult result) {
        if (result.getText() != null && !result.getText().equals(lastResult)) {
            // The text is stored even when no listener is set, so a repeat read after setListener
            // is still dropped.
            lastResult = result.getText();

            if (null != listener) {
                listener.onCodeScanned(lastResult);
            }
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
        // Intentionally left blank
    }

    public void setListener(OnCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback to inform of a completed barcode read operation
     */
    public interface OnCodeListener {
        void onCodeScanned(String data);
    }

}
