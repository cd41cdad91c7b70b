/*
 * Looks up the activity's toolbar and RecyclerView by id in the given view and assigns them to its
 * fields, throwing if either is missing or of another type. unbind nulls both fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package net.prilenor.payload.activities.debugsettings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class DebugSettingsActivity_ViewBinding implements Unbinder {
  private DebugSettingsActivity target;

  public DebugSettingsActivity_ViewBinding(DebugSettingsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DebugSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recyclerView = null;
  }
}
