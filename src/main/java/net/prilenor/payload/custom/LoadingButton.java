/*
 * Button-like FrameLayout that builds a centered label and a centered progress bar in code and
 * toggles between them, showing one at a time. Styling comes from AttrIds.attrIds, read from the
 * XML attributes and the loadingButtonStyle theme attribute. setLoading hides the label and fades
 * in the progress bar, switchToLabel does the reverse, and showLoading and showLabel are their
 * animated forms.
 */
package net.prilenor.payload.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.styles.AttrIds;

import net.prilenor.payload.R;

public class LoadingButton extends FrameLayout {
    TextView label;
    ProgressBar progressBar;

    /**
     * Chains to the three-argument constructor, with loadingButtonStyle as the default style
     * attribute.
     */
    public LoadingButton(Context context, AttributeSet attrs){
        this(context, attrs, R.attr.loadingButtonStyle);
    }

    public void showLabel(){
        this.switchToLabel(true);
    }

    /**
     * The label becomes visible before it fades in, while the progress bar is set GONE at once, so
     * in the animated case only the label fade shows.
     */
    public void switchToLabel(boolean animated){
        label.setVisibility(VISIBLE);
        if(animated){
            label.animate().alpha(1f).setDuration(500);
            progressBar.animate().alpha(0f).setDuration(500);
        }else{
            label.setAlpha(1);
            progressBar.setAlpha(0);
        }
        progressBar.setVisibility(GONE);
    }

    public void showLoading() {
        this.setLoading(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The label is enabled along with this view, so its color state list can follow the
        // enabled state.
        super.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    /**
     * Mirror of switchToLabel: the label goes GONE immediately, so when animated only the 500 ms
     * progress fade-in is seen.
     */
    public void setLoading(boolean animated) {
        if(animated){
            label.animate().alpha(0f).setDuration(500);
        }else{
            label.setAlpha(0);
        }
        label.setVisibility(GONE);

        progressBar.setVisibility(VISIBLE);
        if(animated){
            progressBar.animate().alpha(1f).setDuration(500);
        }else{
            progressBar.setAlpha(1);
        }

    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setText(int resourceId) {
        label.setText(resourceId);
    }

    @SuppressLint("NewApi")
    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        ColorStateList textColorFromButton=new ColorStateList(new int[][]{}, new int[]{});
        ColorStateList progressColorFromButton=new ColorStateList(new int[][]{}, new int[]{});

        // Attribute indices: 0 enabled, 1 text, 2 drawable, 3 drawable padding,
        // 5 progress color, 6 text color, 7 text size
        TypedArray a=getContext().getTheme().obtainStyledAttributes(attrs, AttrIds.attrIds, defStyleAttr, 0);
        String text=a.getString(1);
        Drawable drawableStart=a.getDrawable(2);
        int textColor=a.getColor(6,0);

        // Opaque ARGB colors have the top bit set and are negative ints. Like a missing value (0),
        // they take the ColorStateList path, and only positive ints are applied as a single color.
        if(textColor <=0){
            textColorFromButton=a.getColorStateList(6);
        }

        int progressColor=a.getColor(5,0);
        if(progressColor <=0){
            progressColorFromButton=a.getColorStateList(5);
        }

        // A missing text size or drawable padding defaults to 0 pixels; enabled defaults to true.
        int textSize=a.getDimensionPixelSize(7, 0);
        int drawablePadding=a.getDimensionPixelSize(3, 0);
        boolean enable =a.getBoolean(0,true);
        a.recycle();

        label = new TextView(context,null);
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        label.setText(text);

        if(textColor <= 0){
            label.setTextColor(textColorFromButton);
        } else {
            label.setTextColor(textColor);
        }

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        label.setCompoundDrawablePadding(drawablePadding);
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null,null,null);
        addView(label);

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        progressBar.setAlpha(0);
        // The height comes from a dimension resource already converted to pixels; the width wraps
        // its content.
        float densityHeight = context.getResources().getDimension(R.dimen.loading_button_progressbar_height);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) densityHeight,Gravity.CENTER);
        progressBar.setLayoutParams(params);
        addView(progressBar);

        this.setClickable(true);
        // The setEnabled override touches label, so this call must stay after the label is
        // created.
        this.setEnabled(enable);

        DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), progressColor);

    }
}
