/*
 * Turns NestedScrollView scroll offsets into callbacks: onScrolledDown for any downward move and
 * onScrolledToTop while within 50 pixels of the top. Scrolling from 10 to 30 fires both.
 */
package net.prilenor.payload.activities.orders;

import android.util.Log;

import androidx.core.widget.NestedScrollView;

public class OrdersScrollListener implements NestedScrollView.OnScrollChangeListener {
  ScrollCallbacks callbacks;

  public OrdersScrollListener(ScrollCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public void onScrollChange(NestedScrollView v,
                             int scrollX,
                             int scrollY,
                             int oldScrollX,
                             int oldScrollY) {
    if (scrollY > oldScrollY) {
      callbacks.onScrolledDown();
    }
    if (scrollY <= 50) {
      callbacks.onScrolledToTop();
    }
    // Child height minus viewport height is the largest offset, so this matches only at the exact
    // bottom.
    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
      Log.i("TAG", "BOTTOM SCROLL");

    }
  }

  public interface ScrollCallbacks {
    void onScrolledDown();

    void onScrolledToTop();
  }
}
