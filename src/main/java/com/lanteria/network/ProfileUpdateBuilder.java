/*
 * Holds an editable copy of a user's profile and turns it into a profile-update request URL.
 * fillIn copies fields from the user's VCard and clears the dirty state. Setters change fields and
 * mark the builder dirty, with separate flags for the about-me, lifestyle and personality
 * sections. construct then appends each set field as a query parameter. The dirty callback fires
 * only when the overall dirty state flips.
 */
package com.lanteria.network;

import android.net.Uri;

import com.brivavik.utils.Utils;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;
import com.lanteria.UserManager;
import com.lanteria.models.LifestyleGroup;
import com.lanteria.models.LocalizableItem;
import com.lanteria.models.User;
import com.lanteria.models.VCard;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileUpdateBuilder {
	private final String 	TAG 	  	  = "EditProfileActivity";
	
	/**
	 * The Date constructor adds 1900 to its year, but this class treats getYear() as the calendar
	 * year itself, so in construct this default reads as year 1980, month index 1 (February), day
	 * 1.
	 */
	final		 Date 	  defaultBirthdate = new Date(1980, 1, 1);
	
	/**
	 * Three slots per lifestyle group, indexed group * 3 + pos; only fillIn sets this array.
	 */
	private 	 int[] 	  lifestyle 	= null;
	private 	 int[] 	  personality 	= null;
	
	String 		 password 		= null;
	String 		 chatUpLine 	= null;
	Date 		 birthday 		= null;
	String 		 screenname		= null;
	
	/**
	 * Both about-me maps stay null until fillIn finds them in the VCard, and the put and get
	 * methods need them non-null.
	 */
	Map<String, Integer> aboutMeParams;
	Map<String, List<Integer>> aboutMeMultipleParams;
	
	final StringBuilder builder = new StringBuilder();
	/**
	 * Pairs from addParam build up here and are never cleared, so they appear in every later
	 * construct.
	 */
	private final StringBuilder extraParams = new StringBuilder();
	
	boolean 	 dirty 			 = false;
	private boolean dirtyLifestyle	 = false;
	private boolean dirtyPersonality = false;
	private boolean dirtyAboutMe 	 = false;
	private boolean dirtyAboutMeMultiple = false;
	private boolean filled 		 	 = false;
	
	private DateFormat dateFormat;
	
	public ProfileUpdateBuilder() {
		dateFormat = new DateFormat() {
			
			@Override
			public Date parse(String string, ParsePosition position) {
				Date result = null;
				
				try {
					int cur = position.getIndex();
					
					final int year = Integer.valueOf(string.substring(cur, cur + 4));
					cur += 4; 
					cur++; // skip separator
					
					final int month = Integer.valueOf(string.substring(cur, cur + 2));
					cur += 2; 
					cur++; // skip separator
					
					final int day = Integer.valueOf(string.substring(cur, cur + 2));
					cur += 2;
					
					position.setIndex(cur);
					
					result = new Date(year, month - 1, day);
				} catch (Exception ex) {
					// The position index stays unchanged on this path, so DateFormat.parse(String)
					// throws ParseException and fillIn falls back to its own copy of the default.
					result = new Date(defaultBirthdate.getYear(), defaultBirthdate.getMonth(), defaultBirthdate.getDate());
				}
				
				return result;
			}
			
			@Override
			public StringBuffer format(Date date, StringBuffer buffer, FieldPosition field) {
				// Subtracting 1900 lets the platform formatter, which reads getYear() as an
				// offset, print the real year; the caller's date is changed during the call and
				// then restored.
				date.setYear(date.getYear() - 1900);
				buffer.append(android.text.format.DateFormat.format("MMM dd, yyyy", date));
				date.setYear(date.getYear() + 1900);
				
				return buffer;
			}
		};
	}
	
	public void fillIn(User user) {
		filled = true;
		
		final VCard vCard = user.getVCard();
		
		if (vCard.getScreenName() != null)
			screenname = vCard.getScreenName();
		
		if (vCard.getLifestyleOptions() != null)
			lifestyle = vCard.getLifestyleOptions().clone();
		
		if (vCard.getPersonality() != null)
			personality = vCard.getPersonality().clone();
		
		chatUpLine = vCard.getDesc();
		try {
			// A null or malformed birth date ends up in the catch below through ParseException.
			birthday = dateFormat.parse(vCard.getBirthDate());
		} catch (ParseException e) {
			Debug.logE(TAG, "ProfileUpdateBuilder: can't parse birthdate: " + vCard.getBirthDate());
			birthday = (Date) defaultBirthdate.clone();
		}
		
		if (vCard.getAboutMe() != null)
			aboutMeParams = new HashMap<String, Integer>(vCard.getAboutMe());
		
		if (vCard.getAboutMeMultiple() != null)
			aboutMeMultipleParams = new HashMap<String, List<Integer>>(vCard.getAboutMeMultiple());
		
		// Loading values is not an edit: this clears every section flag, so construct sends no
		// about-me, lifestyle or personality parameters until one of them is changed.
		setDirty(false);
	}
	
	public void setLifestyleOption(int idx, int[] values) {
		UserManager.setLifestyleSelectedOptions(lifestyle, idx, values);
		setDirty(true);
		dirtyLifestyle = true;
	}
	
	public void setPersonalityOption(int idx, int value) {
		// Requires fillIn to have loaded a personality array from the VCard.
		personality[idx] = value;
		setDirty(true);
		dirtyPersonality = true;
	}
	
	public void setPassword(String password) {
		this.password = password;
		setDirty(true);
	}
	
	public void setBirthday(Date date) {
		birthday = date;
		setDirty(true);
	}
	
	public void addParam(String key, String value) {
		 // Key and value are appended as given; construct's final encodeUrlString call is the only
		 // processing they get.
		 extraParams.append(String.format("&%s=%s", key, value));
	}
	
	public void setChatUpLine(String upline) {
		chatUpLine = upline;
		setDirty(true);
	}
	
	public int[] getLifestyleOptions(int tabIdx) {
		return UserManager.getLifestyleSelectedOptions(lifestyle, tabIdx);
	}
	
	public void setDirty(boolean dirty) {
		// Only transitions act: going clean resets the section flags, and the callback hears each
		// flip once.
		if (dirty != this.dirty) {
			if (dirty == false) {
				dirtyAboutMe = false;
				dirtyAboutMeMultiple = false;
				dirtyLifestyle = false;
				dirtyPersonality = false;
			}
			
			this.dirty = dirty;
			if (dirtyCallback != null)
				dirtyCallback.callback(this.dirty);
		}
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public interface DirtyCallback {
		public void callback(boolean dirty);
	}
	
	DirtyCallback dirtyCallback;
	
	public void setDirtyCallback(DirtyCallback callback) {
		dirtyCallback = callback;
	}
	
	public String construct() {
		// The builder is reused across calls, so it is emptied first.
		builder.setLength(0);
		builder.append(Settings.serverUpdateProfile);
		
		// Screen name, password, birthday and chat-up line are sent whenever they are set,
		// whatever the dirty flags say.
		if (screenname != null && !screenname.equals("")) {
			builder.append(String.format("&screenname=%s", Uri.encode(screenname)));
		}
		
		if (password != null && !password.equals("")) {
			String oldPassword = ComponentManager.getResourceManager().getSavedPassword();
			// The new password is sent twice, as password and check_password, with the saved one
			// as old_password.
			builder.append(String.format("&password=%s&old_password=%s&check_password=%s", Uri.encode(password), Uri.encode(oldPassword), Uri.encode(password)));
		}
		
		if (birthday != null) {
			builder.append("&birthday_year=").append(birthday.getYear());
			// Date months are zero-based, hence the + 1; the year goes out as stored, which is the
			// calendar year.
			builder.append("&birthday_month=").append(birthday.getMonth() + 1);
			builder.append("&birthday_day=").append(birthday.getDate());
		}
		
		if (chatUpLine != null) {
			// encoded here, as encodeUrlString leaves '&', '=' and '+' as they are
			builder.append("&desc=").append(Uri.encode(chatUpLine));
		}		

		// Single-value about-me parameters go out only after putAboutMeParam has changed one.
		if (dirtyAboutMe) {
			for (Map.Entry<String, Integer> param : aboutMeParams.entrySet()) {
				builder.append(String.format("&%s=%d", param.getKey(), param.getValue()));
			}
		}
		
		if (dirtyAboutMeMultiple) {
			for (Map.Entry<String, List<Integer>> entry : aboutMeMultipleParams.entrySet()) {
				if (entry.getValue() != null && entry.getValue().size() != 0) {
					List<Integer> list = entry.getValue();
					// should be NON-Empty list
					builder.append("&").append(entry.getKey()).append("=");
					// A list [3, 5, 9] under key k gives "&k=3,5,9"; null or empty lists are
					// skipped.
					for (int i = 0; i < list.size() - 1; i++) {
						builder.append(list.get(i)).append(",");
					}
					builder.append(list.get(list.size() - 1));
				}
			}
		}		
		
		if (dirtyLifestyle && lifestyle != null) {		
			List<LifestyleGroup> lifestyleRegistry = ComponentManager.getUserManager().getLifestyleGroups();
			
			for (int group = 0; group < lifestyleRegistry.size(); group++) {
				final LifestyleGroup groupEntry = lifestyleRegistry.get(group); 
				
				for (int pos = 0; pos < 3; pos++) {
					// Group index 2 with key g and pos 1 reads lifestyle[7] and appends
					// "&lifestyle[g1]=" with that value, so lifestyle needs three slots for every
					// registry group.
					builder.append(String.format("&lifestyle[%s%d]=%d", groupEntry.key, pos, lifestyle[group * 3 + pos]));
				}
			}
		}
		
		if (dirtyPersonality && personality != null) {
			List<LocalizableItem> personalityRegistry = ComponentManager.getUserManager().getPersonalityRegistry();
			
			for (int idx = 0; idx < personalityRegistry.size(); idx++) {				
				// Personality values are matched to registry keys by index, so the array must be
				// at least as long as the registry.
				builder.append(String.format("&personality[%s]=%d", personalityRegistry.get(idx).key, personality[idx]));					
			}
		}
				
		builder.append(extraParams);
		// The whole string goes through Utils.encodeUrlString once, after every part has been
		// appended.
		return Utils.encodeUrlString(builder.toString());
	}

	public String getChatUpLine() {
		return chatUpLine;
	}

	public Date getBirthday() {
		return birthday;
	}

	public int[] getLifestyle() {
		return lifestyle;
	}

	public int[] getPersonality() {
		return personality;
	}	
	
	public void putAboutMeParam(String key, Integer value) {
		aboutMeParams.put(key, value);
		dirtyAboutMe = true;
		setDirty(true);
	}
	
	public void putAboutMeMultipleParam(String key, List<Integer> value) {
		aboutMeMultipleParams.put(key, value);
		dirtyAboutMeMultiple = true;
		setDirty(true);
	}
	
	public Integer getAboutMeParamValue(String key) {
		return aboutMeParams.get(key);
	}
	
	public List<Integer> getAboutMeMultipleProp(String key) {
		return aboutMeMultipleParams.get(key);
	}
	
	public Integer getAboutMeProp(String key) {
		return aboutMeParams.get(key);
	}

	public boolean isFilled() {
		return filled;
	}
	
	/**
	 * Returns the pending password and clears it, so a second call returns null and later
	 * constructs leave the password out.
	 */
	public String obtainPassword() {
		final String tmp = this.password;
		this.password = null;
		return tmp;
	}
	
	public void setScreenName(String screenName) {
		this.screenname = screenName;
		setDirty(true);
	}
	
	public String getScreenName() {
		return this.screenname;
	}
}
