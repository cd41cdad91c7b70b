/*
 * A row for one OCR field. It inflates its own layout with a label, a value and an icon, and once
 * a value arrives it fades the value in and dims the label and icon.
 */
package net.prilenor.payload.activities.events.ocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilenor.payload.R;
import net.prilenor.payload.util.Utils2;

public class CapturedFieldLine extends FrameLayout {
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.value)
    TextView mValue;
    @BindView(R.id.icon)
    ImageView mIcon;

    public CapturedFieldLine(Context context) {
        super(context);
        initViews(context);
    }

    public CapturedFieldLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this attaches the row's views to this frame. Binding must come after the
        // inflation so ButterKnife can find those views by id.
        inflater.inflate(R.layout.captured_field_line_layout, this);
        ButterKnife.bind(this);
    }

    public void setLabel(String label) {
        mLabel.setText(String.format("%s :", Utils2.capitalize(label)));
    }

    public void setValue(String value) {
        // All three 250 ms animations start together, and the label and icon end at 40% opacity.
        mValue.animate().alpha(1f).setDuration(250).start();
        mValue.setText(value);
        mLabel.animate().alpha(.4f).setDuration(250).start();
        mIcon.animate().alpha(.4f).setDuration(250).start();
    }
}
