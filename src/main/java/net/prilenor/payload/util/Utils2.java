/*
 * Static helpers used from many screens: reading intent extras and saved-state bundles with
 * fallbacks, parsing and formatting numbers, timestamps and text, caching map bitmaps on disk, and
 * reading or writing single preference keys. saveMapBitmap and loadMapBitmap share a cache
 * directory and name each file by the MD5 hex of its URL. Timestamps travel as UTC strings in one
 * fixed pattern that formatIsoDate writes and parseDateTime2 reads back. clearAllData unsubscribes
 * from push, empties every DAO table and then resets preferences, keeping only the resolved server
 * URL.
 */
package net.prilenor.payload.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import androidx.core.util.Pair;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.appbar.AppBarLayout;

import okio.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.gcm.PushTopics;

import org.greenrobot.greendao.AbstractDao;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Minutes;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.format.PeriodFormatterBuilder;

public class Utils2 {
  /**
   * Log tag passed to Logger.error by the parsing and bitmap helpers.
   */
  private static final String TAG = "net.prilenor.payload.util.y";

  public static String lastMessage;

  /**
   * Get Long extra.
   */
  public static long getLongExtra(Intent intent, String key) {
    // Stays 0 when the intent has no extras; Bundle.getLong also returns 0 for a missing key.
    long result = 0L;
    Bundle extras = intent.getExtras();

    if (extras != null) {
      result = extras.getLong(key);
    }

    return result;
  }

  /**
   * The bundle is consulted whenever the intent yields 0, so a real 0 sent in the intent is also
   * replaced by the bundle's value.
   */
  public static long getLongExtraOrBundle(Intent intent, Bundle bundle, String key) {
    long result = 0L;
    Bundle extras = intent.getExtras();

    if (extras != null) {
      result = extras.getLong(key);
    }

    if (result == 0 && bundle != null) {
      result = bundle.getLong(key);
    }

    return result;
  }

  /**
   * Get mime type for url.
   *
   * @param url to get mime type for
   * @return mime type for url
   */
  public static String getMimeType(String url) {
    // getFileExtensionFromUrl gives an empty string when it finds no extension, which matches no
    // MIME type, so null comes back.
    String type = null;
    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    if (extension != null) {
      extension = extension.toLowerCase();
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    return type;
  }

  /**
   * Returns null when the device has no active network.
   */
  public static NetworkInfo getActiveNetworkInfo2() {
    ConnectivityManager cm = (ConnectivityManager) PayLoadApp.getApi().getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getActiveNetworkInfo();
  }

  public static boolean isOffDuty() {
    return PayLoadApp.getApi().getSharedPreferences().getBoolean("off duty prefs key", false);
  }

  /**
   * An empty list is returned only for a null bundle; a bundle without the key gives null.
   */
  public static ArrayList getParcelableArrayList(Bundle savedInstanceState, String key) {
    ArrayList arrayList = new ArrayList();
    if (savedInstanceState != null) {
      arrayList = savedInstanceState.getParcelableArrayList(key);
    }
    return arrayList;
  }

  /**
   * The value both chooses the plural form and fills the format argument; for example 3 selects
   * the "other" form and substitutes 3.
   */
  public static String getQuantityString2(int id, int value) {
    return formatQuantity(id, value, value);
  }

  public static String formatQuantity(int id, int value, Object... formatArgs) {
    Resources resources = PayLoadApp.getApi().getResources();
    return resources.getQuantityString(id, value, formatArgs);
  }

  public static String getResetPasswordUsername() {
    return PayLoadApp.getApi().getSharedPreferences().getString("reset password username prefs key", null);
  }

  public static int getSavedAppVersion() {
    return PayLoadApp.getApi().getSharedPreferences().getInt("saved app version prefs key", 0);
  }

  public static String getSavedAppVersionName() {
    return PayLoadApp.getApi().getSharedPreferences().getString("saved app version name prefs key", null);
  }

  public static String getStringFromBundle(Bundle bundle, String key) {
    String value = null;

    if (bundle != null) {
      value = bundle.getString(key);
    }

    return value;
  }

  public static String getStringExtraOrBundle(Intent intent, Bundle bundle, String key) {
    // Starts as "" and falls back to the bundle when the extra is null or empty; the result can
    // still be null if neither source holds the key.
    String result = "";
    Bundle extras = intent.getExtras();

    if (extras != null) {
      result = extras.getString(key);
    }

    if (TextUtils.isEmpty(result) && bundle != null) {
      result = bundle.getString(key);
    }

    return result;
  }

  public static String getStringExtra(Intent intent, String key) {
    Bundle extras = intent.getExtras();
    String value = null;

    if (extras != null) {
      value = extras.getString(key);
    }

    return value;
  }

  public static String getOrdersTitle() {
    // Settings as the default tab with retry enabled gives "Field Ticket Order"; otherwise
    // "Orders" is used only when the orders tab is the default.
    if (Defaults.retryEnabled && Defaults.defaultTabId == R.id.navigation_settings) {
      return "Field Ticket Order";
    }

    return Defaults.defaultTabId != R.id.navigation_orders ? "Field Tickets" : "Orders";
  }

  public static int dpToPx(int dp) {
    // Uses the system display metrics rather than an activity's, and the cast truncates fractional
    // pixels.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
  }

  public static boolean isNetworkConnected() {
    NetworkInfo networkInfo = getActiveNetworkInfo2();
    return networkInfo != null && networkInfo.isConnected();
  }

  /**
   * Accepts anything Double.parseDouble takes, such as "1e3", "NaN" or " 5 ", which is looser than
   * isDecimalNumber.
   */
  public static boolean isNumber(CharSequence input) {
    boolean result = false;
    if (input != null && input.length() != 0) {
      try {
        Double.parseDouble(input.toString());
        result = true;
      } catch (Exception ex) {
      }
    }
    return result;
  }

  public static boolean isPortrait(Configuration config) {
    return config.orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  /**
   * Returns null when no file exists for the URL, or when the file cannot be decoded.
   */
  public static Bitmap loadMapBitmap(String url) {
    File directory = PayLoadApp.getApi().getContext().getDir("maps", Context.MODE_PRIVATE);
    url = md5(url);
    File path = new File(directory, url);
    Bitmap bitmap = null;
    try {
      bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
    } catch (FileNotFoundException e) {
    }

    return bitmap;
  }

  /**
   * Produces 32 lowercase hex characters; MD5 and UTF-8 are required on every Java platform, so
   * the catch should not run in practice.
   */
  public static String md5(final String s) {
    try {
      final MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(s.getBytes("UTF-8"));
      final byte[] messageDigest = digest.digest();

      return ByteString.of(messageDigest).hex();
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Starts the view intent from the application context and shows a long toast when no app can
   * handle the URL.
   */
  public static void openUrl(String url) {
    Context context = PayLoadApp.getApi().getContext();
    try {
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      context.startActivity(i);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context, "No application can handle this request." + " Please install a web browser", Toast.LENGTH_LONG).show();
      e.printStackTrace();
    }
  }

  /**
   * Returns null for text that is not a number instead of throwing.
   */
  public static Double parseDoubleOrNull(String value) {
    try {
      return Double.parseDouble(value);
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  /**
   * Flattens the top-level object into name/value pairs, where each array element becomes its own
   * pair under the same name. Example: {"a":[1,2],"b":"x"} gives (a,1), (a,2), (b,x). A parse
   * failure is logged and whatever pairs were collected so far are returned.
   */
  public static List<Pair<String, String>> parseJsonToPairs(String json) {
    List<Pair<String, String>> pairs = new ArrayList<>();

    try {
      JsonNode root = PayLoadApp.getApi().getObjectMapper().readTree(json);
      Iterator<String> fieldNames = root.fieldNames();

      while (fieldNames.hasNext()) {
        String fieldName = fieldNames.next();

        if (root.get(fieldName).isArray()) {
          for (JsonNode jsonNode : root.get(fieldName)) {
            pairs.add(new Pair<>(fieldName, jsonNode.asText()));
          }
        } else {
          String fieldValue = root.get(fieldName).asText();
          pairs.add(new Pair<>(fieldName, fieldValue));
        }
      }
    } catch (IOException ex) {
      Logger.error(TAG, ex.getMessage());
    }

    return pairs;
  }

  public static Long parseLongOrNull(String value) {
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  public static void saveAbilities(String[] abilities) {
    SharedPreferences p = PayLoadApp.getApi().getSharedPreferences();
    // Going through a set drops duplicate abilities and their order.
    Set<String> prefs = new HashSet<>(Arrays.asList(abilities));
    p.edit().putStringSet("abilities prefs key", prefs).apply();
  }

  public static String formatColorLabel(String color, String label, String value,
                                        String formatted) {
    // Example: ("red", "Qty", "5", "5.0") gives "color:red|label:Qty|5,5.0".
    return String.format("color:%s|label:%s|%s,%s", color, label, value, formatted);
  }

  public static void saveAuthUserId(long id) {
    PayLoadApp.getApi().getSharedPreferences().edit().putLong("auth user id prefs key", id).apply();
  }

  /**
   * Upper-cases only the first character and leaves the rest as given; an empty string is returned
   * unchanged.
   */
  public static String capitalize(String input) {
    return input.length() > 0
            ? String.valueOf(input.charAt(0)).toUpperCase() + input.subSequence(1, input.length()) : input;
  }

  public static void saveBatteryLevel(float batteryLevel) {
    PayLoadApp.getApi().getSharedPreferences().edit().putFloat("battery level prefs key", batteryLevel).apply();
  }

  protected static void resetPreferences() {
    AuthTokenStore.clearStore();
    SharedPreferences p = PayLoadApp.getApi().getSharedPreferences();
    // The URL is resolved before clear runs, so a server override, or else the resource default,
    // is written back after the wipe.
    String baseUrl = getBaseUrl("");
    // One edit, so a sign-out running at the same time never reads "current_server" cleared.
    p.edit().clear().putString("current_server", baseUrl).apply();
  }

  public static void saveBatteryStatus(String batteryStatus) {
    PayLoadApp.getApi().getSharedPreferences().edit().putString("battery status prefs key", batteryStatus).apply();
  }

  public static void clearAllData() {
    // Order matters: the push subscription goes first, then every DAO table, and preferences last,
    // because resetPreferences still needs the server URL stored in them.
    PushTopics.unsubscribeFromPushTopic();

    for (AbstractDao<?, ?> dao : PayLoadApp.getApi().getDaoSession().getAllDaos()) {
      dao.deleteAll();
    }

    resetPreferences();
  }

  public static void saveMapBitmap(Bitmap bitmapImage, String url) {
    File directory = PayLoadApp.getApi().getContext().getDir("maps", Context.MODE_PRIVATE);
    url = md5(url);
    File path = new File(directory, url);
    FileOutputStream fos = null;

    try {
      fos = new FileOutputStream(path);
      // PNG is lossless, so the quality argument has no effect; the file name matches the one
      // loadMapBitmap computes for the same URL.
      bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.close();
    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }
  }

  public static DateTime parseDateTime2(String timestamp) {
    // Accepts only the exact pattern with milliseconds and a literal Z, read as UTC; null or
    // malformed input falls back to the current time instead of failing.
    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZoneUTC();
    DateTime dateTime;

    try {
      dateTime = formatter.parseDateTime(timestamp);
    } catch (Exception ex) {
      dateTime = new DateTime();
    }

    return dateTime;
  }

  public static void saveOffDuty(boolean offDuty) {
    PayLoadApp.getApi().getSharedPreferences().edit().putBoolean("off duty prefs key", offDuty).apply();
  }

  protected static AppBarLayout.Behavior applyNoDragBehavior(AppBarLayout.Behavior appBarLayoutBehavior) {
    appBarLayoutBehavior.setDragCallback(new NoDragBehaviorCallback());
    return appBarLayoutBehavior;
  }

  public static void saveResetPasswordUsername(String nameOrEmail) {
    PayLoadApp.getApi().getSharedPreferences().edit().putString("reset password username prefs key", nameOrEmail).apply();
  }

  public static String formatCurrency(Double value) {
    return NumberFormat.getCurrencyInstance().format(value);
  }

  public static void saveSavedAppVersion(int versionCode) {
    PayLoadApp.getApi().getSharedPreferences().edit().putInt("saved app version prefs key", versionCode).apply();
  }

  public static String formatDateTime(String timestamp) {
    DateTimeFormatter parser = ISODateTimeFormat.dateTime();
    DateTime time = parser.parseDateTime(timestamp);
    DateTimeFormatter formatter = DateTimeFormat.forPattern("MMM dd, yyyy h:mm a");

    return formatter.print(time);
  }

  public static void saveSavedAppVersionName(String versionName) {
    PayLoadApp.getApi().getSharedPreferences().edit().putString("saved app version name prefs key", versionName).apply();
  }

  /**
   * Because parse failures become "now", an unreadable end timestamp measures up to the present. A
   * start later than the end gives negative minutes and so "Less than 1 min". Example: 90 minutes
   * apart prints "1 hour and 30 minutes".
   */
  public static String formatDuration(String startTimestamp, String endTimestamp) {
    DateTime startTime = parseDateTime2(startTimestamp);
    DateTime endTime = parseDateTime2(endTimestamp);
    Period period = new Period(startTime, endTime);

    if (Minutes.minutesBetween(startTime, endTime).getMinutes() < 1) {
      return "Less than 1 min";
    }

    return formatPeriod(period);
  }

  public static void disableAppBarDrag(AppBarLayout appBarLayout) {
    // The cast requires the app bar to sit directly in a CoordinatorLayout, and the fresh Behavior
    // replaces whatever behavior was there before.
    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
    AppBarLayout.Behavior appBarLayoutBehavior = new AppBarLayout.Behavior();
    applyNoDragBehavior(appBarLayoutBehavior);
    lp.setBehavior(appBarLayoutBehavior);
  }

  private static String formatPeriod(Period period) {
    return new PeriodFormatterBuilder().appendHours().appendSuffix(" hour", " hours").appendDays().appendSuffix(" day", " days")
                   .appendSeparator(" and ").appendMinutes().appendSuffix(" minute", " minutes").toFormatter()
                   .print(period).trim();
  }

  /**
   * Only a plain space starts a new word; every other character is lower-cased, so "foo-bar baz"
   * becomes "Foo-bar Baz".
   */
  public static String toTitleCase(String str) {
    if (str.length() == 0) {
      return new StringBuilder().toString();
    }

    final StringBuilder titleCase = new StringBuilder();
    titleCase.append(Character.toUpperCase(str.charAt(0)));

    for (int i = 1; i < str.length(); i++) {
      final char c = str.charAt(i);
      final char prevC = str.charAt(i - 1);

      if (prevC == ' ') {
        titleCase.append(Character.toUpperCase(c));
      } else {
        titleCase.append(Character.toLowerCase(c));
      }
    }

    return titleCase.toString();
  }

  /**
   * Converts to UTC first, so the string carries the same instant whatever the device zone, in the
   * pattern parseDateTime2 reads.
   */
  public static String formatIsoDate(Date date) {
    DateTime time = new DateTime(date);
    DateTime utcTime = time.toDateTime(DateTimeZone.UTC);
    String stringTimestamp = utcTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    return stringTimestamp;
  }

  public static void trimText(EditText editText) {
    editText.setText(editText.getText().toString().trim());
  }

  public static String formatPhoneNumber(String phoneNumber) {
    // Dashes go into the first run of at least seven digits only: "1234567890" becomes
    // "123-456-7890".
    return phoneNumber.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
  }

  /**
   * Unlike capitalize, lower-cases the whole string before raising the first letter.
   */
  public static String capitalizeFirst(String input) {
    StringBuilder str = new StringBuilder(input.toLowerCase());
    if (input.length() > 0) {
      str.setCharAt(0, Character.toUpperCase(str.charAt(0)));
    }
    return str.toString();
  }

  /**
   * Math.round rounds halves up, so "2.5" gives "3" and "-2.5" gives "-2"; text that is not a
   * number gives "0".
   */
  public static String roundToString(String decimalValueString) {
    String roundedString = "0";

    try {
      roundedString = "" + Math.round(Double.parseDouble(decimalValueString));
    } catch (NumberFormatException ex) {}

    return roundedString;
  }

  public static boolean isDecimalNumber(String str) {
    if (str == null || str.isEmpty()) return false;

    // Optional minus, digits and an optional fraction; "1.", ".5", "+1" and "1e3" are all
    // rejected.
    String regex = "-?\\d+(?:\\.\\d+)?";
    return str.matches(regex);
  }

  /**
   * Builds a map from lower-cased names to values, where a repeated name keeps its last value. Any
   * field whose name contains "unit" is left out of the result, and a field named X gets the value
   * of field "Xunit" appended as superscript. Example: "Area"="20" with "AreaUnit"="m2" yields
   * Area followed by "20 " and the superscript rendering of "m2".
   */
  public static List<Pair<CustomField, CharSequence>> combineFieldUnits(List<Pair<CustomField, String>> customFields) {
    List<Pair<CustomField, CharSequence>> combinedFields = new ArrayList<>();
    Map<String, String> valuesByNameMap = new HashMap<>();

    for (Pair<CustomField, String> customField : customFields) {
      valuesByNameMap.put(customField.first.name.toLowerCase(), customField.second);
    }

    for (Pair<CustomField, String> customField : customFields) {
      String fieldName = customField.first.name.toLowerCase();

      if (fieldName.contains("unit")) {
        continue;
      }

      CharSequence fieldValue = customField.second;
      String unitName = fieldName + "unit";
      String fieldUnit = valuesByNameMap.get(unitName);

      if (fieldUnit != null) {
        fieldValue = TextUtils.concat(fieldValue, " ", Utils2.toSuperscriptHtml(fieldUnit));
      }

      combinedFields.add(new Pair<>(customField.first, fieldValue));
    }

    return combinedFields;
  }

  public static String formatDateTimeShort(Date date) {
    return new DateTime(date).toString("MMM dd, yyyy h:mm a");
  }

  public static String formatTime(Date date) {
    return new DateTime(date).toString("h:mm a");
  }

  public static String formatDate(Date date) {
    return new DateTime(date).toString("MMM dd");
  }

  public static long generateUniqueId() {
    // The 17-digit timestamp fits in a long and is negated, so every id is negative; it is
    // formatted in the device's default zone.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    Date now = new Date();
    String formattedTimestamp = dateFormat.format(now);
    Long longTimestamp = Long.valueOf(formattedTimestamp);
    Long negativeLongTimestamp = longTimestamp * -1;
    return negativeLongTimestamp;
  }

  // SharedPreference Getters

  public static long getAuthUserId() {
    return PayLoadApp.getApi().getSharedPreferences().getLong("auth user id prefs key", 0);
  }

  public static float getBatteryLevel() {
    // Returns -1 until a battery level has been saved.
    return PayLoadApp.getApi().getSharedPreferences().getFloat("battery level prefs key", -1);
  }

  public static String getBatteryStatus() {
    return PayLoadApp.getApi().getSharedPreferences().getString("battery status prefs key", "Unknown");
  }

  public static boolean getBooleanFromBundle(Bundle bundle, String key) {
    boolean value = false;

    if (bundle != null) {
      value = bundle.getBoolean(key);
    }

    return value;
  }

  public static int getColor(int id) {
    Context context = PayLoadApp.getApi().getContext();
    return ContextCompat.getColor(context, id);
  }

  /**
   * subPath is appended with no separator, so it must carry its own leading slash; an empty
   * override falls back to the base_url resource.
   */
  public static String getBaseUrl(String subPath) {
    Context context = PayLoadApp.getApi().getContext();
    String override = PayLoadApp.getApi().getSharedPreferences().getString("current_server", "");
    String baseUrl = TextUtils.isEmpty(override) ? context.getResources().getString(R.string.base_url) : override;
    return baseUrl + subPath;
  }

  public static Spanned toSuperscriptHtml(String inputString) {
    Spanned outputString;

    // Null or one-character input renders as empty text, so a single-letter unit shows nothing.
    if (inputString == null || inputString.length() <= 1) {
      outputString = Html.fromHtml("");
    } else {
      outputString = Html.fromHtml(inputString);
      // When the last character is a digit, the text is split into the part before it and that
      // digit, both passed to the superscript string resource; for example "m2" gives "m" and '2'.
      // Any other text is rendered as HTML unchanged.
      char superscriptNumber = inputString.charAt(inputString.length() - 1);

      if (Character.isDigit(superscriptNumber) && inputString.length() > 1) {
        String substring = inputString.substring(0, inputString.length() - 1);
        String replacement = getFormattedString(R.string.superscript, substring, superscriptNumber);
        outputString = Html.fromHtml(replacement);
      }
    }

    return outputString;
  }

  public static String getFormattedString(int id, Object... args) {
    Resources resources = PayLoadApp.getApi().getResources();
    return resources.getString(id, args);
  }

  /**
   * Refusing every drag keeps the app bar from being dragged open or closed by touch once
   * disableAppBarDrag installs this.
   */
  protected static class NoDragBehaviorCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
      return false;
    }
  }
}
