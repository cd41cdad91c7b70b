/*
 * Text input with a clear button that also carries a typed value T, kept apart from the shown
 * text. setText sets the text and shows the clear button only for non-empty text. The default
 * clear action resets both the value and the text. Callers can swap that action through
 * setClearListener, after which clearing does whatever the new listener does.
 */
package net.prilenor.payload.custom;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilenor.payload.R;

public class ClearableField<T> extends LinearLayout{

    @BindView(R.id.clear_field_button)
    ImageView mClearButton;

    @BindView(R.id.clearable_field_container)
    FrameLayout mContainer;

    @BindView(R.id.input_field)
    public EditText mInput;

    /**
     * Not derived from the text: setValue and the default clear action are its only writers.
     */
    private T value = null;

    public ClearableField(Context context) {
        super(context);
        init(context);
    }

    public ClearableField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.clearable_field_layout, this);
        ButterKnife.bind(this);
        // A fresh id keeps several fields in one hierarchy from sharing the layout's input id.
        mInput.setId(View.generateViewId());
        ClearableField<T> self = this;

        setClearListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                value = null;
                self.setText("");
            }
        });

        this.setClearButtonVisibility(View.GONE);
    }

    public void setTextColor(int colorId) {
        mInput.setTextColor(colorId);
    }

    /**
     * TYPE_NULL suppresses the soft keyboard and the field can't take focus, so taps only reach
     * the click listener installed through setOnClickListener.
     */
    public void makeReadOnly() {
        mInput.setInputType(InputType.TYPE_NULL);
        mInput.setCursorVisible(false);
        mInput.setFocusable(false);
        mInput.setFocusableInTouchMode(false);
    }

    public void performClear() {
        mClearButton.performClick();
    }

    public String getText() {
        return mInput.getText().toString();
    }

    public T getValue() {
        return value;
    }

    public void setClearButtonVisibility(int visibility) {
        mClearButton.setVisibility(visibility);
    }

    /**
     * Replaces the default listener installed in init, so value and text are no longer reset on
     * clear.
     */
    public void setClearListener(View.OnClickListener listener) {
        mClearButton.setOnClickListener(listener);
    }

    public void setHint(int resourceId) {
        mInput.setHint(resourceId);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mInput.setOnClickListener(listener);
    }

    public void setText(CharSequence text) {
        mInput.setText(text);
        int visibility;
        // Only this method updates the button; edits typed straight into the EditText leave its
        // visibility unchanged.
        if (text == null || text.length() == 0) {
            visibility = GONE;
        } else {
            visibility = VISIBLE;
        }
        this.setClearButtonVisibility(visibility);
    }

    public void setValue(T value) {
        this.value = value;
    }
}
