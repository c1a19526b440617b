/*
 * Pairs a widget with its travel time and converts the pair to and from flat SQLite rows.
 * toContentValues splits the widget's origin and destination into latitude, longitude and name
 * columns, and stores modalities, via locations and the travel time as JSON text.
 * constructFromCursor reverses this row by row, rebuilding a UserWidgetResponse and wrapping it
 * with its parsed travel time. Both methods must agree on the column names and the JSON shapes. A
 * selection flag travels with the object but is neither stored nor serialized.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A widget list item that's also used for storage on the device.
 */
public class UserWidgetGetWidget {
	@SerializedName(value = "W")
	UserWidgetResponse userWidget;
	@SerializedName(value = "TT")
	PersonalTravelTimeWithRouteInformation travelTime;
	/**
	 * Transient, so Gson skips it, and toContentValues never writes it; wrappers read back from
	 * rows always start unselected.
	 */
	private transient boolean selected;

	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public UserWidgetResponse getUserWidget() {
		return this.userWidget;
	}

	public PersonalTravelTimeWithRouteInformation getTravelTime() {
		return this.travelTime;
	}

	public void setUserWidget(UserWidgetResponse userWidget) {
		this.userWidget = userWidget;
	}

	public void setTravelTime(PersonalTravelTimeWithRouteInformation travelTime) {
		this.travelTime = travelTime;
	}

	/**
	 * Requires a non-null widget whose from and to locations and their coordinates are set, since
	 * each one is dereferenced. The travel time may be null, in which case Gson stores the JSON
	 * null text.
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
		// A null date leaves startdate out of the row. For example, a date at 1000 ms is written
		// as 1000 and read back by constructFromCursor as the same Date.
		if (this.userWidget.getDate() != null) {
			cv.put("startdate", this.userWidget.getDate().getTime());
		}
		cv.put("vialocations", gson.toJson(this.userWidget.getViaLocations()));
		cv.put("traveltime", gson.toJson(this.travelTime));
		cv.put("widgetid", this.userWidget.getId());
		cv.put("name", this.userWidget.getDisplayName());
		return cv;
	}

	/**
	 * Returns null, not an empty list, for a null or empty cursor. Otherwise it steps forward from
	 * the cursor's current position, so a cursor still before its first row is read from row 0
	 * through the last, with one wrapper per row.
	 */
	public static List<UserWidgetGetWidget> constructFromCursor(Cursor cursor) {
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		cursor.moveToNext();
		Gson gson = new Gson();
		List<UserWidgetGetWidget> results = new ArrayList<UserWidgetGetWidget>(cursor.getCount());
		// Gson needs these full generic types because the element type of List is erased at
		// runtime; they let the stored JSON come back as Strings and Location objects.
		Type listStringType = new TypeToken<List<String>>() {
		}.getType();
		Type listLocationType = new TypeToken<List<Location>>() {
		}.getType();
		do {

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
			// Zero is treated as no start date, which matches rows written without one.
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

			UserWidgetGetWidget userWidgetWrapper = new UserWidgetGetWidget();
			// The travel time JSON is parsed into the concrete class, so stored null text gives a
			// null travel time.
			userWidgetWrapper.setTravelTime(gson.fromJson(
					cursor.getString(cursor.getColumnIndex("traveltime")),
					PersonalTravelTimeWithRouteInformation.class));
			userWidgetWrapper.setUserWidget(widget);
			results.add(userWidgetWrapper);
		} while (cursor.moveToNext());
		return results;
	}
}
