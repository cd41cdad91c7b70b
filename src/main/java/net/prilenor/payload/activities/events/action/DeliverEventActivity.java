/*
 * Delivery screen: fixes the event type and title resources used by the shared event activity, and
 * shows the scan button for QR input, or for OCR when the OCR config flag is on. The overrides
 * marked @Subscribe only forward to the superclass, annotated here so the Otto bus registers them
 * on this class.
 */
package net.prilenor.payload.activities.events.action;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.util.AppConfig;

public class DeliverEventActivity extends EventActionActivity {

    @Override
    public String getEventType() {
        // Read by the presenter; "delivery" makes openEvent look up a pickup's intended delivery
        // location on the same ticket.
        return "delivery";
    }

    @Override
    public int getTitleResId() {
        return R.string.new_delivery;
    }

    @Override
    protected int getDiscardTitleResId() {
        return R.string.discard_delivery;
    }

    @Override
    protected int getTitleFormatResId() {
        return R.string.delivery;
    }

    @Override
    public void setOpticalInputType(String opticalInputType) {
        super.setOpticalInputType(opticalInputType);
        // A null icon hides the button, so an empty or unknown type, or OCR with the flag off,
        // shows no scan button.
        Drawable icon = null;
        if (!TextUtils.isEmpty(opticalInputType)) {
            switch (opticalInputType) {
                case "qr":
                    icon = getResources().getDrawable(R.drawable.scan_qr_vector_wrapper);
                    break;
                case "ocr":
                    if(AppConfig.ocrEnabled.get())
                    icon = getResources().getDrawable(R.drawable.scan_vector_wrapper);
                    break;
            }
        }

        mScanButton.setCompoundDrawablesWithIntrinsicBounds(
                null, icon, null, null);
        mScanButton.setVisibility((icon==null) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void displayMeasurementFields(List<CustomField> measurementFields) {
        super.displayMeasurementFields(measurementFields);
    }

    @Subscribe
    @Override
    public void eventDocumentDownloaded(Document doc) {
        super.eventDocumentDownloaded(doc);
    }

    @Subscribe
    @Override
    public void errorDownloadingFile(CustomErrors.NoNetwork error) {
        super.errorDownloadingFile(error);
    }

    @Subscribe
    @Override
    public void errorDownloadingFile(Throwable e) {
        super.errorDownloadingFile(e);
    }

}
