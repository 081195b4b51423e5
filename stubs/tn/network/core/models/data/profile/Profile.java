// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tn.network.core.models.data.AnalyticsData;
import tn.network.core.models.data.MailMessagePhoenix;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.ProfilePropertyDictionaries;
import tn.network.core.models.data.Property;
import tn.network.core.models.data.SafeModeSettings;
import tn.network.core.okhttp.HttpJson;

/** A member's profile as the Phoenix API gives it. Two profiles are equal when their ids are. */
public class Profile implements Cloneable, Parcelable {

    private String id;
    private String jid;
    private String login;
    private String email;
    private Date birthday;
    private Gender gender;
    private int age;
    private String description;
    private Geo geo = new Geo();
    private ProfileStatus status;
    private Marks marks;
    private LookingFor lookingFor;
    private List<Photo> photos;
    private Photo primaryPhoto;
    private int photoCount;
    private Buttons buttons;
    private boolean paid;
    private boolean vip;
    private boolean communicateForFree;
    private boolean userAdmin;
    private boolean blockedUser;
    private boolean reportedUser;
    private boolean trusted;
    private boolean scammer;
    private boolean inited;
    private boolean stickersAvailable;
    private boolean photoChatAvailable;
    private long lastVisit;
    private SafeModeSettings safeModeSettings;
    private ProfileActivity activity;
    private ActivityHistory activityHistory;
    private ActivityCounters activityCounters;
    private List<String> awards;
    private ProfilePropertyDictionaries dictionaries;
    private AnalyticsData analyticsData;
    private transient List<MailMessagePhoenix> messages;
    private Property build;
    private Property children;
    private Property drink;
    private Property eyeColor;
    private Property hairColor;
    private Property height;
    private Property weight;
    private Property maritalStatus;
    private Property smoke;
    private Property religion;
    private Property income;
    private Property race;
    private Property education;
    private Property sexualOrientation;
    private Property profession;
    private Property pierced;
    private Property living;
    private Property tattoo;

    public void setCity(String city) {
        geo.setCity(city);
    }

    public void setCountry(String country) {
        geo.setCountry(country);
    }

    public void setCountryCode(String countryCode) {
        geo.setCountryCode(countryCode);
    }

    public String getCountryCode() {
        return geo.getCountryCode();
    }

    /** Makes the photo with this id, among the profile's photos, the primary one. */
    public void setPrimaryPhoto(String photoId) {
        if (photos != null) {
            for (Photo photo : photos) {
                photo.setIsPrimary(photoId.equals(photo.getPhotoId()));
                if (photo.isPrimary()) {
                    primaryPhoto = photo;
                }
            }
        }
    }

    public boolean hasPhotos() {
        return photoCount > 0 || (photos != null && !photos.isEmpty());
    }

    /** City and country as one line, leaving out the empty parts. */
    public String getLocationString() {
        StringBuilder sb = new StringBuilder();
        if (geo != null) {
            if (geo.getCity() != null && !geo.getCity().isEmpty()) {
                sb.append(geo.getCity());
            }
            if (geo.getCountry() != null && !geo.getCountry().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(geo.getCountry());
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Profile)) {
            return false;
        }
        return id != null && id.equals(((Profile) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public Profile clone() {
        try {
            return (Profile) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Geo {
        private String city;
        private String country;
        private String countryCode;
        private double distanceToMe;
        private double latitude;
        private double longitude;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public double getDistanceToMe() {
            return distanceToMe;
        }

        public void setDistanceToMe(double distanceToMe) {
            this.distanceToMe = distanceToMe;
        }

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

    public static class LookingFor {
        private Gender gender;
        private int ageFrom;
        private int ageTo;
        private String country;
        private String location;

        public Gender getGender() {
            return gender;
        }

        public void setGender(Gender gender) {
            this.gender = gender;
        }

        public int getAgeFrom() {
            return ageFrom;
        }

        public void setAgeFrom(int ageFrom) {
            this.ageFrom = ageFrom;
        }

        public int getAgeTo() {
            return ageTo;
        }

        public void setAgeTo(int ageTo) {
            this.ageTo = ageTo;
        }

        public String getCountry() {
            return country;
        }

        public String getLocation() {
            return location;
        }
    }

    /** Marks the server puts on a profile. */
    public static class Marks {
        private Mark freeCommunication;

        public Mark getFreeCommunication() {
            return freeCommunication;
        }
    }

    public static class Mark {
        private boolean show;

        public boolean isShow() {
            return show;
        }
    }

    /** Unread counters of the own profile. */
    public static class ActivityCounters {
        public int mail;
    }

    public static class ActivityHistory {
        private List<ActivityHistoryItem> list = new ArrayList<>();

        public List<ActivityHistoryItem> getList() {
            return list;
        }

        public static class ActivityHistoryItem {
            public String action;
            public int isNew;
            public String type;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    public ProfileStatus getStatus() {
        return status;
    }

    public void setStatus(ProfileStatus status) {
        this.status = status;
    }

    public Marks getMarks() {
        return marks;
    }

    public void setMarks(Marks marks) {
        this.marks = marks;
    }

    public LookingFor getLookingFor() {
        return lookingFor;
    }

    public void setLookingFor(LookingFor lookingFor) {
        this.lookingFor = lookingFor;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public Photo getPrimaryPhoto() {
        return primaryPhoto;
    }

    public void setPrimaryPhoto(Photo primaryPhoto) {
        this.primaryPhoto = primaryPhoto;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public Buttons getButtons() {
        return buttons;
    }

    public void setButtons(Buttons buttons) {
        this.buttons = buttons;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setIsPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isCommunicateForFree() {
        return communicateForFree;
    }

    public void setCommunicateForFree(boolean communicateForFree) {
        this.communicateForFree = communicateForFree;
    }

    public boolean isUserAdmin() {
        return userAdmin;
    }

    public void setIsUserAdmin(boolean userAdmin) {
        this.userAdmin = userAdmin;
    }

    public boolean isBlockedUser() {
        return blockedUser;
    }

    public void setBlockedUser(boolean blockedUser) {
        this.blockedUser = blockedUser;
    }

    public boolean isReportedUser() {
        return reportedUser;
    }

    public void setReportedUser(boolean reportedUser) {
        this.reportedUser = reportedUser;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public boolean isScammer() {
        return scammer;
    }

    public void setIsScammer(boolean scammer) {
        this.scammer = scammer;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isStickersAvailable() {
        return stickersAvailable;
    }

    public void setStickersAvailable(boolean stickersAvailable) {
        this.stickersAvailable = stickersAvailable;
    }

    public boolean isPhotoChatAvailable() {
        return photoChatAvailable;
    }

    public void setPhotoChatAvailable(boolean photoChatAvailable) {
        this.photoChatAvailable = photoChatAvailable;
    }

    public long getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(long lastVisit) {
        this.lastVisit = lastVisit;
    }

    public SafeModeSettings getSafeModeSettings() {
        return safeModeSettings;
    }

    public void setSafeModeSettings(SafeModeSettings safeModeSettings) {
        this.safeModeSettings = safeModeSettings;
    }

    public ProfileActivity getActivity() {
        return activity;
    }

    public void setActivity(ProfileActivity activity) {
        this.activity = activity;
    }

    public ActivityHistory getActivityHistory() {
        return activityHistory;
    }

    public void setActivityHistory(ActivityHistory activityHistory) {
        this.activityHistory = activityHistory;
    }

    public ActivityCounters getActivityCounters() {
        return activityCounters;
    }

    public void setActivityCounters(ActivityCounters activityCounters) {
        this.activityCounters = activityCounters;
    }

    public List<String> getAwards() {
        return awards;
    }

    public void setAwards(List<String> awards) {
        this.awards = awards;
    }

    public ProfilePropertyDictionaries getDictionaries() {
        return dictionaries;
    }

    public AnalyticsData getAnalyticsData() {
        return analyticsData;
    }

    public List<MailMessagePhoenix> getMessages() {
        return messages;
    }

    public void setMessages(List<MailMessagePhoenix> messages) {
        this.messages = messages;
    }

    public Property getBuild() {
        return build;
    }

    public void setBuild(Property build) {
        this.build = build;
    }

    public Property getChildren() {
        return children;
    }

    public void setChildren(Property children) {
        this.children = children;
    }

    public Property getDrink() {
        return drink;
    }

    public void setDrink(Property drink) {
        this.drink = drink;
    }

    public Property getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(Property eyeColor) {
        this.eyeColor = eyeColor;
    }

    public Property getHairColor() {
        return hairColor;
    }

    public void setHairColor(Property hairColor) {
        this.hairColor = hairColor;
    }

    public Property getHeight() {
        return height;
    }

    public void setHeight(Property height) {
        this.height = height;
    }

    public Property getWeight() {
        return weight;
    }

    public void setWeight(Property weight) {
        this.weight = weight;
    }

    public Property getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Property maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Property getSmoke() {
        return smoke;
    }

    public void setSmoke(Property smoke) {
        this.smoke = smoke;
    }

    public Property getReligion() {
        return religion;
    }

    public void setReligion(Property religion) {
        this.religion = religion;
    }

    public Property getIncome() {
        return income;
    }

    public void setIncome(Property income) {
        this.income = income;
    }

    public Property getRace() {
        return race;
    }

    public void setRace(Property race) {
        this.race = race;
    }

    public Property getEducation() {
        return education;
    }

    public void setEducation(Property education) {
        this.education = education;
    }

    public Property getSexualOrientation() {
        return sexualOrientation;
    }

    public void setSexualOrientation(Property sexualOrientation) {
        this.sexualOrientation = sexualOrientation;
    }

    public Property getProfession() {
        return profession;
    }

    public void setProfession(Property profession) {
        this.profession = profession;
    }

    public Property getPierced() {
        return pierced;
    }

    public void setPierced(Property pierced) {
        this.pierced = pierced;
    }

    public Property getLiving() {
        return living;
    }

    public void setLiving(Property living) {
        this.living = living;
    }

    public Property getTattoo() {
        return tattoo;
    }

    public void setTattoo(Property tattoo) {
        this.tattoo = tattoo;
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

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            try {
                Class<?> type = Class.forName(source.readString());
                return (Profile) HttpJson.gson().fromJson(source.readString(), type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
