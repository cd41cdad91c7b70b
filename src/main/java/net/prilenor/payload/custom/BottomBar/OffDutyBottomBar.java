/*
 * Plain bottom bar whose only change is its animations: during construction it keeps a no-alpha
 * slide-in from the bottom as showAnimation.
 */
package net.prilenor.payload.custom.BottomBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import net.prilenor.payload.R;

public class OffDutyBottomBar extends BottomBar {

    public OffDutyBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadAnimations(Context context) {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom_no_alpha);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom_no_alpha);
    }
}
