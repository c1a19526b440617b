/*
 * Abstract contract for anything exposed with a location, a title and a snippet text.
 */
package be.landeto.commons.http.model;

import be.landeto.commons.http.model.position.Location;

public abstract class MarkerAbstract {

    public abstract Location getPosition();

    public abstract String getTitle();

    public abstract String getSnippet();
}
