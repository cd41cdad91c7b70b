/*
 * Fills LoadMapActivity's map view and map image by id from a source view and clears both on
 * unbind; a second unbind throws.
 */
package net.prilenor.payload.activities.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import net.prilenor.payload.R;

public class LoadMapActivity_ViewBinding implements Unbinder {
  private LoadMapActivity target;

  public LoadMapActivity_ViewBinding(LoadMapActivity target, View source) {
    this.target = target;

    // Only the map view may be absent and left null; the image is required.
    target.mMapView = Utils.findOptionalViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    target.mMapImage = Utils.findRequiredViewAsType(source, R.id.order_map, "field 'mMapImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoadMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mMapImage = null;
  }
}
