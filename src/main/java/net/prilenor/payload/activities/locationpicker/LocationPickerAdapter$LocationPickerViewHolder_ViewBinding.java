/*
 * Fills the four view fields of a location row holder from ids under the row's view, and unbind
 * sets them back to null. This lets LocationPickerViewHolder use the fields straight after
 * ButterKnife.bind in its constructor.
 */
package net.prilenor.payload.activities.locationpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class LocationPickerAdapter$LocationPickerViewHolder_ViewBinding implements Unbinder {
  private LocationPickerAdapter.LocationPickerViewHolder target;

  public LocationPickerAdapter$LocationPickerViewHolder_ViewBinding(
      LocationPickerAdapter.LocationPickerViewHolder target, View source) {
    this.target = target;

    // Every row layout must contain all four ids with matching view types, or the holder cannot be
    // created.
    target.text_header = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'text_header'", TextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_description = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'text_description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocationPickerAdapter.LocationPickerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails instead of nulling the fields twice.
    this.target = null;

    target.text_header = null;
    target.text_title = null;
    target.text_description = null;
    target.icon = null;
  }
}
