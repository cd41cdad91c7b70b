/*
 * Binds the four views of one media grid cell to a MediaGridAdapter.ViewHolder by id, throwing if
 * any is missing or has another type, and clears them again in unbind. The holder reference
 * doubles as the cleared flag, so a second unbind throws IllegalStateException.
 */
package net.prilenor.payload.activities.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class MediaGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MediaGridAdapter.ViewHolder holder;

  /**
   * Reached from the ViewHolder constructor through ButterKnife.bind, with the cell's root view as
   * source.
   */
  public MediaGridAdapter$ViewHolder_ViewBinding(MediaGridAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.media_grid_image, "field 'mImageView'", ImageView.class);
    holder.image_loading = Utils.findRequiredViewAsType(source, R.id.image_loading, "field 'image_loading'", ProgressBar.class);
    holder.mImageAudioView = Utils.findRequiredViewAsType(source, R.id.media_grid_audio, "field 'mImageAudioView'", ImageView.class);
    holder.mRemoveView = Utils.findRequiredViewAsType(source, R.id.media_grid_button_remove, "field 'mRemoveView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaGridAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mImageView = null;
    holder.image_loading = null;
    holder.mImageAudioView = null;
    holder.mRemoveView = null;
  }
}
