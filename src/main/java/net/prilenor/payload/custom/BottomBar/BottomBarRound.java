/*
 * Round variant of the footer view: it inflates a different layout, binds the same five inner
 * views, and after binding forces the views wrapper to wrap its content. It adds a hideAnimation
 * slot beside showAnimation so subclasses can run slide-out and slide-in pairs on the wrapper. The
 * setters behave like the plain bar's, acting on the inner button views.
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

public class BottomBarRound extends LinearLayout {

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
     * Both animations stay null unless a subclass's loadAnimations assigns them; OrderBottomBar
     * fills both.
     */
    Animation showAnimation;
    Animation hideAnimation;

    public BottomBarRound(Context context,
                     AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Needs a layout holding every id bound below; a missing one makes the bind step fail.
        inflater.inflate(R.layout.bottom_bar_layout_round, this);

        // Binding
        ButterKnife.bind(this);

        // Setup the animations
        loadAnimations(context);

        // Replaces the layout params the XML gave the views wrapper, so it is only as wide and
        // tall as its content; this must follow binding, since mViewsWrapper is null before it.
        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mViewsWrapper.setLayoutParams(wrapperParams);
    }

    /**
     * Runs from the constructor before subclass field initializers, so an override can rely on
     * bound views but not on its own fields.
     */
    protected void loadAnimations(Context context) {}

    public void setRootVisible(boolean visible) {
        // GONE removes the button from layout; VISIBLE brings it back.
        final int value = (visible) ? VISIBLE : GONE;
        mRoot.setVisibility(value);
    }

    public int getRootHeight() {
        return mRoot.getMeasuredHeight();
    }

    public void setIcon(int drawableResource) {
        mImageView.setImageResource(drawableResource);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Overridden so only the button container receives clicks, not the whole bar.
        mButtonContainer.setOnClickListener(listener);
    }

    public void setText(final CharSequence text) {
        mLabel.setText(text);
    }

    public void setTextColor(final int colorId) {
        // The argument is a color resource id, resolved through Utils2.getColor.
        final int color = Utils2.getColor(colorId);
        mLabel.setTextColor(color);
    }

    public void setText(final int resId) {
        mLabel.setText(resId);
    }
}
