/*
 * Binds the fragment's two views: the constructor looks up the required timeline container and
 * root layout in source and assigns them to its fields. unbind nulls those fields and the fragment
 * reference, so a second unbind throws IllegalStateException.
 */
package net.prilenor.payload.activities.orderdetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OrderTimeLineFragment_ViewBinding implements Unbinder {
  private OrderTimeLineFragment fragment;

  public OrderTimeLineFragment_ViewBinding(OrderTimeLineFragment fragment, View source) {
    this.fragment = fragment;
    fragment.mTimelineContainer = Utils.findRequiredViewAsType(source, R.id.timeline_container, "field 'mTimelineContainer'", RecyclerView.class);
    fragment.mRootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderTimeLineFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mTimelineContainer = null;
    fragment.mRootView = null;
  }
}
