/*
 * Collects the whole points-of-interest query in one constructor call. The fields have no
 * accessors and are read only by Gson.
 */
package be.landeto.commons.http.requests;

import be.landeto.commons.http.model.position.Coordinate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Body of getPOIs: points of interest of the given types ("P" parking, "E" event) within radius
 * metres of any of the coordinates.
 */
public class POIRequestBody implements Serializable
{
	/**
	 * Each coordinate serializes as an object with the keys LA and LO.
	 */
	@SerializedName("CL")
	List<Coordinate> coordinates;

	@SerializedName("T")
	List<String> types;

	/**
	 * A primitive, so it is always sent, even when 0.
	 */
	@SerializedName("R")
	int radius;

	/**
	 * Null means today.
	 */
	@SerializedName("D")
	Date date;

	@SerializedName("LANG")
	String language;

	public POIRequestBody(List<Coordinate> coordinates, List<String> types, int radius, Date date, String language)
	{
		this.coordinates = coordinates;
		this.types = types;
		this.radius = radius;
		this.date = date;
		this.language = language;
	}
}
