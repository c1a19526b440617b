/*
 * Holds a list of personal travel times parsed from JSON under key "LI" and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must stay
 * symmetric. The list is written as one value and read back into the list created by the field
 * initializer, and CREATOR rebuilds instances through that constructor.
 */
package be.landeto.commons.http.model.traveltimes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MobirouteTraveltimeOverview implements Parcelable{

	public static Parcelable.Creator<MobirouteTraveltimeOverview> CREATOR = new Creator<MobirouteTraveltimeOverview>() {

		@Override
		public MobirouteTraveltimeOverview createFromParcel(Parcel source) {
			return new MobirouteTraveltimeOverview(source);
		}

		@Override
		public MobirouteTraveltimeOverview[] newArray(int size) {
			return new MobirouteTraveltimeOverview[size];
		}

	};

	/**
	 * Starts as an empty ArrayList so the Parcel constructor has a list to fill, since readList
	 * adds to the list it is given rather than replacing it.
	 */
	@SerializedName("LI")
	List<PersonalTravelTime> PersonalRoutes = new ArrayList<PersonalTravelTime>();

	public List<PersonalTravelTime> getPersonalRoutes() {
		return PersonalRoutes;
	}

	public void setPersonalRoutes(List<PersonalTravelTime> personalRoutes) {
		PersonalRoutes = personalRoutes;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		// Elements go through Parcel's generic value writing, which accepts PersonalTravelTime
		// because it is Serializable.
		parcel.writeList(this.PersonalRoutes);
	}
	MobirouteTraveltimeOverview(Parcel parcel){
		parcel.readList(this.PersonalRoutes, PersonalTravelTime.class.getClassLoader());
	}
}
