// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import java.util.Date;
import java.util.List;
import tn.network.core.models.data.Property;
import tn.network.core.models.data.SafeMode;
import tn.network.core.models.data.profile.Gender;

/**
 * A member as the multisite API gives it. lastVisit is in seconds; splits are the ids of the A/B splits the user is in.
 */
public class UserMs {

    private String id;
    private String screenname;
    private String email;
    private Date birthday;
    private Gender gender;
    private int age;
    private String description;
    private String city;
    private String country;
    private String countryCode;
    private double distance;
    private Coordinates coordinates;
    private boolean online;
    private boolean recentlyOnline;
    private int photoCount;
    private boolean winked;
    private boolean paid;
    private boolean vip;
    private boolean communicateForFree;
    private boolean incognito;
    private boolean likebookPriority;
    private boolean blocked;
    private boolean admin;
    private long lastVisit;
    private int matchingPercent = -1;
    private String photo;
    private String faceCrop;
    private String photoFullsize;
    private List<UserPhotoMs> photos;
    private Gender targetGender;
    private int agePrMin;
    private int agePrMax;
    private SafeMode safeModeStatus;
    private List<String> splits;
    private Property build;
    private Property children;
    private Property drinker;
    private Property eyecol;
    private Property haircol;
    private Property height;
    private Property familystatus;
    private Property smoker;
    private Property religion;
    private Property income;
    private Property race;
    private Property education;
    private Property sexuality;
    private Property profession;
    private List<String> badges;
    private List<Feature> features;
    private IncognitoModeSettings incognitoMode;
    private String paymentHotlinePhone;
    private PaymentType paymentType;
    private String userKey;

    public String getId() {
        return id;
    }

    public String getScreenname() {
        return screenname;
    }

    public String getEmail() {
        return email;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getDescription() {
        return description;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getDistance() {
        return distance;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isRecentlyOnline() {
        return recentlyOnline;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public boolean isWinked() {
        return winked;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isCommunicateForFree() {
        return communicateForFree;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean isLikebookPriority() {
        return likebookPriority;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isAdmin() {
        return admin;
    }

    public long getLastVisit() {
        return lastVisit;
    }

    public int getMatchingPercent() {
        return matchingPercent;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFaceCrop() {
        return faceCrop;
    }

    public String getPhotoFullsize() {
        return photoFullsize;
    }

    public List<UserPhotoMs> getPhotos() {
        return photos;
    }

    public Gender getTargetGender() {
        return targetGender;
    }

    public int getAgePrMin() {
        return agePrMin;
    }

    public int getAgePrMax() {
        return agePrMax;
    }

    public SafeMode getSafeModeStatus() {
        return safeModeStatus;
    }

    public List<String> getSplits() {
        return splits;
    }

    public Property getBuild() {
        return build;
    }

    public Property getChildren() {
        return children;
    }

    public Property getDrinker() {
        return drinker;
    }

    public Property getEyecol() {
        return eyecol;
    }

    public Property getHaircol() {
        return haircol;
    }

    public Property getHeight() {
        return height;
    }

    public Property getFamilystatus() {
        return familystatus;
    }

    public Property getSmoker() {
        return smoker;
    }

    public Property getReligion() {
        return religion;
    }

    public Property getIncome() {
        return income;
    }

    public Property getRace() {
        return race;
    }

    public Property getEducation() {
        return education;
    }

    public Property getSexuality() {
        return sexuality;
    }

    public Property getProfession() {
        return profession;
    }

    public List<String> getBadges() {
        return badges;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public IncognitoModeSettings getIncognitoMode() {
        return incognitoMode;
    }

    public String getPaymentHotlinePhone() {
        return paymentHotlinePhone;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScreenname(String screenname) {
        this.screenname = screenname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setRecentlyOnline(boolean recentlyOnline) {
        this.recentlyOnline = recentlyOnline;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setWinked(boolean winked) {
        this.winked = winked;
    }

    public void setIsPaid(boolean paid) {
        this.paid = paid;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setIsAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoFullsize(String photoFullsize) {
        this.photoFullsize = photoFullsize;
    }

    public void setAgePrMin(int agePrMin) {
        this.agePrMin = agePrMin;
    }

    public void setAgePrMax(int agePrMax) {
        this.agePrMax = agePrMax;
    }

    public void setBuild(Property build) {
        this.build = build;
    }

    public void setChildren(Property children) {
        this.children = children;
    }

    public void setDrinker(Property drinker) {
        this.drinker = drinker;
    }

    public void setEyecol(Property eyecol) {
        this.eyecol = eyecol;
    }

    public void setHaircol(Property haircol) {
        this.haircol = haircol;
    }

    public void setHeight(Property height) {
        this.height = height;
    }

    public void setFamilystatus(Property familystatus) {
        this.familystatus = familystatus;
    }

    public void setSmoker(Property smoker) {
        this.smoker = smoker;
    }

    public void setReligion(Property religion) {
        this.religion = religion;
    }

    public void setIncome(Property income) {
        this.income = income;
    }

    public void setRace(Property race) {
        this.race = race;
    }

    public void setEducation(Property education) {
        this.education = education;
    }

    public void setSexuality(Property sexuality) {
        this.sexuality = sexuality;
    }

    public void setProfession(Property profession) {
        this.profession = profession;
    }

    public static class Coordinates {

        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
