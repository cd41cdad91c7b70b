/*
 * Decodes an image file into a bitmap bounded by fixed maximum dimensions, delegating the scaling
 * to ImageCompressor.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class ScaledImageLoader
{
  /**
   * The bounds have no setter, so every decode from this instance uses 612 by 816.
   */
  private int maxWidth = 612;
  private int maxHeight = 816;

  public ScaledImageLoader(Context context)
  {
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    String cacheDir = context.getCacheDir().getPath() + File.separator + "images";
  }

  /**
   * An IOException from the decoder propagates to the caller.
   */
  public Bitmap decodeScaled(File fullSize) throws IOException
  {
    //first scale it down
    return ImageCompressor.decodeScaledBitmap(fullSize, maxWidth, maxHeight);
  }
}
