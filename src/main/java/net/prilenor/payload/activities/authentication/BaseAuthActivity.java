/*
 * Shared base for the authentication screens. It sets a common frame layout, lets each subclass
 * inflate its own content into that frame, binds views, and crossfades a sharp and a blurred
 * background as the soft keyboard opens and closes. onCreate fixes the order: base layout, manual
 * root lookup, subclass inflate, bind, then the keyboard listener. The keyboardVisible flag is
 * shared between the inner listener and the activity, so each transition animates only once.
 */
package net.prilenor.payload.activities.authentication;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.core.BaseLockoutActivity;

public abstract class BaseAuthActivity extends BaseLockoutActivity {
    /**
     * Read and written by the inner listener, so repeated layout passes do not restart the same
     * fade.
     */
    boolean keyboardVisible = false;
    @BindView(R.id.root_view) FrameLayout mRootView;
    @BindView(R.id.image_background) ImageView mImageBackground;
    @BindView(R.id.image_background_blurred) ImageView mImageBackgroundBlurred;

    protected abstract void inflateLayout();

    public void navigateToDriverOrders(){
        Intent i = new Intent(this, DriverOrderActivity.class);
        // Clears the whole task, so pressing back from the order list cannot return to the login
        // screens.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.base_auth_activity);
        // Looked up by hand because subclasses inflate into mRootView inside inflateLayout, which
        // runs before ButterKnife.bind would set it.
        mRootView = (FrameLayout) findViewById(R.id.root_view);
        inflateLayout();
        // Bound after inflateLayout so the subclass's views already exist in the hierarchy;
        // binding earlier would fail on their required lookups.
        ButterKnife.bind(this);

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener());
    }

    public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener{

        public void onKeyboardShown(){
            keyboardVisible = true;
            mImageBackgroundBlurred.animate().alpha(1f).setDuration(600).start();
            mImageBackground.animate().alpha(0f).setDuration(600).start();
        }

        public void onKeyboardHidden(){
            keyboardVisible = false;
            mImageBackgroundBlurred.animate().alpha(0f).setDuration(600).start();
            mImageBackground.animate().alpha(1f).setDuration(600).start();
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            // A visible frame shrunk by more than 15% of the root height is taken as the soft keyboard being open
            int heightDiff = mRootView.getRootView().getHeight() - r.bottom;
            // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is above
            // the 300 threshold, so the keyboard counts as shown. A gap of exactly 300 matches
            // neither branch and changes nothing.
            if(heightDiff > mRootView.getRootView().getHeight() * 0.15 && !keyboardVisible){
                onKeyboardShown();
            }
            else if(keyboardVisible && heightDiff < mRootView.getRootView().getHeight() * 0.15){
                onKeyboardHidden();
            }
        }
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
    }

    @Override
    public void finishForLockout() {

    }
}
