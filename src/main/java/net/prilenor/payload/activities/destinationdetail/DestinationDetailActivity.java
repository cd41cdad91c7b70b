/*
 * Shows one destination's details: a collapsing map header over a scrolling pane with name,
 * address, description, directions, date, notes and document rows. onCreate binds views,
 * configures the action bar and creates a DestinationDetailPresenter. It feeds the intent and
 * saved state to the presenter before map setup, and the activity receives results through its
 * view callbacks. Otto-subscribed methods receive geocoded addresses, downloaded files and errors,
 * and close the dialog that onDownloadStarted opens. Map height changes resize the collapsing
 * toolbar.
 */
package net.prilenor.payload.activities.destinationdetail;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.common.LoadMapActivity;
import net.prilenor.payload.activities.common.S3TileProvider;
import net.prilenor.payload.custom.DocumentItem;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.util.Utils2;

public class DestinationDetailActivity
        extends LoadMapActivity
        implements DestinationDetailPresenter.DestinationDetailView, DocumentItem.DownloadStartListener {
    /**
     * Created in onCreate with this activity as its view; showAddress also uses it to fetch a
     * missing address.
     */
    DestinationDetailPresenter helper;

    /**
     * Replaced on each showDownloadDialog; closed by openFile and by each error handler.
     */
    ProgressDialog progressDialog2;

    /**
     * Set by showDestination; showNotes and onSaveInstanceState read it.
     */
    Destination destination;

    /**
     * Toolbar height in pixels, set in setupActionBar; map sizing adds or subtracts it.
     */
    int toolbarHeight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.site_label)
    TextView mSiteLabel;

    @BindView(R.id.location_name)
    TextView mNameTextView;

    @BindView(R.id.location_address)
    TextView mAddressTextView;

    @BindView(R.id.location_description)
    TextView mDescriptionTextView;

    @BindView(R.id.location_directions)
    TextView mDirectionsTextView;

    @BindView(R.id.destination_label)
    TextView mDestinationLabel;

    @BindView(R.id.destination_date)
    TextView mDestinationDate;

    @BindView(R.id.destination_notes)
    TextView mDestinationNotes;

    @BindView(R.id.document_container)
    LinearLayout mDocumentsContainer;

    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.nested_scrollview)
    NestedScrollView mNestedScrollView;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsinToolbarLayout;

    protected TileProvider tileProvider = new S3TileProvider(256, 256);
    protected TileOverlayOptions tileOverlayOptions;

    /**
     * The overlay options are tied to the tile provider at construction, so they are ready when
     * onMapLoaded adds them to the map.
     */
    public DestinationDetailActivity() {
        tileOverlayOptions = new TileOverlayOptions();
        tileOverlayOptions.tileProvider(tileProvider);
    }

    private void showNotes() {
        // A null notes value hides the view entirely; an empty string is still shown.
        if (destination.getNotes() != null) {
            mDestinationNotes.setText(destination.getNotes());
        } else {
            mDestinationNotes.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapHeightChanged(int mapHeight) {
        // The collapsing toolbar must hold the map plus the toolbar, e.g. a 600px map with a 56px
        // toolbar gives 656px; requestLayout applies it.
        mCollapsinToolbarLayout.getLayoutParams().height = mapHeight+toolbarHeight;
        mCollapsinToolbarLayout.requestLayout();
    }

    @Override
    public int getCollapsedMapHeight() {
        // Depends on the coordinator having been measured; before layout this is 0 minus the
        // toolbar height.
        return mCoordinatorLayout.getMeasuredHeight()-toolbarHeight;
    }

    @Override
    public void showLocation(Location location) {
        // The show helpers read this inherited field, so it is stored first; expandMap runs once
        // the texts are filled.
        this.location = location;
        showName();
        showAddress();
        showDescription();
        showDirections();
        expandMap();
    }

    public void dismissProgress2() {
        // Works whether or not a dialog was ever created or is still showing.
        if (progressDialog2!=null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    public void showAddress() {
        // Without a stored address the presenter's fetchAddress is asked for one and the view
        // keeps its current text.
        if (location.getAddress()!=null) {
            mAddressTextView.setText(location.getAddress());
        } else {
            helper.fetchAddress(location);
        }
    }

    public void showDescription() {
        // Null or empty descriptions leave the view's current text in place.
        if (location.getDescription()!=null && !location.getDescription().isEmpty()) {
            mDescriptionTextView.setText(location.getDescription());
        }
    }

    public void showDirections() {
        // Only null is skipped here; an empty string clears the text.
        if (location.getDirections()!=null) {
            mDirectionsTextView.setText(location.getDirections());
        }
    }

    public void showName() {
        mNameTextView.setText(location.getFullFormattedName());
        mSiteLabel.setText(Utils2.capitalize(location.getLocationType()));
    }

    public void setupActionBar() {
        // setSupportActionBar comes first so getSupportActionBar returns this toolbar's bar.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Utils2.disableAppBarDrag(mAppBarLayout);
        // Read here because setupActionBar runs in onCreate before the map is set up.
        toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
    }

    public void showDownloadDialog() {
        String message = getString(R.string.downloading_document_message);
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setMessage(message);
        progressDialog2.show();
    }

    @Override
    public void showDestinationType(String destinationType) {
        // Any type other than the three listed leaves the title unchanged; a null string throws
        // because a String switch calls hashCode.
        switch (destinationType) {
            case "onsite":
                setTitle(R.string.destination_detail_on_site_title);
                break;
            case "pickup":
                setTitle(R.string.destination_detail_pickup_title);
                break;
            case "delivery":
                setTitle(R.string.destination_detail_delivery_title);
                break;
        }
    }

    @com.squareup.otto.Subscribe
    public void displayGeocodedAddress(Address address) {
        // First address line, then the location's lat/lng string on a second line; needs location
        // already set by showLocation.
        String addressText = String.format("%s\n%s",address.getAddressLine(0),location.getLatLngString());
        mAddressTextView.setText(addressText);
    }

    @com.squareup.otto.Subscribe
    public void errorDownloadingFile(Throwable throwable) {
        // Download failures close the progress dialog and show a generic message, not the
        // throwable's text.
        dismissProgress2();
        Snackbar snackbar = Snackbar.make(mToolbar, R.string.generic_error, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void showDestination(Destination destination) {
        // Stored before showNotes, which reads it.
        this.destination = destination;
        mDestinationDate.setText(destination.getArriveAtOrPlaceHolder());
        mDestinationLabel.setText(Utils2.getFormattedString(R.string.destination_detail_label_format,Utils2.capitalize(this.destination.getDestinationType())));
        showNotes();
    }

    @Override
    public void showDocuments(List<Document> documents) {
        // An empty list keeps any rows already shown; otherwise the container is cleared and
        // rebuilt.
        if (!documents.isEmpty()) {
            mDocumentsContainer.removeAllViews();
            for (int i = 0; i < documents.size(); i++) {
                Document doc = documents.get(i);
                DocumentItem item = new DocumentItem(doc,mDocumentsContainer,this);
                // Only the last row drops its divider, e.g. with 3 documents just index 2.
                if (i == documents.size()-1) {
                    item.hideDivider();
                }
                mDocumentsContainer.addView(item.itemView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_detail_activity);
        ButterKnife.bind(this);

        setupActionBar();
        helper = new DestinationDetailPresenter(this);
        // The presenter loads data from the intent or saved state before the map is created.
        helper.loadFromIntent(getIntent(), savedInstanceState);
        helper.onCreateMap(savedInstanceState);

        mNestedScrollView.setOnTouchListener(new MapSwipeListener());
    }

    @com.squareup.otto.Subscribe
    public void onFriendlyError(FriendlyError error) {
        dismissProgress2();
        Snackbar snackbar = Snackbar.make(mToolbar, error.error, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @com.squareup.otto.Subscribe
    public void onNoNetwork(CustomErrors.NoNetwork err) {
        dismissProgress2();
        Snackbar snackbar = Snackbar.make(mToolbar, err.message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (location!=null) {
            // The id is saved only after a location has been shown, under a literal key string.
            outState.putLong("destination id intent key", destination.getId());
        }
        super.onSaveInstanceState(outState);
    }

    @com.squareup.otto.Subscribe
    public void openFile(File file) {
        dismissProgress2();
        // FileProvider turns the file into a content URI under the app's authority string, which
        // another app can read with the granted permission.
        Uri fileUri = FileProvider.getUriForFile(this,getString(R.string.content_provider_authorities),file);

        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags with read permission; addFlags then adds the new-task flag
        // on top.
        openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String mimetype = Utils2.getMimeType(fileUri.getPath());
        openIntent.setDataAndType(fileUri, mimetype);

        try {
            startActivity(openIntent);
        } catch(ActivityNotFoundException e) {
            // No installed app handles this MIME type, so DocumentItem's open dialog is shown for
            // it instead.
            DocumentItem.showOpenDialog(mimetype,this);
        }
    }

    @Override
    public void onMapLoaded() {
        mapReady = true;
        // Map type 0 is GoogleMap.MAP_TYPE_NONE, so the tile overlay added next supplies all
        // imagery before showOrderMap runs.
        googleMap.setMapType(0);
        googleMap.addTileOverlay(tileOverlayOptions);
        showOrderMap();
    }

    // A downward drag of more than 150px on the details acts like a tap on the map.
    private class MapSwipeListener implements View.OnTouchListener {
        /**
         * 0 means no press is tracked, so a press starting exactly at y = 0 records no distance.
         */
        float downY;
        float swipeDistance;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY != 0) {
                        // Truncated to whole pixels; positive means a downward move, e.g. down at
                        // 100 and now at 280 gives 180.
                        swipeDistance = (int) (y - downY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 180 triggers the map tap, 150 does not; both values reset for the next
                    // gesture.
                    if (swipeDistance > 150) {
                        onMapClicked();
                    }
                    swipeDistance = 0;
                    downY = 0;
                    break;
            }
            // Returning false leaves the event to the scroll view, so normal scrolling still
            // works.
            return false;
        }
    }

    @Override
    public void onDownloadStarted() {
        // Listener callback that opens the progress dialog which the file and error handlers
        // close.
        showDownloadDialog();
    }
}
