/*
 * Called when the location permission needs a rationale instead of a request.
 */
package app.permission;

public interface LocationPermissionCallback {
    void onLocationPermissionDenied();
}
