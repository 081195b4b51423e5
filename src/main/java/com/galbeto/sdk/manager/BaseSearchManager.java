package com.galbeto.sdk.manager;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Holds the profiles found by the search.
 */
public abstract class BaseSearchManager {

    public abstract List<Profile> getProfiles();
}
