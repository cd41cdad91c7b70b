/*
 * Static accessors over the app's shared preferences for the selected truck and trailers, the
 * install id, stored access and secret key strings, and tracking settings. Each numeric setting
 * getter first asks AppConfig and treats -1 as "no value", then falls back to what
 * saveMobileSettings stored. saveMobileSettings turns second-based intervals into milliseconds
 * before storing, so both paths of the interval getters return milliseconds. Every write goes
 * through apply, so it is visible in memory at once and reaches disk asynchronously.
 */
package net.prilenor.payload.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.prilenor.payload.activities.vehiclepicker.reference.Vehicle2;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.transaction.LoginTransaction;

public class AppPreferences {
  /**
   * Converts each name through Vehicle2.fromString, keeping list order; an empty list gives an
   * empty list.
   */
  public static List<Vehicle2> vehiclesFromNames(List<String> vehicleNames) {
    return vehicleNames.stream()
            .map(Vehicle2::fromString)
            .collect(Collectors.toList());
  }
  /**
   * Both sources yield milliseconds: the config value is in seconds and is scaled here, while the
   * stored value was already scaled by saveMobileSettings. Example: config 30 gives 30000; config
   * -1 with a stored 15000 gives 15000; config -1 with nothing stored gives 0.
   */
  public static long getCloseTicketInterval() {
    SharedPreferences preferences = PayLoadApp.getApi().getSharedPreferences();
    long closeTicketIntervalFromConfig = AppConfig.closeTicketInterval.get();

    if (closeTicketIntervalFromConfig == -1) {
      return preferences.getLong("close ticket interval prefs key", 0L);
    }

    // intervals are stored in seconds on the server but milliseconds on the mobile app
    return closeTicketIntervalFromConfig * 1000;
  }

  /**
   * Same resolution as getCloseTicketInterval: a config value other than -1 is scaled from
   * seconds, otherwise the stored millisecond value or 0 is returned.
   */
  public static long getCoordinateCollectionInterval() {
    SharedPreferences preferences = PayLoadApp.getApi().getSharedPreferences();
    long coordinateCollectionIntervalFromConfig =
            AppConfig.coordinateCollectionInterval.get();

    if (coordinateCollectionIntervalFromConfig == -1) {
      return preferences.getLong("coordinate collection interval prefs key", 0L);
    }

    // intervals are stored in seconds on the server but milliseconds on the mobile app
    return coordinateCollectionIntervalFromConfig * 1000;
  }

  /**
   * Distance is scaled neither here nor in saveMobileSettings, so both paths return it in the unit
   * the server sends.
   */
  public static long getCoordinateCollectionDistance() {
    SharedPreferences preferences = PayLoadApp.getApi().getSharedPreferences();
    long coordinateCollectionDistanceFromConfig =
            AppConfig.coordinateCollectionDistance.get();

    if (coordinateCollectionDistanceFromConfig == -1) {
      return preferences.getLong("coordinate collection distance prefs key", 0L);
    }

    return coordinateCollectionDistanceFromConfig;
  }

  /**
   * Resolution order is the config value unless -1, then the stored value, then 1000; a resolved 0
   * is also replaced by 1000, so 0 is never returned. Example: config -1 with a stored 0 gives
   * 1000; config 250 gives 250 whatever is stored.
   */
  public static long getCoordinateUploadBatchSize() {
    final long DEFAULT_COORDINATE_UPLOAD_BATCH_SIZE = 1000;
    SharedPreferences preferences = PayLoadApp.getApi().getSharedPreferences();
    long coordinateUploadBatchSizeFromConfig =
            AppConfig.coordinateUploadBatchSize.get();
    long coordinateUploadBatchSize = preferences.getLong("coordinate_upload_batch_size",
            DEFAULT_COORDINATE_UPLOAD_BATCH_SIZE);

    // the stored batch size is used only when the config has no value (-1)
    if (coordinateUploadBatchSizeFromConfig != -1) {
      coordinateUploadBatchSize = coordinateUploadBatchSizeFromConfig;
    }

    if (coordinateUploadBatchSize == 0) {
      return DEFAULT_COORDINATE_UPLOAD_BATCH_SIZE;
    }

    return coordinateUploadBatchSize;
  }

  public static String getGeoTracAccessKey() {
    return PayLoadApp.getApi().getSharedPreferences().getString("geoTracAccess", "");
  }

  public static String getGeoTracSecretKey() {
    return PayLoadApp.getApi().getSharedPreferences().getString("geoTracSecret", "");
  }

  /**
   * Generates a random UUID on the first call and stores it, so later calls return the same string
   * until the preferences are cleared, as resetPreferences in Utils2 does.
   */
  public static String getAppInstallId() {
    SharedPreferences p = PayLoadApp.getApi().getSharedPreferences();
    String installId = p.getString("app_install_id", "");

    if (TextUtils.isEmpty(installId)) {
      String uuid = String.valueOf(UUID.randomUUID());
      installId = uuid;
      // apply writes asynchronously, which is why the local copy is returned instead of reading
      // the key back.
      p.edit().putString("app_install_id", uuid).apply();
    }

    return installId;
  }

  public static int getNotificationTId() {
    return PayLoadApp.getApi().getSharedPreferences().getInt("notification_t_id", 1023);
  }

  /**
   * Any failure getting the power service or querying it, including a null manager, is swallowed
   * and reported as false.
   */
  public static boolean isPowerSaveMode2() {
    boolean powerSaveMode = false;

    try {
      PowerManager pm = (PowerManager) PayLoadApp.getApi().getContext().getSystemService(Context.POWER_SERVICE);
      powerSaveMode = pm.isPowerSaveMode();
    } catch (Exception e) {}
    
    return powerSaveMode;
  }

  /**
   * Trailers are stored as a string set, so the keys come back with no defined order and no
   * duplicates; when nothing is stored an empty set is passed on.
   */
  public static List<Vehicle2> getTrailers() {
    return Vehicle2.fromStrings(PayLoadApp.getApi().getSharedPreferences()
            .getStringSet("trailers prefs key", Collections.emptySet()));
  }

  /**
   * Passes null to Vehicle2.fromString when no truck has been saved.
   */
  public static Vehicle2 getTruck() {
    return Vehicle2.fromString(PayLoadApp.getApi().getSharedPreferences().getString("truck prefs key", null));
  }

  public static long getCoordinateUploadInterval() {
    SharedPreferences preferences = PayLoadApp.getApi().getSharedPreferences();
    long coordinateUploadIntervalFromConfig =
            AppConfig.coordinateUploadInterval.get();

    if (coordinateUploadIntervalFromConfig == -1) {
      return  preferences.getLong("coordinate upload interval prefs key", 0L);
    }

    // intervals are stored in seconds on the server but milliseconds on the mobile app
    return coordinateUploadIntervalFromConfig * 1000;
  }

  /**
   * Reads true until clearAppInstall writes false, and true again after the preferences are
   * cleared.
   */
  public static boolean isAppInstalled() {
    return PayLoadApp.getApi().getSharedPreferences().getBoolean("app_install", true);
  }

  /**
   * Writes every server setting in one editor batch. The collection, upload and close-ticket
   * intervals and the geofence trigger delay are multiplied by 1000 to turn seconds into
   * milliseconds, the form the getters above expect; distance, geofence radius, batch size and the
   * two key strings are stored as received, and the trigger delay alone is stored as an int.
   */
  public static void saveMobileSettings(LoginTransaction.MobileSettings mobileSettings) {
    SharedPreferences preferences = PayLoadApp.getApi().getSharedPreferences();
    SharedPreferences.Editor prefsEditor = preferences.edit();
    prefsEditor.putLong(
            "coordinate collection distance prefs key",
            mobileSettings.coordinateCollectionDistance);
    prefsEditor.putLong(
            "coordinate collection interval prefs key",
            mobileSettings.coordinateCollectionInterval * 1000L);
    prefsEditor.putLong(
            "coordinate upload interval prefs key",
            mobileSettings.coordinateUploadInterval * 1000L);
    prefsEditor.putLong(
            "geofence radius prefs key",
            mobileSettings.geofenceRadius);
    prefsEditor.putLong(
            "coordinate_upload_batch_size",
            mobileSettings.coordinateUploadBatchSize);
    prefsEditor.putInt(
            "geofence trigger delay prefs key",
            mobileSettings.geofenceTriggerDelay * 1000);
    prefsEditor.putLong(
            "close ticket interval prefs key",
            mobileSettings.closeTicketInterval * 1000);
    prefsEditor.putString(
            "geoTracAccess",
            mobileSettings.geotracAccessKey);
    prefsEditor.putString(
            "geoTracSecret",
            mobileSettings.geotracSecretKey);
    prefsEditor.apply();
  }

  /**
   * The keys are stored as a set, so duplicate keys collapse into one and list order is not kept.
   */
  public static void saveTrailers(List<Vehicle2> vehicleList) {
    PayLoadApp.getApi().getSharedPreferences().edit()
            .putStringSet("trailers prefs key", Vehicle2.toKeys(vehicleList)).apply();
  }

  /**
   * A null truck stores null, which SharedPreferences treats as removing the key, so getTruck then
   * sees its null default.
   */
  public static void saveTruck(Vehicle2 truck) {
    PayLoadApp.getApi().getSharedPreferences().edit()
            .putString("truck prefs key", truck == null ? null : truck.toKey())
            .apply();
  }

  /**
   * Maps each trailer to its key in list order, unlike saveTrailers, which stores a set.
   */
  public static List<String> getTrailerIds(List<Vehicle2> trailers) {
    return trailers.stream()
            .map(Vehicle2::toKey)
            .collect(Collectors.toList());
  }

  public static void clearAppInstall() {
    PayLoadApp.getApi().getSharedPreferences().edit().putBoolean("app_install", false).apply();
  }

}
