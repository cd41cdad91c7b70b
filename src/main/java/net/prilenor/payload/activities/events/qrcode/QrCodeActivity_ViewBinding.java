/*
 * Connects the activity's three annotated view fields to views in the inflated layout and wires
 * the camera light click to toggleFlashLight. Each lookup requires its view; the string passed
 * names the field in any error raised. unbind clears the fields and the listener so the views are
 * no longer referenced, and a second call throws.
 */
package net.prilenor.payload.activities.events.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.prilenor.payload.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
    private QrCodeActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View cameraLightView;

    public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
        this.target = target;

        View view;
        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
        target.measurementFieldValueContainer = Utils.findRequiredViewAsType(source, R.id.field_values_container, "field 'measurementFieldValueContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.camera_light, "field 'cameraLight' and method 'toggleFlashLight'");
        target.cameraLight = Utils.castView(view, R.id.camera_light, "field 'cameraLight'", ImageView.class);
        cameraLightView = view;
        // The debouncing listener passes clicks through to toggleFlashLight.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toggleFlashLight();
            }
        });
    }

    @Override
    public void unbind() {
        QrCodeActivity target = this.target;
        // Clearing target first makes any later unbind call fail instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barcodeView = null;
        target.measurementFieldValueContainer = null;
        target.cameraLight = null;

        cameraLightView.setOnClickListener(null);
        cameraLightView = null;
    }
}
