/*
 * Fills LoadMapActivityWithTab's four view fields by id from a source view and clears them again
 * on unbind.
 */
package net.prilenor.payload.activities.common;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import net.prilenor.payload.R;

public class LoadMapActivityWithTab_ViewBinding implements Unbinder {
  private LoadMapActivityWithTab target;

  public LoadMapActivityWithTab_ViewBinding(LoadMapActivityWithTab target, View source) {
    this.target = target;

    // The map view is optional and stays null if absent; the other three are required, and their
    // lookup fails when a view is missing.
    target.mMapView = Utils.findOptionalViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    target.mMapImage = Utils.findRequiredViewAsType(source, R.id.order_map, "field 'mMapImage'", ImageView.class);
    target.transparentMapWrapper = Utils.findRequiredViewAsType(source, R.id.transparentmapwrapper, "field 'transparentMapWrapper'", ImageView.class);
    target.mapNestedScroll = Utils.findRequiredViewAsType(source, R.id.map_nested_scroll, "field 'mapNestedScroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    LoadMapActivityWithTab target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mMapImage = null;
    target.transparentMapWrapper = null;
    target.mapNestedScroll = null;
  }
}
