/*
 * Compound view that inflates the scan helper layout into itself as the parent; the attribute set
 * is passed on but not read.
 */
package net.prilenor.payload.activities.events.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import net.prilenor.payload.R;

public class ScanHelperTextView extends LinearLayout {

    public ScanHelperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, attrs);
    }

    private void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.scan_helper_text_view, this);
    }
}
