package be.landeto.commons.http.model.directions;

import java.io.Serializable;

/**
 * Adds nothing to OvRoutePart; only its class tells a walking or cycling leg apart.
 */
public class PedestrianBikeRoutePart extends OvRoutePart implements Serializable {

}
