/*
 * Handles image files: re-encoding photos as smaller JPEGs, creating timestamped temporary image
 * files, scaling and saving bitmaps, and finding, moving and deleting files by name across the
 * app's private files folder, its cache folder and its external documents folder. resolveFile is
 * the shared lookup and searches those three folders in a fixed order. The migrate methods and
 * processFileAsync build on it to copy a file into a target folder and then delete the original.
 */
package net.prilenor.payload.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import rx.Observable;

import net.prilenor.payload.core.PayLoadApp;

public class ImageFiles {

    /**
     * Overwrites the input file in place with a JPEG at quality 50, decoded as RGB_565, and
     * returns the same File whether or not this succeeded; I/O and out-of-memory errors are logged
     * rather than thrown.
     */
    public static File compressImage(File input) {
        try {
            String imageFilePath = input.getPath();
            ExifInterface orientationInterface = new ExifInterface(imageFilePath);
            // The orientation is read before re-encoding because Bitmap.compress writes no EXIF
            // data, so the tag has to be put back afterwards.
            String orientation = orientationInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inDither = true;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            Bitmap bm = BitmapFactory.decodeFile(imageFilePath, bmOptions);

            int quality = 50;
            // decodeFile returns null when the file cannot be decoded, and in that case the file
            // is left untouched.
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                FileOutputStream fo = new FileOutputStream(input);
                fo.write(bytes.toByteArray());
                fo.close();

                // restore the orientation tag lost when re-encoding
                if (orientation != null) {
                    // A fresh ExifInterface is needed because the earlier one describes the file's
                    // contents before they were replaced.
                    orientationInterface = new ExifInterface(imageFilePath);
                    orientationInterface.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                    orientationInterface.saveAttributes();
                }
            }
        } catch (IOException ioException) {
            Logger.errorWithCause(className, ioException.getMessage(), ioException);
        } catch (OutOfMemoryError outOfMemoryError) {
            Logger.errorWithCause(className, outOfMemoryError.getMessage(), outOfMemoryError);
        }
        return input;
    }

    public static File createTempJpeg() throws IOException {
        return createTempImageFile(ImageFormat.JPEG);
    }

    public static enum ImageFormat {
        PNG("PNG", ".png"),
        JPEG("JPEG", ".jpeg");

        private final String stringValue;

        private String extension;

        ImageFormat(String stringValue, String extension) {
            this.stringValue = stringValue;
            this.extension = extension;
        }

        public String getExt() {
            return extension;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    public static File createTempImageFile(ImageFormat format) throws IOException {
        String timeStamp = TimestampUtil.getTimestamp();
        String _type = format.toString();
        String imageFileName = _type + "_";
        File albumF = getDocumentsDirectory();
        String suffix = format.getExt();
        // createTempFile inserts a unique part between prefix and suffix, so names are JPEG_, then
        // the yyyyMMdd_HHmmss timestamp, an underscore, generated characters and .jpeg, all placed
        // in the external documents folder.
        return File.createTempFile(imageFileName + timeStamp + "_", suffix, albumF);
    }

    private static final String className = "net.prilenor.payload.util.o";

    public static void deleteFile(File dir, String path) {
        // A null path is ignored, and a missing file only makes delete return false, which is not
        // checked.
        if (path != null) {
            File file = new File(dir, path);
            file.delete();
        }
    }

    public static void deleteFromAllDirs(String path) {
        deleteFile(getFilesDirectory(), path);
        deleteFile(getDocumentsDirectory(), path);
        deleteFile(getCacheDirectory(), path);
    }

    public static File getCacheDirectory() {
        return PayLoadApp.getApi().getContext().getCacheDir();
    }

    public static File getFilesDirectory() {
        return PayLoadApp.getApi().getContext().getFilesDir();
    }

    public static File getDocumentsDirectory() {
        return PayLoadApp.getApi().getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    }


    private static File findInDocuments(String name) {
        return resolveExistingFile(getDocumentsDirectory(), name);
    }

    private static File findInCache(String name) {
        return resolveExistingFile(getCacheDirectory(), name);
    }

    /**
     * Returns the file only if it exists; otherwise it returns null, and the delete call finds
     * nothing to remove.
     */
    public static File resolveExistingFile(File dir, String name) {
        File file = new File(dir, name);
        if (file.exists()) {
            return file;
        }
        //remove non existing file
        file.delete();
        return null;
    }

    /**
     * The search order is files, then external documents, then cache; the first folder holding the
     * name wins, and null means none of them does.
     */
    public static File resolveFile(String name) {
        File file = resolveExistingFile(getFilesDirectory(), name);
        if (file == null) {
            file = findInDocuments(name);
        }
        if (file == null) {
            file = findInCache(name);
        }
        return file;
    }

    private static void migrateFile(String sourceFileName, File target) {
        File source = resolveFile(sourceFileName);
        // The copy keeps the source's name, and the source is deleted only after both channels are
        // closed; a missing source leaves everything unchanged.
        File toFile = new File(target, sourceFileName);
        try {
            if (source != null && source.exists()) {
                FileChannel src = new FileInputStream(source).getChannel();
                FileChannel dest = new FileOutputStream(toFile).getChannel();
                dest.transferFrom(src, 0, src.size());
                src.close();
                dest.close();
                source.delete();
            }
        } catch (IOException e) {
            Logger.error(className, e.getMessage());
        }
    }

    public static void migrateToCache(String sourceFileName) {
        migrateFile(sourceFileName, getCacheDirectory());
    }

    public static void migrateToFiles(String sourceFileName) {
        migrateFile(sourceFileName, getFilesDirectory());
    }

    public static void processFileAsync(String fileName) {
        // resolveFile runs on the calling thread because the argument to just is evaluated at
        // once; only the mapping steps run on the io scheduler, and any error is swallowed by
        // onErrorReturn.
        Observable.just(resolveFile(fileName))
                .map(FileDeleteFunction.INSTANCE)
                .map(output -> {
                    migrateToFiles(((File) output).getName());
                    return null;
                }).onErrorReturn(throwable -> null).subscribeOn(rx.schedulers.Schedulers.io()).subscribe();
    }

    public static void saveBitmap(Bitmap bitmap, File output, int quality) throws IOException {
        //Get byte array
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        FileOutputStream out = new FileOutputStream(output);
        out.write(bytes.toByteArray());
        out.flush();
        out.close();
    }

    /**
     * Scales the bitmap proportional to maxDimension.
     * @param bitmap Original bitmap
     * @param maxDimension The maximum of length and width.
     * @return Scaled bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxDimension) {
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int resizedWidth = maxDimension;
        int resizedHeight = maxDimension;

        // The longer side becomes maxDimension and the other keeps the ratio. 4000x3000 with 1000
        // gives a ratio of 1.333 and a result of 1000x750, while 3000x4000 gives 0.75 and
        // 750x1000; a square takes the else branch and stays square.
        if (aspectRatio > 1.0F) {
            resizedHeight = (int) (resizedWidth / aspectRatio);
        } else {
            resizedWidth = (int) (resizedHeight * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);
    }



}
