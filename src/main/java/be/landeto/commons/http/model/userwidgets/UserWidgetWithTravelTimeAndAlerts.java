/*
 * Bundles a widget, its travel time and a list of scheduled alerts, and maps them to and from flat
 * SQLite rows. toContentValues flattens the origin and destination into latitude, longitude and
 * name columns, and stores modalities, via locations, travel time and alerts as JSON text. The
 * cursor constructor reads one row back, and constructFromCursor applies it to every row. Column
 * names and JSON shapes must match on both sides. The class is Java-serializable, and only the
 * selection flag is left out as transient.
 */
package be.landeto.commons.http.model.userwidgets;

import android.content.ContentValues;
import android.database.Cursor;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.responses.UserWidgetResponse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserWidgetWithTravelTimeAndAlerts implements Serializable {
	@SerializedName(value = "W")
	UserWidget userWidget;
	@SerializedName(value = "TT")
	PersonalTravelTimeWithRouteInformation travelTime;
	@SerializedName(value = "AL")
	public List<WidgetAlert> alerts;
	/**
	 * Transient, so neither Java serialization nor Gson carries it, and toContentValues does not
	 * write it to rows.
	 */
	private transient boolean selected;

	/**
	 * Leaves every field at its default so the fields can be filled in afterwards.
	 */
	public UserWidgetWithTravelTimeAndAlerts() {
	}

	/**
	 * Reads only the cursor's current row and never moves the cursor, so the caller must position
	 * it first. The row must carry every column that toContentValues writes, including alerts. The
	 * widget is built as a UserWidgetResponse and held through the wider UserWidget field.
	 */
	public UserWidgetWithTravelTimeAndAlerts(Cursor cursor) {
		Gson gson = new Gson();
		Type listStringType = new TypeToken<List<String>>() {
		}.getType();
		Type listLocationType = new TypeToken<List<Location>>() {
		}.getType();
		Type listAlertType = new TypeToken<List<WidgetAlert>>() {
		}.getType();

		UserWidgetResponse widget = new UserWidgetResponse();

		widget.setId(cursor.getLong(cursor.getColumnIndex("widgetid")));
		widget.setModalities(gson.<List<String>>fromJson(
				cursor.getString(cursor.getColumnIndex("modalities")),
				listStringType));
		widget.setDisplayName(cursor.getString(cursor.getColumnIndex("name")));
		widget.setViaLocations(
				gson.<List<Location>>fromJson(cursor.getString(cursor.getColumnIndex("vialocations")),
						listLocationType));
		widget.setEffectiveCostModel(cursor.getString(cursor.getColumnIndex("effectivecostmodel")));
		widget.setRoutingCostModel(cursor.getString(cursor.getColumnIndex("routingcostmodel")));
		long timeInMilliSeconds = cursor.getLong(cursor.getColumnIndex("startdate"));
		// Zero means no start date. This matches toContentValues, which leaves startdate out when
		// the date is null.
		if (timeInMilliSeconds != 0) {
			widget.setDate(new Date(timeInMilliSeconds));
		}

		Coordinate fromCoordinate = new Coordinate(cursor.getDouble(cursor.getColumnIndex("fromlat")),
				cursor.getDouble(cursor.getColumnIndex("fromlong")));
		Coordinate toCoordinate = new Coordinate(cursor.getDouble(cursor.getColumnIndex("tolat")),
				cursor.getDouble(cursor.getColumnIndex("tolong")));
		Location from = new Location(fromCoordinate,
				cursor.getString(cursor.getColumnIndex("fromname")));
		Location to = new Location(toCoordinate,
				cursor.getString(cursor.getColumnIndex("toname")));
		widget.setFrom(from);
		widget.setTo(to);
		widget.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
		widget.setDisplayName(cursor.getString(cursor.getColumnIndex("name")));

		travelTime = gson.fromJson(
				cursor.getString(cursor.getColumnIndex("traveltime")),
				PersonalTravelTimeWithRouteInformation.class);
		userWidget = widget;

		/*
		alerts
		 */
		String jsonAlerts = cursor.getString(cursor.getColumnIndex("alerts"));
		// The full List<WidgetAlert> type lets Gson rebuild each element as a WidgetAlert even
		// though the list's element type is erased.
		alerts = gson.fromJson(jsonAlerts, listAlertType);
	}

	/**
	 * Returns null for a null or empty cursor. Otherwise it rewinds to the first row and builds
	 * one object per row until moveToNext fails, so the cursor ends past its last row.
	 */
	public static List<UserWidgetWithTravelTimeAndAlerts> constructFromCursor(Cursor cursor) {
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		cursor.moveToFirst();

		List<UserWidgetWithTravelTimeAndAlerts> results = new ArrayList<>(cursor.getCount());

		do {

			results.add(new UserWidgetWithTravelTimeAndAlerts(cursor));

		} while (cursor.moveToNext());
		return results;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public UserWidget getUserWidget() {
		return this.userWidget;
	}

	/**
	 * Accepts only a UserWidgetResponse, while the getter returns the wider UserWidget type.
	 */
	public void setUserWidget(UserWidgetResponse userWidget) {
		this.userWidget = userWidget;
	}

	public PersonalTravelTimeWithRouteInformation getTravelTime() {
		return this.travelTime;
	}

	public void setTravelTime(PersonalTravelTimeWithRouteInformation travelTime) {
		this.travelTime = travelTime;
	}

	/**
	 * Needs a non-null widget whose from and to locations and coordinates are set, because each is
	 * dereferenced. A null travel time becomes Gson's null text.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		Gson gson = new Gson();
		cv.put("effectivecostmodel", this.userWidget.getEffectiveCostModel());
		cv.put("fromlat", this.userWidget.getFrom().getCoordinates().getLatitude());
		cv.put("fromlong", this.userWidget.getFrom().getCoordinates().getLongitude());
		cv.put("fromname", this.userWidget.getFrom().getTextDescription());
		cv.put("language", this.userWidget.getLanguage());
		cv.put("modalities", gson.toJson(this.userWidget.getModalities()));
		cv.put("routingcostmodel", this.userWidget.getRoutingCostModel());
		cv.put("tolat", this.userWidget.getTo().getCoordinates().getLatitude());
		cv.put("tolong", this.userWidget.getTo().getCoordinates().getLongitude());
		cv.put("toname", this.userWidget.getTo().getTextDescription());
		if (this.userWidget.getDate() != null) {
			cv.put("startdate", this.userWidget.getDate().getTime());
		}
		cv.put("vialocations", gson.toJson(this.userWidget.getViaLocations()));
		cv.put("traveltime", gson.toJson(this.travelTime));
		cv.put("widgetid", this.userWidget.getId());
		cv.put("name", this.userWidget.getDisplayName());

		/*
		alerts
		 */
		if (alerts != null) {
			cv.put("alerts", gson.toJson(this.alerts));
		} else {
			// A null alert list is stored as an empty string instead of JSON text.
			cv.put("alerts", "");
		}

		return cv;
	}
}
