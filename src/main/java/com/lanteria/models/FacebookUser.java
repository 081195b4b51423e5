package com.lanteria.models;

/**
 * A Facebook user as the Graph API answers it (id, name, gender, link, locale).
 */
public class FacebookUser {
	public String id;
	public String name;
	public String gender;
	public String link;
	public String locale;
}
