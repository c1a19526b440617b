package be.landeto.commons.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This file represents the TrafficLengthHistory object. It contains a list of
 * all TrafficLengthHistoryItems. Practically it's list of the traffic length over time.
 *
 */
public class TrafficLengthHistory extends ErrorBase implements Parcelable {

    /**
     * A fixed UID keeps Java-serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = 3156983048160868710L;

    @SerializedName("TLHI")
    private List<TrafficLengthHistoryItem> mHistoryItems = new ArrayList<>();

    /**
     * @return the list with TrafficLengthHistoryItem containing the traffic length over time.
     */
    public List<TrafficLengthHistoryItem> getHistoryItems() {
        return mHistoryItems;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order must match the Parcel constructor: list, exception, user error. Changing one side
        // alone misreads every later field.
        dest.writeList(mHistoryItems);
        dest.writeSerializable(ApplicationException);
        dest.writeString(UserError);

    }

    /**
     * The field initializer runs before this body, so readList appends into an empty, non-null
     * list.
     */
    TrafficLengthHistory(Parcel in) {

        in.readList(mHistoryItems, TrafficLengthHistoryItem.class.getClassLoader());
        // readSerializable gives null when null was written, so a missing exception round-trips as
        // null.
        ApplicationException = (Exception) in.readSerializable();
        UserError = in.readString();
    }

    public static Parcelable.Creator<TrafficLengthHistory> CREATOR = new Parcelable.Creator<TrafficLengthHistory>() {

        @Override
        public TrafficLengthHistory createFromParcel(Parcel in) {

            return new TrafficLengthHistory(in);
        }

        @Override
        public TrafficLengthHistory[] newArray(int size) {

            return new TrafficLengthHistory[size];
        }
    };

    /**
     * This TrafficLengthHistoryItem object represents the traffic length on a specific time.
     *
     */
    public class TrafficLengthHistoryItem implements Serializable {

        /**
         * The time of the current {@link TrafficLengthHistoryItem}.
         */
        @SerializedName("T")
        public String TimeStamp;

        /**
         * The traffic length of the current {@link TrafficLengthHistoryItem}.
         */
        @SerializedName("TL")
        public double TrafficLength;


        /**
         * writeList parcels each item through Java serialization, so this class must stay
         * Serializable and keep this UID.
         */
        private static final long serialVersionUID = 9184074563293624059L;

        public TrafficLengthHistoryItem() {
        }
    }
}
