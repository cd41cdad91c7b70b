/*
 * Compound button that inflates add_button_layout, with an icon and a label inside a container,
 * into itself and exposes setters for the icon, the label text and the label color.
 */
package net.prilenor.payload.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilenor.payload.R;
import net.prilenor.payload.util.Utils2;

public class AddButton extends LinearLayout {

    @BindView(R.id.add_button_container)
    LinearLayout mButtonContainer;

    @BindView(R.id.add_button_image)
    ImageView mImageView;

    @BindView(R.id.add_button_label)
    TextView mLabel;

    /**
     * Only the XML-inflation constructor exists, so this view is created from layouts.
     */
    public AddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.add_button_layout, this);
        ButterKnife.bind(this);

    }

    public void setIcon(int drawableId) {
        mImageView.setImageResource(drawableId);
    }

    /**
     * Clicks are routed to the inner container instead of this layout.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mButtonContainer.setOnClickListener(listener);
    }

    public void setText(CharSequence text) {
        mLabel.setText(text);
    }

    /**
     * colorId is a color resource id, which Utils2.getColor resolves to a color value before it is
     * applied.
     */
    public void setTextColor(int colorId) {
        int customColor = Utils2.getColor(colorId);
        mLabel.setTextColor(customColor);
    }
}
