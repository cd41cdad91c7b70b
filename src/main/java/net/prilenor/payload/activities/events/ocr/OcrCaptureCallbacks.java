/*
 * Callbacks the OCR screen offers its field detector: view finder geometry, preview scale,
 * progress display, required fields and capture results.
 */
package net.prilenor.payload.activities.events.ocr;

import android.graphics.Rect;

import java.util.ArrayList;

public interface OcrCaptureCallbacks {
    Rect getViewFinderRect();
    void showScanProgress();
    float getPreviewHeightRatio();
    void onAllFieldsCaptured();
    void onFieldCaptured(String field, String value);
    ArrayList<String> getRequiredFields();
}
