/*
 * Is the base activity for screens that show an order or a single location on a Google Map placed
 * over a static map image. onMapCreate starts the MapView only if it is visible. onMapReady
 * configures the map, and onMapLoaded sets mapReady and draws markers through showOrderMap. Until
 * then the show methods do nothing. Tapping the map or pressing back while it is expanded runs
 * onMapClicked. That method animates the MapView height, flips mapExpanded, and switches gestures
 * and the action-bar icon to match. Lifecycle calls reach the MapView only while it is visible.
 */
package net.prilenor.payload.activities.common;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Utils2;
import app.permission.PermissionHelper;

public abstract class LoadMapActivity extends BaseLockoutActivity
		implements MapViewHelper.Callbacks, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, StaticMapHelper.Host {

	@BindView(R.id.order_map) public ImageView mMapImage;
	@BindView(R.id.mapview) public MapView mMapView;

	protected StaticMapHelper imageLoader = new StaticMapHelper(this);
	protected boolean mapOnly = false;
	/**
	 * True while the map is at its enlarged height. Gestures are enabled only in this state.
	 */
	protected boolean mapExpanded = false;
	/**
	 * Set only by onMapLoaded. Every marker and camera method depends on googleMap being non-null
	 * by then.
	 */
	public boolean mapReady = false;

	public Order order;
	public Location location;
	public GoogleMap googleMap;

	private void onMapTap(LatLng coords) {
		onMapClicked();
	}

	public MarkerOptions buildMarkerOptions(LatLng coords, String title, String snippet, float offset) {
		MarkerOptions options = new MarkerOptions();
		options.position(coords);
		options.title(title);
		options.snippet(snippet);
		options.icon(BitmapDescriptorFactory.defaultMarker(offset));
		return options;
	}

	protected float getMarkerOffset(Destination dest) {
		// The offset is a marker hue in degrees: 0 for delivery, 120 for pickup and 210 for any
		// other type.
		switch(dest.getDestinationType()) {
			case "delivery":
				return 0;
			case "pickup":
				return 120;
		}
		return 210;
	}

	public boolean isMapVisible() {
		return mMapView != null && mMapView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Does nothing until onMapLoaded sets mapReady. Once mapOnly is set, it shows the single
	 * location instead.
	 */
	public void showOrderMap() {
		if (mapOnly) {
			showLocationMap();
		} else if(order != null && mapReady) {
			List<Destination> destinations = order.getAllDestinations();

			if(order.hasLocations()) {
				addDestinationMarkers(destinations);
				zoomToLocations(order.getAllLocations());
			} else {
				// An order without locations hides both the live map and the static image.
				mMapView.setVisibility(View.GONE);
				mMapImage.setVisibility(View.GONE);
			}
		}
	}

	public void showLocationMap() {
		if(location != null && mapReady && location.hasLatLng()) {
			LatLng coords = location.getLatLng();
			addLocationMarker(location, location.getName(), 210);
			zoomToPoint(coords);
		}
	}

	@Override
	public void showStaticImage() {
		if (mMapView != null) {
			mMapView.setVisibility(View.INVISIBLE);
		}
		mMapImage.setVisibility(View.VISIBLE);
	}

	public void expandMap() {
		// mapOnly stays set, so any later showOrderMap call also shows the single location instead
		// of the order.
		mapOnly = true;
		showLocationMap();
		imageLoader.showLocationMap(location, mMapImage);
	}

	protected void registerMapClick() {
		if(googleMap != null) {
			// Any tap on the map runs the same toggle as onMapClicked.
			googleMap.setOnMapClickListener((LatLng p) -> onMapTap(p));
		}
	}

	public abstract int getCollapsedMapHeight();

	public void updateActionBarIcon() {
		if (mapExpanded) {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);
		} else {
			getSupportActionBar().setHomeAsUpIndicator(0);
		}
	}

	protected void enableMyLocation() {
		// My-location is enabled only when permission is held, because the Maps SDK throws
		// SecurityException without it.
		if (PermissionHelper.hasLocationPermission(this)) {
			googleMap.setMyLocationEnabled(true);
		}
	}

	protected void setMapGestures(boolean enabled) {
		if(googleMap != null) {
			googleMap.getUiSettings().setZoomGesturesEnabled(enabled);
			googleMap.getUiSettings().setScrollGesturesEnabled(enabled);
		}
	}

	// - Map Methods - //

	@Override
	public void onMapCreate(Bundle savedInstanceState) {
		// The MapView is started only when it is visible, and the pause, resume and destroy calls
		// use the same check.
		if (isMapVisible()) {
			mMapView.onCreate(savedInstanceState);
			mMapView.getMapAsync(this);
			// Prevent animating between static map helper and google map view
			mMapImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		// Caps zoom at 16, opens at zoom 12, and disables gestures until the map is expanded.
		map.setMaxZoomPreference(16.0f);
		// Marker drawing waits for the loaded callback, not for ready.
		googleMap.setOnMapLoadedCallback(this);
		googleMap.moveCamera(CameraUpdateFactory.zoomTo(12.0f));
		enableMyLocation();
		setMapGestures(false);
		registerMapClick();
	}

	// - Map Helper - //

	@Override
	public void hideStaticImage() {
		mMapImage.setVisibility(View.GONE);
		if (mMapView != null) {
			mMapView.setVisibility(View.GONE);
		}
	}

	// - Activity Lifecycle - //

	@Override
	public void onBackPressed() {
		// Back collapses an expanded map instead of leaving the screen.
		if (mapExpanded) {
			onMapClicked();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (isMapVisible()) {
			mMapView.onDestroy();
		}
	}

	protected void onMapClicked() {
		if (isMapVisible()) {
			Resources res = getResources();
			int height;

			// When expanded it returns to the image-height dimension, and otherwise it grows to
			// the subclass's getCollapsedMapHeight. The animation starts from the current measured
			// height and lasts 400 ms.
			if (mapExpanded) {
				height = (int)res.getDimension(R.dimen.view_map_image_height);
			} else {
				height = getCollapsedMapHeight();
			}

			ValueAnimator animator = ValueAnimator.ofInt(mMapView.getMeasuredHeight(), height).setDuration(400);
			animator.addUpdateListener(new MapHeightAnimator());
			animator.setInterpolator(new DecelerateInterpolator());

			animator.start();

			// The flag is flipped right after the animation starts, so gestures and the icon
			// change at once rather than when the animation ends.
			mapExpanded = !mapExpanded;
			setMapGestures(mapExpanded);
			updateActionBarIcon();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isMapVisible()) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isMapVisible()) {
			mMapView.onResume();
		}
	}

	@Override
	public int getMapHeight() {
		// Reads the dimension through the app's resources instead of this activity's.
		return (int)PayLoadApp.getApi().getResources().getDimension(R.dimen.view_map_image_height);
	}

	@Override
	public void onMapLoaded() {
		mapReady = true;
		showOrderMap();
	}

	// - Callbacks - //
	public void onMapHeightChanged(int i) {}

	// - Google Map - //
	protected void addLocationMarker(Location location, String title, float offset) {
		if(location.hasLatLng()) {
			LatLng coords = location.getLatLng();
			MarkerOptions marker = buildMarkerOptions(coords, title, location.getName(), offset);
			googleMap.addMarker(marker);
		}
	}

	public void addDestinationMarkers(List<Destination> destinations) {
		for(Destination destination : destinations) {
			if(destination.getLocation() != null) {
				// Destinations without a location are skipped. The marker title is the capitalised
				// destination type.
				float offset = this.getMarkerOffset(destination);
				String destType = Utils2.capitalize(destination.getDestinationType());
				addLocationMarker(destination.getLocation(), destType, offset);
			}
		}
	}

	public void zoomToLocations(List<Location> locations) {
		LatLngBounds bounds = boundsOf(locations);
		if(bounds != null) {
			// Fits all located points with 80 pixels of padding. When no location has coordinates,
			// the camera does not move.
			CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 80);
			googleMap.moveCamera(update);
		}
	}

	public void zoomToPoint(LatLng p) {
		// A single point is shown at zoom 15, just under the cap of 16.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(p, 15);
		googleMap.moveCamera(update);
	}

	public LatLngBounds boundsOf(List<Location> locations) {
		int i = 0;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for(Location location : locations) {
			if(location.hasLatLng()) {
				LatLng coord = location.getLatLng();
				builder.include(coord);
				++i;
			}
		}

		// Returns null when no location had coordinates, because LatLngBounds.Builder.build throws
		// if no points were included.
		if(i > 0) {
			return builder.build();
		}

		return null;
	}
	// Callbacks //

	protected class MapHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// The cast holds because the animator is built with ValueAnimator.ofInt.
			int animatedValue = (Integer)animation.getAnimatedValue();
			mMapView.getLayoutParams().height = animatedValue;
			mMapView.requestLayout();

			onMapHeightChanged(animatedValue);
		}
	}
}
