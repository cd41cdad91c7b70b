/*
 * Abstract activity base that shows an order's destinations, or a single location, on a live
 * Google map inside a nested scroll view, with a static image as fallback. A MapViewHelper
 * callback chooses between onMapCreate and showStaticImage. onMapCreate starts getMapAsync,
 * onMapReady configures the map and its listeners, and onMapLoaded marks the tab selected and
 * calls refreshMap, which places markers and moves the camera. Tapping the map toggles
 * mapExpanded, which animates the map height in portrait and turns zoom and scroll gestures on
 * only while expanded. Lifecycle calls reach the MapView only while it is visible.
 */
package net.prilenor.payload.activities.common;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseNavigationActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Utils2;

public abstract class LoadMapActivityWithTab extends BaseNavigationActivity implements MapViewHelper.Callbacks,
        com.google.android.gms.maps.OnMapReadyCallback, com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback, StaticMapHelper.Host {
    /**
     * Bound as optional, so it is null when the layout has no map view; isMapShown treats null as
     * not shown.
     */
    @BindView(R.id.mapview)
    public MapView mMapView;
    @BindView(R.id.order_map)
    public ImageView mMapImage;
    /**
     * An overlay whose touch listener decides whether the enclosing scroll view may take gestures
     * away from the map.
     */
    @BindView(R.id.transparentmapwrapper)
    public ImageView transparentMapWrapper;
    @BindView(R.id.map_nested_scroll)
    public NestedScrollView mapNestedScroll;
    /**
     * Null until onMapReady; methods that use it without a null check must run after that
     * callback.
     */
    public com.google.android.gms.maps.GoogleMap map;
    protected StaticMapHelper staticMapHelper = new StaticMapHelper(this);
    public Order order;
    /**
     * When true, refreshMap draws only the location field instead of the order's destinations.
     */
    protected boolean singleLocationMode = false;
    public Location location;
    /**
     * True while the map is enlarged; onMapClicked toggles it, and the back button and the
     * up-indicator icon read it.
     */
    protected boolean mapExpanded = false;
    /**
     * Gates refreshMap and showSingleLocation; onMapLoaded sets it to true.
     */
    public boolean tabSelected = false;

    /**
     * Target height in pixels for the expanded map, used as the end value of the height animation
     * in portrait.
     */
    public abstract int getExpandedHeight();

    private void onMapTap(LatLng latLng) {
        onMapClicked();
    }

    protected void addLocationMarker(Location location, String title, float hue) {
        // Locations without coordinates get no marker.
        if (location.hasLatLng()) {
            com.google.android.gms.maps.model.MarkerOptions options = createMarkerOptions(location.getLatLng(), title, location.getName(), hue);
            map.addMarker(options);
        }
    }

    public void addDestinationMarkers(List<Destination> destinations) {
        for (Destination destination : destinations) {
            // Destinations without a location are skipped; each marker is titled with the
            // destination type after Utils2.capitalize.
            if (destination.getLocation() != null) {
                float hue = getMarkerHue(destination);
                String title = Utils2.capitalize(destination.getDestinationType());
                addLocationMarker(destination.getLocation(), title, hue);
            }
        }
    }

    public void zoomToLocations(List<Location> locations) {
        LatLngBounds bounds = buildLocationBounds(locations);
        if (bounds != null) {
            // 80 is the padding in pixels between the bounding box and the map edges. A bounds
            // camera update needs the map laid out, and refreshMap's first call comes from
            // onMapLoaded.
            com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 80);
            map.moveCamera(cameraUpdate);
        }
    }

    public void moveCameraTo(LatLng latLng) {
        // Zoom 15 stays below the maximum of 16 set in onMapReady.
        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15.0F);
        map.moveCamera(cameraUpdate);
    }


    public LatLngBounds buildLocationBounds(List<Location> locations) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        for (Location location : locations) {
            if (location.hasLatLng()) {
                builder.include(location.getLatLng());
                count++;
            }
        }
        // LatLngBounds.Builder.build throws when no point was included, so null is returned
        // instead and zoomToLocations leaves the camera unchanged.
        if (count > 0) {
            return builder.build();
        } else {
            return null;
        }
    }

    public com.google.android.gms.maps.model.MarkerOptions createMarkerOptions(LatLng latLng, String title, String locationName, float hue) {
        com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
        options.position(latLng);
        options.title(title);
        options.snippet(locationName);
        // defaultMarker tints the standard pin with the given hue.
        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(hue));
        return options;
    }

    // Marker hue in degrees on the colour wheel
    protected float getMarkerHue(Destination destination) {
        // Pickup gives 120 (green), delivery 0 (red) and any other type 210 (azure). A null type
        // throws from the string switch.
        switch (destination.getDestinationType()) {
            case "pickup":
                return 120.0F;
            case "delivery":
                return 0.0F;
            default:
                return 210.0F;
        }
    }

    @Override
    public void showStaticImage() {
        // INVISIBLE keeps the map view's space in the layout while the static image shows.
        if (mMapView != null) {
            mMapView.setVisibility(View.INVISIBLE);
        }
        mMapImage.setVisibility(View.VISIBLE);
    }

    public boolean isMapShown() {
        return (mMapView != null && mMapView.getVisibility() == View.VISIBLE);
    }

    public void refreshMap() {
        if (singleLocationMode) {
            showSingleLocation();
        } else {
            // Nothing is drawn until an order is set and the tab is selected.
            if (order != null && tabSelected) {
                List<Destination> destinations = order.getAllDestinations();
                // With no located destination, both the map and the static image are removed from
                // the layout.
                if (order.hasLocations()) {
                    mMapView.setVisibility(View.VISIBLE);
                    addDestinationMarkers(destinations);
                    zoomToLocations(order.getAllLocations());
                } else {
                    mMapView.setVisibility(View.GONE);
                    mMapImage.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showSingleLocation() {
        if (location != null && tabSelected && location.hasLatLng()) {
            LatLng latLng = location.getLatLng();
            // Uses the fixed 210 hue, with the location's name as the title.
            addLocationMarker(location, location.getName(), 210.0F);
            moveCameraTo(latLng);
        }
    }


    public void refreshMapAndImage() {
        // Live map first, then the static image for the same order; order must be non-null for the
        // image step.
        refreshMap();
        staticMapHelper.showOrderMap(order, mMapImage);
    }

    protected void setMapClickListener() {
        if (map != null) {
            // Any tap only toggles expansion; the tapped coordinate is not used.
            map.setOnMapClickListener(latLng -> onMapTap(latLng));
        }
    }

    protected void setTouchListener() {
        transparentMapWrapper.setOnTouchListener(new MapTouchListener());
    }


    public void updateMapToggleIcon() {
        if (mapExpanded) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);
        } else {
            // Resource id 0 restores the theme's default up indicator.
            getSupportActionBar().setHomeAsUpIndicator(0);
        }
    }


    protected void enableMyLocation() {
        // The my-location layer is turned on only when location permission has been granted.
        if (app.permission.PermissionHelper.hasLocationPermission(this)) {
            map.setMyLocationEnabled(true);
        }
    }

    protected void setGesturesEnabled(boolean isEnabled) {
        if (map != null) {
            map.getUiSettings().setZoomGesturesEnabled(isEnabled);
            map.getUiSettings().setScrollGesturesEnabled(isEnabled);
        }
    }

    @Override
    public void onMapCreate(Bundle savedInstanceState) {
        // Only a visible map view is created; getMapAsync later calls onMapReady on this activity.
        if (isMapShown()) {
            mMapView.onCreate(savedInstanceState);
            mMapView.getMapAsync(LoadMapActivityWithTab.this);
            // The static image is hidden, keeping its space, while the live map loads.
            mMapImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;
        // Zoom is capped at 16 and starts at 12. Gestures stay off until the map is expanded, and
        // the tap and touch listeners are attached once the map exists.
        map.setMaxZoomPreference(16.0F);
        map.setOnMapLoadedCallback(this);
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(12.0F));
        enableMyLocation();
        setGesturesEnabled(false);
        setMapClickListener();
        setTouchListener();
    }

    @Override
    public void hideStaticImage() {
        mMapImage.setVisibility(View.GONE);
        if (mMapView != null) {
            mMapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded map instead of leaving the activity.
        if (mapExpanded) {
            onMapClicked();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded only when the map is visible, matching onMapCreate, so a map view that was
        // never created gets no lifecycle calls.
        if (isMapShown()) {
            mMapView.onDestroy();
        }
    }

    @Override
    public int getMapHeight() {
        // Collapsed map height in pixels from the app's resources; StaticMapHelper passes it into
        // map image URLs.
        return (int) PayLoadApp.getApi().getResources().getDimension(R.dimen.view_map_image_height);
    }

    protected void onMapClicked() {
        if (isMapShown()) {
            Configuration config = getResources().getConfiguration();
            // The height animates only in portrait; in landscape the flag, gestures and icon still
            // toggle without resizing.
            if (Utils2.isPortrait(config)) {
                Resources resources = getResources();
                int height;
                if (mapExpanded) {
                    height = (int) resources.getDimension(R.dimen.view_map_image_height);
                } else {
                    height = getExpandedHeight();
                }
                // Animates from the current measured height over 400 ms; for example, collapsing
                // goes from the expanded height back to view_map_image_height.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(mMapView.getMeasuredHeight(), height).setDuration(400);
                valueAnimator.addUpdateListener(new HeightAnimatorListener());
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.start();
            }
            // The flag flips after the animation starts, so the branch above chose its target from
            // the old state.
            mapExpanded = !mapExpanded;
            setGesturesEnabled(mapExpanded);
            updateMapToggleIcon();

        }
    }


    /**
     * Hook called on every animation frame with the new height in pixels; it is empty here so
     * subclasses can override it.
     */
    public void onMapHeightChanged(int pixels) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isMapShown()) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isMapShown()) {
            mMapView.onResume();
        }
    }

    protected class MapTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // performClick reports the touch as a click for accessibility.
            v.performClick();
            return handleTouchAction(event.getAction());
        }

        private boolean handleTouchAction(int action) {
            // Down and move stop the scroll view from intercepting, so the map can be dragged, and
            // return false so the event reaches the map below. Up releases the scroll view and
            // consumes the event. Any other action is consumed without releasing.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mapNestedScroll.requestDisallowInterceptTouchEvent(true);
                    return false;
                case MotionEvent.ACTION_UP:
                    mapNestedScroll.requestDisallowInterceptTouchEvent(false);
                    return true;
            }
            return true;
        }
    }

    @Override
    public void onMapLoaded() {
        // Once the map has loaded, the tab counts as selected, which lets refreshMap draw the
        // markers.
        tabSelected = true;
        refreshMap();
    }

    protected class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the animated int into the map's layout height and requests a new
            // layout.
            Integer val = (Integer) animation.getAnimatedValue();
            mMapView.getLayoutParams().height = val;
            mMapView.requestLayout();
            onMapHeightChanged(val);
        }
    }

}
