/*
 * Pickup screen: sets the event type and title resources, shows the scan button only for QR input
 * since OCR has no case here, and redeclares the download handlers with @Subscribe so the Otto bus
 * registers them on this class.
 */
package net.prilenor.payload.activities.events.action;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.CustomErrors;

public class PickupEventActivity extends EventActionActivity {

    @Override
    public String getEventType() {
        // Delivery screens on the same ticket read intendedDeliveryLocationId from events of this
        // type.
        return "pickup";
    }

    @Override
    public int getTitleResId() {
        return R.string.new_pickup;
    }

    @Override
    protected int getDiscardTitleResId() {
        return R.string.discard_pickup;
    }

    @Override
    protected int getTitleFormatResId() {
        return R.string.pickup;
    }

    @Override
    public void setOpticalInputType(String opticalInputType) {
        super.setOpticalInputType(opticalInputType);
        // Any type other than "qr", OCR included, leaves the icon null and hides the scan button.
        Drawable icon = null;
        if (!TextUtils.isEmpty(opticalInputType)) {
            switch (opticalInputType) {
                case "qr":
                    icon = getResources().getDrawable(R.drawable.scan_qr_vector_wrapper);
                    break;
            }
        }

        mScanButton.setCompoundDrawablesWithIntrinsicBounds(
                null, icon, null, null);
        mScanButton.setVisibility((icon==null) ? View.GONE : View.VISIBLE);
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
