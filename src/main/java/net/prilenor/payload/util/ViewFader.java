/*
 * Fades views out or in with alpha animations and sets their visibility when the animation ends.
 */
package net.prilenor.payload.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class ViewFader {
    public static void fadeOut(final View view) {
        // A view that is already GONE is left alone. Otherwise a 300 ms accelerating fade runs,
        // and the view becomes GONE only in onAnimationEnd, so it keeps its layout space during
        // the fade.
        if(view.getVisibility() == View.GONE) return;

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        fadeOut.setDuration(300);
        view.setAnimation(fadeOut);
    }

    public static void fadeIn(final View view) {
        // With zero duration there is no visible ramp. VISIBLE is set only in onAnimationEnd, so
        // the view keeps its old visibility until the animation is processed.
        if(view.getVisibility() == View.VISIBLE) return;

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(0);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        view.setAnimation(fadeIn);
    }
}
