// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.messages;

import tn.network.core.models.data.profile.Profile;

/** Server notice with the own member's new unread counters. */
public class CountersMessage {

    private Profile.ActivityCounters counters;

    public Profile.ActivityCounters getCounters() {
        return counters;
    }
}
