package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public class ImageCompressor
{
  /**
   * Decodes the file at the largest power-of-two sample size that keeps it at least the given
   * size, then scales it down to fit inside maxWidth by maxHeight, keeping its ratio.
   */
  public static Bitmap decodeScaledBitmap(File file, int maxWidth, int maxHeight) throws IOException
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    if (options.outWidth <= 0 || options.outHeight <= 0)
      throw new IOException("cannot decode " + file);

    int sampleSize = 1;
    while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight)
      sampleSize *= 2;
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    if (bitmap == null)
      throw new IOException("cannot decode " + file);

    float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
    if (ratio >= 1)
      return bitmap;
    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    if (scaled != bitmap)
      bitmap.recycle();
    return scaled;
  }
}
