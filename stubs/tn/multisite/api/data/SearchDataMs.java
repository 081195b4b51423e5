// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import tn.network.core.models.data.profile.Gender;

public class SearchDataMs {

    private Gender gender;
    private String countryCode;
    private String location;
    private int startAge;
    private int endAge;
    private boolean withPhoto;
    private boolean online;
    private boolean newMembers;
    private int distance;
    private String profession;

    public Gender getGender() {
        return gender;
    }

    public int getDistance() {
        return distance;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    public void setEndAge(int endAge) {
        this.endAge = endAge;
    }

    public void setWithPhoto(boolean withPhoto) {
        this.withPhoto = withPhoto;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setNewMembers(boolean newMembers) {
        this.newMembers = newMembers;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
