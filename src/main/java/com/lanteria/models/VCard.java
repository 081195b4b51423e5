package com.lanteria.models;

import android.content.Context;

import com.google.android.maps.GeoPoint;
import com.lanteria.R;

import java.util.List;
import java.util.Map;

/**
 * Profile data of a member as the server sends it (UserManager.parseUserInfo). Gender is "m" or
 * "f"; target gender is the server's number (1 male, 2 female); birth date is "yyyy-MM-dd";
 * distance is -1 when unknown.
 */
public class VCard {

	private String screenName;
	private String email;
	private String mobileNumber;
	private int age;
	private String birthDate;
	private String country;
	private String city;
	private String gender;
	private boolean paid;
	private String photoUrl;
	private boolean online;
	private boolean recentlyOnline;
	private int onlineFrom = -1;
	private int photoCount;
	private int targetGender;
	private boolean winked;
	private Integer distance = -1;
	private String desc;
	private GeoPoint location;
	private int[] lifestyleOptions;
	private int[] personality;
	private Map<String, Integer> aboutMe;
	private Map<String, List<Integer>> aboutMeMultiple;

	public VCard() {
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * "City, Country", or whichever of the two is known.
	 */
	public String getLocationString() {
		boolean hasCity = city != null && city.length() > 0;
		boolean hasCountry = country != null && country.length() > 0;
		if (hasCity && hasCountry)
			return city + ", " + country;
		if (hasCity)
			return city;
		return hasCountry ? country : "";
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public boolean isMale() {
		return "m".equalsIgnoreCase(gender);
	}

	public boolean isFemale() {
		return "f".equalsIgnoreCase(gender);
	}

	public String getSexString(Context context) {
		if (isMale())
			return context.getString(R.string.male);
		if (isFemale())
			return context.getString(R.string.female);
		return "";
	}

	public String getSexAgeString(Context context) {
		String sex = getSexString(context);
		if (age <= 0)
			return sex;
		return sex.length() > 0 ? sex + ", " + age : String.valueOf(age);
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isRecentlyOnline() {
		return recentlyOnline;
	}

	public void setRecentlyOnline(boolean recentlyOnline) {
		this.recentlyOnline = recentlyOnline;
	}

	public int getOnlineFrom() {
		return onlineFrom;
	}

	public void setOnlineFrom(int onlineFrom) {
		this.onlineFrom = onlineFrom;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getTargetGender() {
		return targetGender;
	}

	public void setTargetGender(int targetGender) {
		this.targetGender = targetGender;
	}

	/**
	 * Registration sends target gender 2 for women (RegisterUserActivity, FacebookManager).
	 */
	public boolean isTargetGenderFemale() {
		return targetGender == 2;
	}

	public boolean isWinked() {
		return winked;
	}

	public void setWinked(boolean winked) {
		this.winked = winked;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	public int[] getLifestyleOptions() {
		return lifestyleOptions;
	}

	public void setLifestyleOptions(int[] lifestyleOptions) {
		this.lifestyleOptions = lifestyleOptions;
	}

	public int[] getPersonality() {
		return personality;
	}

	public void setPersonality(int[] personality) {
		this.personality = personality;
	}

	public Map<String, Integer> getAboutMe() {
		return aboutMe;
	}

	public void setAboutMe(Map<String, Integer> aboutMe) {
		this.aboutMe = aboutMe;
	}

	public Map<String, List<Integer>> getAboutMeMultiple() {
		return aboutMeMultiple;
	}

	public void setAboutMeMultiple(Map<String, List<Integer>> aboutMeMultiple) {
		this.aboutMeMultiple = aboutMeMultiple;
	}
}
