// Stand-in for Google Play services' maps TileOverlayOptions: keeps the tile provider in memory.
package com.google.android.gms.maps.model;

/**
 * Describes a tile overlay for GoogleMap.addTileOverlay.
 */
public final class TileOverlayOptions {

    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
