// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import android.os.Parcel;
import android.os.Parcelable;

import tn.network.core.okhttp.HttpJson;

public class RemarketingBanner implements Parcelable {

    private BannerRaw raw;

    public BannerRaw getRaw() {
        return raw;
    }

    public void setRaw(BannerRaw raw) {
        this.raw = raw;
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

    public static final Creator<RemarketingBanner> CREATOR = new Creator<RemarketingBanner>() {
        @Override
        public RemarketingBanner createFromParcel(Parcel source) {
            try {
                Class<?> type = Class.forName(source.readString());
                return (RemarketingBanner) HttpJson.gson().fromJson(source.readString(), type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public RemarketingBanner[] newArray(int size) {
            return new RemarketingBanner[size];
        }
    };
}
