// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import android.os.Parcel;
import android.os.Parcelable;

import tn.network.core.okhttp.HttpJson;

/** One value of a profile property (or a report reason): its id and its shown title. */
public class Property implements Parcelable {

    private String id;
    private String title;

    public Property(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public Property() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written as its class name and its JSON, so a subclass comes back as itself. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(HttpJson.gson().toJson(this));
    }

    public static final Creator<Property> CREATOR = new Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel source) {
            try {
                Class<?> type = Class.forName(source.readString());
                return (Property) HttpJson.gson().fromJson(source.readString(), type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Property[] newArray(int size) {
            return new Property[size];
        }
    };
}
