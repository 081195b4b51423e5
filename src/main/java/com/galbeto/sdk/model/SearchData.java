package com.galbeto.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import tn.network.core.models.data.profile.Gender;

/**
 * Search criteria: gender, age range, distance, location and country, the online / new / all
 * switches and the advanced parameters.
 */
public class SearchData implements Parcelable {

    private Gender gender;
    private int startAge;
    private int endAge;
    private int distance;
    private String location;
    private String countryCode;
    private boolean online;
    private boolean onlyNew;
    private boolean searchAll;
    private Map<String, String> advancedParams;
    public SearchData() {
    }

    protected SearchData(Parcel in) {
        gender = (Gender) in.readSerializable();
        startAge = in.readInt();
        endAge = in.readInt();
        distance = in.readInt();
        location = in.readString();
        countryCode = in.readString();
        online = in.readInt() != 0;
        onlyNew = in.readInt() != 0;
        searchAll = in.readInt() != 0;
        advancedParams = in.readHashMap(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(gender);
        dest.writeInt(startAge);
        dest.writeInt(endAge);
        dest.writeInt(distance);
        dest.writeString(location);
        dest.writeString(countryCode);
        dest.writeInt(online ? 1 : 0);
        dest.writeInt(onlyNew ? 1 : 0);
        dest.writeInt(searchAll ? 1 : 0);
        dest.writeMap(advancedParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchData> CREATOR = new Creator<SearchData>() {
        @Override
        public SearchData createFromParcel(Parcel in) {
            return new SearchData(in);
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };

    /**
     * A copy of these criteria.
     */
    public SearchData getClone() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new SearchData(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchData)) {
            return false;
        }
        SearchData that = (SearchData) o;
        return gender == that.gender && startAge == that.startAge && endAge == that.endAge
                && distance == that.distance && online == that.online && onlyNew == that.onlyNew
                && searchAll == that.searchAll && equal(location, that.location)
                && equal(countryCode, that.countryCode) && equal(advancedParams, that.advancedParams);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = gender != null ? gender.hashCode() : 0;
        result = 31 * result + startAge;
        result = 31 * result + endAge;
        result = 31 * result + distance;
        return 31 * result + (location != null ? location.hashCode() : 0);
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getStartAge() {
        return startAge;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    public int getEndAge() {
        return endAge;
    }

    public void setEndAge(int endAge) {
        this.endAge = endAge;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOnlyNew() {
        return onlyNew;
    }

    public void setOnlyNew(boolean onlyNew) {
        this.onlyNew = onlyNew;
    }

    public boolean isSearchAll() {
        return searchAll;
    }

    public void setSearchAll(boolean searchAll) {
        this.searchAll = searchAll;
    }

    public Map<String, String> getAdvancedParams() {
        return advancedParams;
    }

    public void setAdvancedParams(Map<String, String> advancedParams) {
        this.advancedParams = advancedParams;
    }
}
