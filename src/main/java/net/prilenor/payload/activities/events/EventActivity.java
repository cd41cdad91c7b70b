/*
 * Base screen for recording or editing an event: subclasses supply titles and an EventPresenter,
 * and the activity serves as that presenter's view, showing the event's description, location,
 * attached documents and a container of measurement field views. onCreate binds views, creates the
 * presenter before the media grid that needs it, starts a one-shot location lookup and asks the
 * presenter to restore the event from the intent or saved state. setEvent, showOrder and
 * displayMeasurementFields fill the state that the click handlers and result handlers below read.
 * Camera, OCR, QR, location and waste-code screens are launched with startActivityForResult, and
 * onActivityResult routes their results by request code into the fields or the presenter. An
 * editing flag set by setEditable decides which fields, buttons and menu items are active, and a
 * back press while editing asks before discarding.
 */
package net.prilenor.payload.activities.events;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.permission.AutoTimeChecker;
import app.permission.LocationChecker;
import app.permission.LocationPermissionCallback;
import app.permission.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.ocr.OcrCaptureActivity;
import net.prilenor.payload.activities.events.qrcode.QrCodeActivity;
import net.prilenor.payload.activities.locationpicker.LocationPickerActivity;
import net.prilenor.payload.activities.locationpicker.LocationSearchMode;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerActivity;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.custom.LocationMeasurementField;
import net.prilenor.payload.custom.MeasurementField;
import net.prilenor.payload.custom.MeasurementFieldView;
import net.prilenor.payload.custom.WasteCodeMeasurementField;
import net.prilenor.payload.data.abstracts.CompanyAbstract;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.WasteCode;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.location.tracking.LocationTracker;
import net.prilenor.payload.util.ImageFiles;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.TouchImageView;
import net.prilenor.payload.util.Utils2;

public abstract class EventActivity extends BaseLockoutActivity implements EventPresenter.EventView, LocationTracker.LocationListener,
    LocationPermissionCallback, AutoTimeChecker.AutoTimeCallback, View.OnClickListener, LocationChecker.LocationCallback
{
  private static final String TAG = EventActivity.class.getName();
  /**
   * Starts true so a newly opened event is editable; setEditable changes it, and
   * onLocationReceived, updateMenuVisibility and onBackPressed read it.
   */
  public boolean editing = true;
  /**
   * Becomes true in onUpdating when an existing event is reopened for editing. It picks the
   * discard dialog variant, keeps the location-cancel path from deleting the event, and makes
   * getUpdatedFields non-zero. It is also written to the saved state.
   */
  boolean eventUpdating = false;
  /**
   * Holds the latest field map returned by the OCR or QR scanner and is replaced on each scan
   * result.
   */
  HashMap<String, String> requiredFieldsMap;
  ProgressDialog progressDialog3;

  /**
   * Zero means no company or location. setLocationId ignores non-positive ids, so locationId only
   * goes back to 0 by direct assignment, as DiscardClickListener does.
   */
  protected long companyId = 0,
      locationId = 0;

  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.scan_button) protected TextView mScanButton;
  @BindView(R.id.event_description_edittextview) public EditText mDescriptionEditText;
  @BindView(R.id.event_description_inputlayout) TextInputLayout mDescRoot;
  @BindView(R.id.toolbar) protected Toolbar mToolbar;
  @BindView(R.id.touch_release) FrameLayout mTouchRelease;
  @BindView(R.id.toolbar_line1) TextView mToolbarTitle;
  @BindView(R.id.toolbar_line2) TextView mToolbarSecondaryLine;
  @BindView(R.id.attachment_buttons_container) LinearLayout mMediaButtonsContainer;
  @BindView(R.id.attachment_buttons_divider) View mMediaButtonsDivider;
  @BindView(R.id.measurement_field_container) LinearLayout mMeasurementContainer;
  @BindView(R.id.locations_container) LinearLayout mLocationContainer;
  @BindView(R.id.location_line1) TextView mLocationLine1;
  @BindView(R.id.location_line2) TextView mLocationLine2;
  @BindView(R.id.root_layout) LinearLayout rootLayout;
  @BindView(R.id.large_image) TouchImageView large_image;
  @BindView(R.id.large_image_view) RelativeLayout large_image_view;

  protected MenuItem sendMenuItem, editMenuItem;
  MediaGridAdapter mediaAdapter;

  EventPresenter presenter;
  protected Event event;
  protected Order order;
  protected Company company;
  /**
   * The photo's file name is what goes into the saved state; photoFile is rebuilt from it in
   * onRestoreInstanceState and is the file resizePhotoIfNeeded reads.
   */
  String photoFileName;
  File photoFile;

  protected String eventType = "";
  /**
   * Static, so one set of maps from scanner keys to field names, keyed by event type, is shared by
   * every instance and filled by the first onCreate that finds it empty.
   */
  private static final HashMap<String, HashMap<String, String>> measurementKeyMaps = new HashMap<>();
  /**
   * Set from a location's optical input type; only "qr" and "ocr" make the scan button launch
   * anything, so the empty default leaves it inert.
   */
  public String scanType = "";

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);


    setContentView(R.layout.event_activity);

    ButterKnife.bind(this);

    // The presenter must exist before setupMediaGrid runs, because the media adapter is
    // constructed with it.
    presenter = createPresenter();

    //Setup the Toolbar
    setupToolbar();
    setupMediaGrid();
    ensureLocationEnabled();

    //Restore state, from intent or a previous save
    eventType = getEventType();
    // companyId has to be set before the company is loaded and before the presenter restores
    // state; the waste-code rules later read company.
    companyId = Utils2.getLongExtra(getIntent(), "company_id");
    company = CompanyAbstract.load(companyId);
    presenter.restoreFromIntent(getIntent(), savedInstanceState);

    //Start tracking the user's location
    openLocationPicker();

    // In this class event is assigned only by setEvent and updateEvent, so this branch needs the
    // event to have arrived during restore; otherwise the location id set so far decides the
    // scanner type.
    Event originalLocationHasOpticalScanType = this.event;
    if (originalLocationHasOpticalScanType != null && originalLocationHasOpticalScanType.getLocation() != null)
      setOpticalInputType(event.getLocation().getOpticalInputType()); //Set which default scanner to show in the keypad view (OCR, QR)
    else if (LocationAbstract.load(locationId) != null) // a location handed in by the intent
      setOpticalInputType(LocationAbstract.load(locationId).getOpticalInputType());
    // These only wire up fields already in the container. Fields added later by
    // displayMeasurementFields are wired through setMeasurementFieldsEditable instead.
    setupLocationField();
    setupWasteCodeFields();

    // Keys are lower-cased on insertion, e.g. "totVol" is stored as "totvol" mapped to
    // deliveryVolume; the pickup keys are already lower case. Only delivery and pickup get a map,
    // so a lookup for any other event type, such as onsite, yields null.
    if (measurementKeyMaps.isEmpty())
    {
      HashMap<String, String> deliveryKeyMap = new HashMap<String, String>()
      {{
        put("totVol".toLowerCase(), "deliveryVolume");
        put("wtrVol".toLowerCase(), "waterVolume");
        put("oilVol".toLowerCase(), "oilVolume");
        put("wtrCut".toLowerCase(), "bsw");
        put("emulTemp".toLowerCase(), "emulsionTemperature");
        put("oilDen".toLowerCase(), "oilDensity");
        put("wtrDen".toLowerCase(), "waterDensity");
      }};

      HashMap<String, String> pickupKeyMap = new HashMap<String, String>()
      {{
        put("mass", "pickupAmount");
        put("massunit".toLowerCase(), "pickupAmountUnit");
        put("prod", "sandGrade");
        put("wo", "sandSalesOrder");
        put("tid", "ustNumber");
      }};

      measurementKeyMaps.put("delivery", deliveryKeyMap);
      measurementKeyMaps.put("pickup", pickupKeyMap);
    }
  }

  /**
   * Makes the location measurement field open the location picker for a secondary location. The
   * result returns under request code 1235 and is written to that field with setSecondaryLocation.
   * order and event are read at click time, so both must be set by then.
   */
  private void setupLocationFieldClick(MeasurementFieldView view)
  {
    if (view == null) return;
    view.setFieldClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(EventActivity.this, LocationPickerActivity.class);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("event_id", event.getId());
        intent.putExtra("event_type", "delivery");
        intent.putExtra("company_id", companyId);
        intent.putExtra("locations_type", LocationSearchMode.LOCATIONS_WITH_EVENT_AND_ORDER);
        startActivityForResult(intent, 1235);
      }
    });
  }

  /**
   * The sentinel option is offered unless the company has an AER subscription and the order has a
   * hazard class: subscription true with hazard class true gives false, and any other combination
   * gives true. The value is computed when the field is wired, not when it is clicked.
   */
  private void setupWasteCodeFieldClick(WasteCodeMeasurementField field)
  {
    if (field == null) return;
    Boolean displaySentinelOption = !(company.hasAerSubscription() && order.hasHazardClass());
    field.setClickHandler(e -> openWasteCodePicker(this, displaySentinelOption, e));
  }

  /**
   * These are the three types for which cancelling the first location pick deletes the new event.
   */
  private boolean isValidEventType(String eventType)
  {
    return eventType.equals("pickup") || eventType.equals("delivery") || eventType.equals("onsite");
  }

  /**
   * Returns the first child whose type matches the location field type string, or null when there
   * is none. Every child is cast to MeasurementFieldView, so the container must hold only those
   * views.
   */
  private MeasurementFieldView findLocationField()
  {
    for (int x = 0, count = mMeasurementContainer.getChildCount(); x < count; x++)
    {
      final MeasurementFieldView measurementFieldView = (MeasurementFieldView) mMeasurementContainer.getChildAt(x);

      if (measurementFieldView.getType().equals(getString(R.string.location_field_type)))
        return measurementFieldView;
    }
    return null;
  }

  /**
   * Only delivery events get an id; any other type returns null. Every event on the field ticket
   * is scanned and the last pickup found wins. Its stored intendedDeliveryLocationId text is
   * parsed, so "42" gives 42, while a missing key or text that parseLongOrNull rejects gives null.
   * The result goes to the location picker in onClick.
   */
  private Long getIntendedDeliveryLocationId()
  {
    if (!event.getEventType().equals("delivery")) return null;
    EventAbstract pickupEvent = null;
    for (Event e : event.getFieldTicket().getEventList())
    {
      if (e.getEventType().equals("pickup")) pickupEvent = e;
    }
    Long id = null;
    if (pickupEvent != null)
    {
      Map<String, String> pickupMap = pickupEvent.getMeasurementFieldValuesMap();
      if (pickupMap.containsKey("intendedDeliveryLocationId")) id = Utils2.parseLongOrNull(pickupMap.get("intendedDeliveryLocationId"));

    }
    return id;
  }

  /**
   * Uses the same first-match search as findLocationField, but compares against the literal type
   * "waste_code".
   */
  private MeasurementFieldView findWasteCodeField()
  {
    for (int x = 0, count = mMeasurementContainer.getChildCount(); x < count; x++)
    {
      final MeasurementFieldView currentChild = (MeasurementFieldView) mMeasurementContainer.getChildAt(x);

      if (currentChild.getType().equals("waste_code"))
        return currentChild;
    }
    return null;
  }

  /**
   * Only the first location field in the container gets the click handler.
   */
  private void setupLocationField()
  {
    //Setup the location field event handler
    if (mMeasurementContainer != null)
      setupLocationFieldClick(findLocationField());
  }

  /**
   * Unlike the location setup, every waste_code child is wired, not only the first.
   */
  private void setupWasteCodeFields()
  {
    for (int x = 0, count = mMeasurementContainer.getChildCount(); x < count; x++)
    {
      final MeasurementFieldView currentChild = (MeasurementFieldView) mMeasurementContainer.getChildAt(x);

      if (currentChild.getType().equals("waste_code"))
        setupWasteCodeFieldClick((WasteCodeMeasurementField) currentChild);
    }
  }

  /**
   * The picker is scoped to the order's client company rather than to companyId. Its selection is
   * read back under request code 1300 and applied to the first waste_code field.
   */
  private void openWasteCodePicker(Context context, Boolean displaySentinelOption, View e)
  {
    Intent intent = new Intent(context, WasteCodePickerActivity.class);
    intent.putExtra("company_id", order.getClientCompanyId());
    intent.putExtra("display_sentinel_option", displaySentinelOption);
    startActivityForResult(intent, 1300);
  }

  /**
   * Passed to requestCameraPermission as the callback it may run; the photo and scan paths show
   * the same snackbar.
   */
  private void showPhotoCameraDialog()
  {
    PermissionHelper.showCameraPermissionSnackbar(mRecyclerView);
  }

  private void showScanCameraDialog()
  {
    PermissionHelper.showCameraPermissionSnackbar(mRecyclerView);
  }

  /**
   * Callback invoked when the user presses the "capture photo" attachment button
   */
  @OnClick(R.id.photo_button)
  public void photoButtonClicked()
  {
    // The camera intent is built only when requestCameraPermission returns true.
    if (PermissionHelper.requestCameraPermission(this, this::showPhotoCameraDialog))
    {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      //Ensure that there's a camera capable of capturing the image
      if (intent.resolveActivity(this.getPackageManager()) != null)
      {
        //Create the photofile where the image will be saved
        photoFile = presenter.createImageFile();
        if (photoFile != null)
        {
          photoFileName = photoFile.getName();
          // The authority string must match a FileProvider declared for the app, or getUriForFile
          // throws.
          Uri photoUri = FileProvider.getUriForFile(this, "net.prilenor.payload.provider", photoFile);
          intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

          // Request code 200 routes the result to the photo branch of onActivityResult, which
          // resizes the file and registers it as a document.
          startActivityForResult(intent, 200);
          Logger.verbose(TAG, "Photo file created with name " + photoFileName);
        }
        else Logger.verbose(TAG, "Photo file could not be created");
      }
    }
  }

  @Override
  @SuppressLint("MissingSuperCall")
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The first chain handles the photo (200), OCR (300) and QR (400) results; the independent
    // checks after it handle the location, secondary location and waste-code pickers.
    if (requestCode == 200 && resultCode == RESULT_OK)
    {
      //The full sized photo was saved, but first resize to required threshold if needed
      resizePhotoIfNeeded();
      presenter.createDocument(photoFileName, "image/jpeg");
      Logger.verbose(TAG, "image capture successful from intent");
    }
    else if (requestCode == 200)
    {
      // A cancelled or failed capture leaves the pre-created file behind, so it is removed by
      // name.
      ImageFiles.deleteFromAllDirs(photoFileName);
      Logger.verbose(TAG, "image capture FAILED from intent with resultCode: " + resultCode);
      if (data != null)
        Logger.verbose(TAG, "image capture FAILED from intent with data: " + data);
    }
    else if (requestCode == 300 && resultCode == RESULT_OK) //And apply the extracted values
    {
      // Both scanners return their values under the same "required fields key" extra. The OCR
      // values are written to the views first, then passed on with the scan's working time, which
      // defaults to 0 when absent.
      requiredFieldsMap = (HashMap<String, String>) data.getSerializableExtra("required fields key");
      applyOcrValues(requiredFieldsMap);

      long workingTimeMillis = data.getLongExtra("ocr time working key", 0);
      presenter.applyOcrResults(workingTimeMillis, requiredFieldsMap);
    }
    else if (requestCode == 400 && resultCode == RESULT_OK)
    {
      requiredFieldsMap = (HashMap<String, String>) data.getSerializableExtra("required fields key");
      // For QR the presenter is told first, then applyScannedValues writes each value, locks the
      // field and records "qr" as its source.
      presenter.applyQrResults(requiredFieldsMap);
      applyScannedValues(requiredFieldsMap);
    }

    if (requestCode == 101 && resultCode == RESULT_OK)
    {
      // Request code 101 carries the chosen id in the extras; that location's optical input type
      // also switches the scanner the scan button uses.
      final Long locationId = data.getExtras().getLong("location id selected intent key");

      setOpticalInputType(LocationAbstract.load(locationId).getOpticalInputType());
      setLocationId(locationId);
    }

    // 1233 is the main location picker launched from onClick. A pick updates the location and
    // re-wires the location field. Cancelling deletes the event and closes the screen only for a
    // pickup, delivery or onsite event that still has no location and is not being updated, e.g. a
    // new delivery whose first location pick was cancelled.
    if (requestCode == 1233)
    {
      if (resultCode == RESULT_OK)
      {
        // The picker hands back its choice through a static getter, not through the result intent.
        Location location = LocationPickerActivity.getSelectedLocation();
        setOpticalInputType(location.getOpticalInputType());
        setLocationId(location.getId());

        setupLocationField();
      }
      else if (resultCode == RESULT_CANCELED && isValidEventType(eventType) && locationId == 0 && !eventUpdating)
      {
        presenter.deleteEvent();
        finish();
      }
    }

    if (requestCode == 1235 && resultCode == RESULT_OK)
    {
      Location location = LocationPickerActivity.getSelectedLocation();
      // Assumes a location field exists, since only that field's click handler starts request
      // 1235.
      findLocationField().setSecondaryLocation(location);
    }

    if (requestCode == 1300 && resultCode == RESULT_OK)
    {
      WasteCode wasteCode = WasteCodePickerActivity.getSelectedWasteCode();
      // The cast relies on waste_code fields being created as WasteCodeMeasurementField in
      // displayMeasurementFields.
      WasteCodeMeasurementField field = (WasteCodeMeasurementField) findWasteCodeField();
      field.setWasteCode(wasteCode);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // An absent order is saved as id 0. Documents are saved as a parcelable list so attachments
    // survive recreation, and the photo name keeps a capture in progress usable after the camera
    // returns.
    outState.putLong("order id intent key", order == null ? 0 : order.getId());
    outState.putString("event_type", eventType);
    outState.putLong("company_id", companyId);
    outState.putLong("event id intent key", (event.getId()));
    outState.putString("photo name intent key", photoFileName);
    outState.putBoolean("event is updating saved instance", eventUpdating);
    outState.putLong("location id selected intent key", locationId);

    if (mediaAdapter != null && mediaAdapter.getItems() != null)
      outState.putParcelableArrayList("event parcelable documents saved instance key", mediaAdapter.getItems());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // A File is not put in the bundle, so it is rebuilt from photoFileName when a name is known;
    // with no name photoFile stays null.
    photoFile = Optional.ofNullable(photoFileName)
                        .map(ImageFiles::resolveFile)
                        .orElse(null);

    // Both values are set again, the company from the launching intent, overriding what onCreate restored.
    eventType = getEventType();
    companyId = getIntent().getExtras().getLong("company_id");
  }

  /**
   * Attempt to resize the image that was just captured if it is over threshold
   */
  private void resizePhotoIfNeeded()
  {
    try
    {
      Bitmap originalBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());

      //If the bitmap is higher or wider than the desired threshold, we resize it
      if (originalBitmap.getHeight() >= 4050 || originalBitmap.getWidth() >= 4050)
      {
        Bitmap scaledBitmap = ImageFiles.scaleBitmap(originalBitmap, 4050);
        ImageFiles.saveBitmap(scaledBitmap, photoFile, 100);

        //Free bitmap memory
        originalBitmap.recycle();
        scaledBitmap.recycle();
      }
      else originalBitmap.recycle();
    }
    catch (IOException e)
    {
      Logger.errorWithCause(TAG, "failed to resize image", e);
      e.printStackTrace();
    }
  }

  @Override
  public void setLocationId(long locationId)
  {
    if (locationId > 0)
    {
      this.locationId = locationId;
      refreshLocationView();
      mLocationContainer.setOnClickListener(this);
    }
  }

  @Override
  public void addDocument(Document document)
  {
    // addDocument, refreshItem and showDocuments forward to the media adapter, which holds the
    // list shown in the grid.
    mediaAdapter.addItem(document);
  }

  @Override
  public void refreshItem(Document document)
  {
    mediaAdapter.refreshItem(document);
  }

  @Override
  public void showDocuments(List<Document> documentList)
  {
    mediaAdapter.setItems(documentList);
  }

  /**
   * Shows the selected location if it is valid, otherwise hides the location view
   */
  protected void refreshLocationView()
  {
    if (locationId != 0 && LocationAbstract.load(locationId) != null)
    {
      Location location = LocationAbstract.load(locationId);
      mLocationContainer.setVisibility(View.VISIBLE);
      mLocationLine2.setVisibility(View.VISIBLE);
      mLocationLine1.setText(location.getFullFormattedName());
      mLocationLine2.setText(Utils2.capitalizeFirst(location.getLocationType()));
    }
    else
    {
      if(!event.isEditing())
      {
        mLocationContainer.setVisibility(View.GONE);
        mLocationContainer.setOnClickListener(null);
      }
    }
  }

  protected void applyMeasurementValues(Map<String, String> measurementValues)
  {
    // Every child receives the whole map and takes its own values from it.
    for (int x = 0, count = mMeasurementContainer.getChildCount(); x < count; x++)
    {
      final MeasurementFieldView currentChild = (MeasurementFieldView) mMeasurementContainer.getChildAt(x);
      currentChild.loadValues(measurementValues);
    }
  }

  public void applyOcrValues(Map<String, String> requiredFieldsMap)
  {
    // OCR results go through restoreValues on each child rather than loadValues.
    for (int x = 0, count = mMeasurementContainer.getChildCount(); x < count; x++)
    {
      final MeasurementFieldView currentChild = (MeasurementFieldView) mMeasurementContainer.getChildAt(x);
      currentChild.restoreValues(requiredFieldsMap);
    }
  }

  /*
   * Sets the title in mToolbarTitle
   * The title has a subtitle, which is filled in with date/time of the event
   */
  public void updateTitle(boolean isEditing)
  {
    if (isEditing)
      mToolbarTitle.setText(getEditTitle());
    else
      mToolbarTitle.setText(getTitleFormatResId());

    String eventDateTime = Utils2.getFormattedString(R.string.event_title_format, Utils2.formatDate(event.getRecordedAt()), Utils2.formatTime(event.getRecordedAt()));
    mToolbarSecondaryLine.setVisibility(View.VISIBLE);
    mToolbarSecondaryLine.setText(eventDateTime);
  }

  protected String getEditTitle()
  {
    return Utils2.getFormattedString(R.string.edit_event_activity_title, getEventType());
  }

  @Override
  public void displayMeasurementFields(List<CustomField> fields)
  {
    mMeasurementContainer.removeAllViews();
    for (CustomField field : fields)
    {
      MeasurementFieldView fieldView;
      if (field.type.equals("location"))
      {
        fieldView = new LocationMeasurementField(this);
      }
      else if (field.type.equals("waste_code"))
      {
        fieldView = new WasteCodeMeasurementField(this);
        //Waste codes are required for dangerous oilfield waste when the company has an AER subscription
        if (company.hasAerSubscription() && order.hasHazardClass() && order.isDangerousOilfieldWaste())
          field.required = Boolean.TRUE;
      }
      else
      {
        fieldView = new MeasurementField(this);
      }
      fieldView.setup(field);
      mMeasurementContainer.addView(fieldView);
    }
    if (mMeasurementContainer.getChildCount() > 0)
      ((MeasurementFieldView) mMeasurementContainer.getChildAt(0)).requestFocus();
  }

  protected void setupMediaGrid()
  {
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(createMediaGridLayoutManager());
    mediaAdapter = new MediaGridAdapter(mRecyclerView, presenter);
    // The adapter's remove listener is pointed at showImage, so that callback opens the large
    // image overlay.
    mediaAdapter.setRemoveListener(this::showImage);
    mRecyclerView.setAdapter(mediaAdapter);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
  }

  protected void setupToolbar()
  {
    // The custom title views replace the action bar title, and the up button shows a close icon.
    // Clicks on the location row go to this activity's onClick, which opens the location picker.
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);
    mToolbarTitle.setText(getTitleResId());
    mLocationContainer.setOnClickListener(this);
  }

  /**
   * Opens no screen: it creates a tracker that reports to this activity and asks for the last
   * location with a forced update. The position arrives in onLocationReceived, which stores it on
   * the event. onRequestPermissionsResult calls this again once location permission is granted.
   */
  protected void openLocationPicker()
  {
    LocationTracker tracker = new LocationTracker();
    tracker.setListener(this);
    tracker.setForceUpdate(true);
    tracker.requestLastLocation();
  }

  /**
   * The location row is disabled unless its first line still shows the optional add-location
   * prompt; onCreate calls this before restore.
   */
  protected void ensureLocationEnabled()
  {
    if (!mLocationLine1.getText().toString().contains(getString(R.string.add_location_optional)))
    {
      mLocationContainer.setEnabled(false);
    }
  }

  // Layout Interfaces
  protected abstract int getTitleResId();

  protected abstract int getDiscardTitleResId();

  protected abstract int getTitleFormatResId();

  protected abstract EventPresenter createPresenter();

  /**
   * Order matters: the keyboard is dismissed, a device without automatic time stops everything,
   * the description is then saved even if the location checks fail, and the presenter completes
   * the event only with location permission and location services on. checkLocation is not reached
   * when permission is missing.
   */
  public void trySendEvent()
  {
    hideKeyboard();
    if (!AutoTimeChecker.checkAutoTime(this)) return;
    saveEvent();
    if (PermissionHelper.requestLocationPermission(this, this)
        && LocationChecker.checkLocation(this))
      presenter.completeEvent();
  }

  /**
   * Marks discard as confirmed, so a later back press leaves without the discard dialog.
   */
  public void saveEvent()
  {
    String description = mDescriptionEditText.getText() != null ? mDescriptionEditText.getText().toString() : null;
    discardConfirmed = true;
    presenter.updateDescription(description);
  }

  protected void hideKeyboard()
  {
    View currentFocus = getCurrentFocus();
    if (currentFocus != null)
    {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null)
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
  }

  @Override
  public void onLocationReceived(android.location.Location location)
  {
    // Only the first position is kept: it is written only while editing and when the event has
    // neither latitude nor longitude, then persisted with update().
    if (event == null || !editing || event.getLat() != null || event.getLng() != null) return;
    event.setLat(String.valueOf(location.getLatitude()));
    event.setLng(String.valueOf(location.getLongitude()));
    event.update();
  }

  @Override
  public void onLocationUnavailable()
  {
    PermissionHelper.showLocationDialog(mToolbar);
  }

  @Override
  public void onAutoTimeDisabled()
  {
    PermissionHelper.showAutoTimeDialog(mToolbar);
  }

  @Override
  public void onLocationDisabled()
  {
    PermissionHelper.showLocationDialog(mToolbar);
  }

  @Override
  public void onLocationPermissionDenied()
  {
    PermissionHelper.showLocationDialog(mToolbar);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only request code 20 with exactly one granted result restarts the location lookup; other
    // results are ignored.
    if (requestCode == 20 && grantResults.length == 1
        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      openLocationPicker();
  }

  @Override
  public long getLocationId()
  {
    return locationId;
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    //Grab a reference to the edit/send buttons
    getMenuInflater().inflate(R.menu.event_activity, menu);

    sendMenuItem = menu.findItem(R.id.action_send);
    editMenuItem = menu.findItem(R.id.action_edit);

    updateMenuVisibility();
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();

    switch (id)
    {
      case R.id.action_edit:
        // Only the presenter is told; the screen itself is not changed here.
        presenter.setUpdating(true);
        break;
      case R.id.action_send:
        if (isReadyToSend())
          trySendEvent();
        break;
    }
    // The superclass still receives every item, including the home button.
    return super.onOptionsItemSelected(item);
  }

  public boolean isReadyToSend()
  {
    return presenter.validateEvent();
  }

  @Override
  public void setEditable(boolean editable)
  {
    editing = editable;
    mDescriptionEditText.setEnabled(editing);
    mTouchRelease.requestFocus();
    mediaAdapter.setRemovable(editing);
    setMeasurementFieldsEditable(editable);
    setMediaButtonsVisible(editing);
    updateTitle(editing);

    final int closeIconResId = editing ? R.drawable.ic_close_24dp : 0;
    if (getSupportActionBar() != null) getSupportActionBar().setHomeAsUpIndicator(closeIconResId);

    mLocationLine1.setEnabled(editing);
    mLocationLine2.setEnabled(editing);
    mLocationContainer.setClickable(editing);
    mLocationContainer.setEnabled(editing);

    if (editing)
    {
      mLocationContainer.setVisibility(View.VISIBLE);
      mLocationContainer.setOnClickListener(this);
    }
    else
    {
      mLocationContainer.setOnClickListener(null);
    }
  }

  /**
   * Disabling applies to every field. Enabling skips write-once fields and fields with a recorded
   * source, e.g. a field whose name has a non-null entry in the event's source map stays disabled.
   * Location and waste-code fields reaching the inner block get their click handlers here, which
   * is how fields created by displayMeasurementFields are wired.
   */
  protected void setMeasurementFieldsEditable(boolean editing)
  {
    for (int x = 0, count = mMeasurementContainer.getChildCount(); x < count; x++)
    {
      final MeasurementFieldView currentChild = (MeasurementFieldView) mMeasurementContainer.getChildAt(x);

      //Fields filled from a source or written once stay read-only while editing
      if (!editing || !isFieldSourcedFromEvent(currentChild) && !currentChild.isWriteOnce())
      {
        currentChild.setEnabledState(editing);

        if (currentChild.getType().equals(getString(R.string.location_field_type)))
          setupLocationFieldClick(currentChild);
        if (currentChild.getType().equals(getString(R.string.waste_code_field_type)))
          setupWasteCodeFieldClick((WasteCodeMeasurementField) currentChild);
      }
    }
  }

  /**
   * A field counts as sourced only when the map exists and is non-empty, the field has a name, and
   * the map holds a non-null value for that name.
   */
  protected boolean isFieldSourcedFromEvent(MeasurementFieldView measurementFieldView)
  {
    final Map<String, String> sourcesMap = event.getMeasurementFieldValueSourcesMap();
    return
        sourcesMap != null
            && !sourcesMap.isEmpty()
            && measurementFieldView.getName() != null
            && sourcesMap.get(measurementFieldView.getName()) != null;
  }

  public void setMediaButtonsVisible(boolean visible)
  {
    // INVISIBLE keeps the buttons' space in the layout, so the grid does not shift when editing is
    // toggled.
    int visibility = visible ? View.VISIBLE : View.INVISIBLE;
    mMediaButtonsContainer.setVisibility(visibility);
    mMediaButtonsDivider.setVisibility(visibility);
  }

  protected GridLayoutManager createMediaGridLayoutManager()
  {
    // The column count comes from an integer resource, so it can differ by configuration.
    final int gridColumnCount = getResources().getInteger(R.integer.event_media_grid_column_count);
    return new GridLayoutManager(this, gridColumnCount);
  }

  @Override
  public List<Document> getDocuments()
  {
    return mediaAdapter.getItems();
  }


  /**
   * Builds a list of the MeasurementFieldViews that are added to the measurement container,
   * and returns it
   */
  @Override
  public List<MeasurementFieldView> getCustomFields()
  {
    int numCustomFields = mMeasurementContainer.getChildCount();
    List<MeasurementFieldView> customFields = new ArrayList<>();
    for (int x = 0; x < numCustomFields; x++)
    {
      MeasurementFieldView measurementField = (MeasurementFieldView) mMeasurementContainer.getChildAt(x);
      customFields.add(measurementField);
    }
    return customFields;
  }

  public void updateMenuVisibility()
  {
    // Does nothing until the menu items and the event both exist. A non-editable event hides both
    // actions; otherwise exactly one is shown: send while editing, edit while read-only.
    if (sendMenuItem != null && editMenuItem != null && event != null)
    {
      if (!event.canBeEditable())
      {
        //Events that can't be edited show neither option
        sendMenuItem.setVisible(false);
        editMenuItem.setVisible(false);
      }
      else if (this.editing)
      {
        sendMenuItem.setVisible(true);
        editMenuItem.setVisible(false);
      }
      else
      {
        sendMenuItem.setVisible(false);
        editMenuItem.setVisible(true);
      }
    }
  }

  @Override
  public void setEvent(Event event)
  {
    this.event = event;

    if (event.getLocationId() != null)
    {
      locationId = event.getLocationId();
    }

    if (this.event.getDescription() == null || this.event.getDescription().isEmpty())
    {
      mDescRoot.setHint(Utils2.getFormattedString(R.string.no_description));
    }
    else
    {
      mDescriptionEditText.setText(this.event.getDescription());
    }

    updateTitle(editing);
    refreshLocationView();

    showDocuments(this.event.getDocumentList());
    applyMeasurementValues(event.getMeasurementFieldValuesMap());

    mLocationContainer.setEnabled(!event.isSuggested());
  }

  @Override
  public void updateEvent(Event event)
  {
    this.event = event;
  }

  @OnClick(R.id.large_image)
  public void closeImage()
  {
    large_image_view.setVisibility(View.GONE);
  }

  @Override
  public void showImage(Document document)
  {
    if (document.getFile() != null)
    {
      large_image_view.setVisibility(View.VISIBLE);
      large_image.setImageURI(Uri.parse(document.getFile().getAbsolutePath()));
    }
  }

  @Override
  public int getUpdatedFields()
  {
    int toReturn = event.getUpdatedFields();
    if (eventUpdating)
    {
      toReturn++;
    }
    else
    {
      toReturn = 0;
    }
    return toReturn;
  }


  @Override
  public void setPhotoName(String photoName)
  {
    photoFileName = photoName;
  }

  @Override
  public void requestAttachments()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.missing_attachment_title);
    builder.setMessage(Utils2.getFormattedString(R.string.missing_attachment_message, event.getEventType()));
    builder.setPositiveButton(android.R.string.ok, null);
    builder.show();
  }

  @OnClick(R.id.scan_button)
  public void scanButtonClicked()
  {
    if (PermissionHelper.requestCameraPermission(this, this::showScanCameraDialog))
    {
      switch (scanType)//Figure out which scanning tool to use (QR or OCR)
      {
        case "qr":
        {
          Intent intent = new Intent(this, QrCodeActivity.class);
          intent.putStringArrayListExtra("required_field_keys", presenter.getMeasurementLabels());
          intent.putExtra("measurement_fields_to_capture", measurementKeyMaps.get(event.getEventType()));

          startActivityForResult(intent, 400);

          break;
        }
        case "ocr":
        {
          Intent intent = new Intent(this, OcrCaptureActivity.class);
          intent.putStringArrayListExtra("required fields key", presenter.getMeasurementLabels());
          startActivityForResult(intent, 300);
          break;
        }
      }
    }
  }

  public void applyScannedValues(Map<String, String> requiredFieldsMap)
  {
    Map<String, String> measurementSources = new HashMap<>();
    for (int x = 0, count = mMeasurementContainer.getChildCount(); x < count; x++)
    {
      final MeasurementFieldView currentChild = (MeasurementFieldView) mMeasurementContainer.getChildAt(x);
      if (currentChild != null)
      {
        String fieldName = currentChild.getName();
        String fieldUnitName = fieldName + "Unit";
        String scannedValue = requiredFieldsMap.get(fieldName);
        String unit = requiredFieldsMap.get(fieldUnitName);
        if (unit != null && currentChild.supportsLabel(unit))
        {
          measurementSources.put(fieldUnitName, "qr");
        }
        if (scannedValue != null)
        {
          measurementSources.put(fieldName, "qr");

          currentChild.setValue(scannedValue);

          currentChild.setEnabledState(false);
        }
      }
    }
    presenter.setMeasurementSources(measurementSources);
  }

  /**
   * Both download error paths close any progress dialog first; the no-network variant shows its
   * own message, and the other shows a generic error.
   */
  public void errorDownloadingFile(CustomErrors.NoNetwork noNetwork)
  {
    dismissProgressDialog();
    Snackbar
        .make(mToolbar, noNetwork.message, Snackbar.LENGTH_LONG)
        .show();
  }

  public void errorDownloadingFile(Throwable throwable)
  {
    dismissProgressDialog();
    Snackbar
        .make(mToolbar, R.string.generic_error, Snackbar.LENGTH_LONG)
        .show();
  }

  /**
   * On success the dialog is closed and the presenter handles the preview of the document.
   */
  public void eventDocumentDownloaded(Document document)
  {
    dismissProgressDialog();
    presenter.showImagePreview(document);
  }

  /**
   * The check lets this be called when no dialog was created or the dialog is already closed.
   */
  public void dismissProgressDialog()
  {
    if (progressDialog3 != null && progressDialog3.isShowing())
    {
      progressDialog3.dismiss();
    }
  }

  protected void clearMediaAdapter()
  {
    mediaAdapter.refresh();
  }

  protected void setOpticalInputType(String opticalInputType)
  {
    scanType = opticalInputType;
  }

  /**
   * Ends with RESULT_OK and the event type in the result, so the caller can tell which kind of
   * event finished.
   */
  @Override
  public void finish2()
  {
    Intent requestingActivityResult = new Intent();
    requestingActivityResult.putExtra("event type", getEventType());
    setResult(RESULT_OK, requestingActivityResult);
    finish();
  }

  /**
   * When true, back presses skip the discard dialog; saveEvent sets it and showEventNotFound
   * clears it.
   */
  private boolean discardConfirmed = false;

  @Override
  public void onBackPressed()
  {
    if (editing && !discardConfirmed)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      if (eventUpdating)
      {
        builder.setTitle(R.string.event_edit_discard_title);
        builder.setPositiveButton(R.string.discard, new DiscardClickListener(false));
      }
      else
      {
        builder.setTitle(getDiscardTitleResId());
        builder.setPositiveButton(R.string.discard, new DiscardClickListener(true));
      }
      builder.setNegativeButton(android.R.string.cancel, null);
      builder.show();
    }
    else
    {
      super.onBackPressed();
    }
  }

  /**
   * discard true deletes the event through the presenter, while false only abandons the edit.
   * Either way the result is RESULT_CANCELED, with a suggested flag for suggested events, and
   * locationId is reset before finishing.
   */
  protected class DiscardClickListener implements DialogInterface.OnClickListener
  {

    boolean discard = false;

    DiscardClickListener(boolean discard)
    {
      this.discard = discard;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
      if (discard)
      {
        presenter.deleteEvent();
        Logger.info(TAG, "User discarded event " + getEventType());
      }
      else
      {
        Logger.info(TAG, "User discarded edit of event" + getEventType());
      }
      dialogInterface.dismiss();
      if (event != null && event.isSuggested())
      {
        Intent intent = new Intent();
        intent.putExtra("suggested", true);
        setResult(RESULT_CANCELED, intent);
      }
      else
      {
        setResult(RESULT_CANCELED);
      }
      locationId = 0;
      finish();
    }
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this, LocationPickerActivity.class);
    intent.putExtra("order_id", order.getId());
    intent.putExtra("event_id", event.getId());
    intent.putExtra("event_type", eventType);
    intent.putExtra("company_id", companyId);
    intent.putExtra("locations_type", LocationSearchMode.LOCATIONS_WITH_EVENT_AND_ORDER);
    intent.putExtra("intendedDeliveryLocationId", getIntendedDeliveryLocationId());
    startActivityForResult(intent, 1233);
  }

  @Override
  public void showMissingField(String field)
  {
    // The field name fills both title and message, and the message also names the event type.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    String title = Utils2.getFormattedString(R.string.event_missing_field_title, field);
    String message = Utils2.getFormattedString(R.string.event_missing_field_message, field, getEventType());
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(android.R.string.ok, null);
    builder.show();
  }

  @Override
  public void onUpdating()
  {
    this.eventUpdating = true;
    this.setEditable(true);
    updateMenuVisibility();
    clearMediaAdapter();
    Logger.info(TAG, "User made the event editable " + getEventType());
  }

  @Override
  public void showOrder(Order order)
  {
    this.order = order;
  }

  @Override
  public void showEventNotFound()
  {
    // Leaves with result code 500 rather than OK or CANCELED, so the caller can tell the event was
    // not found.
    discardConfirmed = false;
    setResult(500);
    finish();
  }

}
