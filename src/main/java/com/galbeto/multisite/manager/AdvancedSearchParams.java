package com.galbeto.multisite.manager;

import java.util.Map;

/**
 * The advanced search parameters as they are stored (as JSON) in the preferences.
 */
class AdvancedSearchParams {

    private final transient PreferencesManagerMs preferences;

    Map<String, String> params;

    AdvancedSearchParams(PreferencesManagerMs preferences, Map<String, String> params) {
        this.preferences = preferences;
        this.params = params;
    }
}
