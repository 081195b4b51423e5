package com.galbeto.multisite.events;

import java.util.ArrayList;
import java.util.List;

import tn.multisite.api.data.ProfileMs;

/**
 * Posted once a page of internal mail is read: the users of the page, each carrying its messages
 * with the current user. The requested user id is set when one conversation was asked for (it is
 * being read).
 */
public class MailListEvent {

    private String requestedUserId;
    private final List<ProfileMs> profiles = new ArrayList<ProfileMs>();
    private final List<String> ids = new ArrayList<String>();

    public void setRequestedUserId(String requestedUserId) {
        this.requestedUserId = requestedUserId;
    }

    public String getRequestedUserId() {
        return requestedUserId;
    }

    public void addProfile(ProfileMs profile) {
        profiles.add(profile);
    }

    public void addId(String id) {
        ids.add(id);
    }

    public List<ProfileMs> getProfiles() {
        return profiles;
    }

    public List<String> getIds() {
        return ids;
    }
}
