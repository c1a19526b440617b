// Stand-in for Google Play services' maps TileProvider: the interface a tile overlay asks for its images.
package com.google.android.gms.maps.model;

public interface TileProvider {

    /**
     * @return the tile at x, y for the zoom level, or null when it cannot be had
     */
    Tile getTile(int x, int y, int zoom);
}
