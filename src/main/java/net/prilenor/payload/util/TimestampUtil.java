/*
 * Returns the current time as yyyyMMdd_HHmmss in the device's default time zone, as used in image
 * file names.
 */
package net.prilenor.payload.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtil {
    @SuppressLint("SimpleDateFormat")
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }
}
