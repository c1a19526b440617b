package be.landeto.commons.http.requests;

import java.io.Serializable;

/**
 * Body of getParkingPOIs.
 */
public class POIParking implements Serializable
{
}
