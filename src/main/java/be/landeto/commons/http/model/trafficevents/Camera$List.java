package be.landeto.commons.http.model.trafficevents;

import java.util.ArrayList;

/**
 * Adds no members; it only fixes the list's element type to Camera.
 */
public class Camera$List extends ArrayList<Camera> {

    }
