/*
 * Composite footer view that inflates a fixed layout into itself, binds the inner button parts
 * with ButterKnife, and exposes setters that send icon, label, color, visibility and click changes
 * to those inner views rather than to the bar. Subclasses plug in animations by overriding
 * loadAnimations, which the constructor reaches through init only after binding.
 */
package net.prilenor.payload.custom.BottomBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilenor.payload.R;
import net.prilenor.payload.util.Utils2;

public class BottomBar extends LinearLayout {

    @BindView(R.id.action_button_wrapper)
    LinearLayout mRoot;
    @BindView(R.id.action_button_container)
    LinearLayout mButtonContainer;
    @BindView(R.id.action_button_image)
    ImageView mImageView;
    @BindView(R.id.action_button_label)
    TextView mLabel;
    @BindView(R.id.views_wrapper)
    LinearLayout mViewsWrapper;

    /**
     * Stays null unless a subclass's loadAnimations assigns it.
     */
    Animation showAnimation;

    public BottomBar(Context context,
                     AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to the bar, so the bar
        // is the view ButterKnife searches next.
        mInflater.inflate(R.layout.bottom_bar_layout, this);

        // Binding
        ButterKnife.bind(this);

        // Setup the animations
        loadAnimations(context);
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initializer or
     * constructor body; it can use bound views but not subclass state.
     */
    protected void loadAnimations(Context context) {}

    public void setRootVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        final int value = (visible) ? VISIBLE : GONE;
        mRoot.setVisibility(value);
    }

    public int getRootHeight() {
        // Measured height, so it reads 0 until a measure pass has run.
        return mRoot.getMeasuredHeight();
    }

    public void setIcon(int drawableResource) {
        mImageView.setImageResource(drawableResource);
    }

    /**
     * Clicks are routed to the button container only; taps on other parts of the bar do not reach
     * the listener.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        mButtonContainer.setOnClickListener(listener);
    }

    public void setText(final CharSequence text) {
        mLabel.setText(text);
    }

    public void setTextColor(final int colorId) {
        // colorId is a color resource id, turned into a color value by Utils2.getColor before it
        // is applied.
        final int color = Utils2.getColor(colorId);
        mLabel.setTextColor(color);
    }

    public void setText(final int resId) {
        mLabel.setText(resId);
    }
}
