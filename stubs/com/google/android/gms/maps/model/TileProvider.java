// Stand-in for Google Play services' TileProvider (maps model): a source of map tiles.
package com.google.android.gms.maps.model;

public interface TileProvider {
}
