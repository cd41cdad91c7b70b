// Stand-in for Google Play services' GoogleMap (maps renderer): keeps the markers, tile overlays,
// camera and settings the app gives it, and reports itself loaded on the main thread.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    final List<MarkerOptions> markers = new ArrayList<>();
    final List<TileOverlayOptions> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    LatLng cameraTarget;
    float cameraZoom = 2.0f;
    float maxZoom = 21.0f;
    int mapType = 1;
    boolean myLocationEnabled;
    OnMapClickListener clickListener;

    GoogleMap() {
    }

    /**
     * Returns nothing here, while the real method returns the Marker it adds.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /**
     * Returns nothing here, while the real method returns the TileOverlay it adds.
     */
    public void addTileOverlay(TileOverlayOptions options) {
        tileOverlays.add(options);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = Math.min(update.zoom, maxZoom);
        }
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        cameraZoom = Math.min(cameraZoom, maxZoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /**
     * The callback is posted at once, with no rendering to wait for.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
