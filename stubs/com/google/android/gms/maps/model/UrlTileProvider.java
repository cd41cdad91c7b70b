// Stand-in for Google Play services' UrlTileProvider (maps model): tiles of a given pixel size
// found at the URL the subclass gives for each x, y and zoom.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    final int width;
    final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
