// Stand-in for Google Play services' maps TileOverlay: keeps an overlay's visibility in memory (no tiles are drawn or cached).
package com.google.android.gms.maps.model;

/**
 * A tile overlay on a GoogleMap; made by GoogleMap.addTileOverlay.
 */
public final class TileOverlay {

    private boolean visible = true;

    /**
     * Nothing is cached here, so there is nothing to drop.
     */
    public void clearTileCache() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
