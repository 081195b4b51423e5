package com.galbeto.multisite.events.chat;

import java.util.List;
import java.util.Map;

import tn.network.core.models.data.profile.Profile;

/**
 * Posted when the profiles of several users were loaded at once (user id -> profile).
 */
public class ChatMessageReadEvent {

    private final List<String> userIds;
    private final Map<String, Profile> profiles;

    public ChatMessageReadEvent(List<String> userIds, Map<String, Profile> profiles) {
        this.userIds = userIds;
        this.profiles = profiles;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public Map<String, Profile> getProfiles() {
        return profiles;
    }
}
