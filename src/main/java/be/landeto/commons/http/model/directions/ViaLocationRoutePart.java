package be.landeto.commons.http.model.directions;

import java.io.Serializable;

/**
 * Marks a via point in the route; only its time's text description is shown.
 */
public class ViaLocationRoutePart extends RoutePart implements Serializable {

}
