// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import tn.network.core.models.data.profile.Profile;

/** A member the own member liked back (a match). Two entries are equal when their members are. */
public class MatchesUser {

    private Profile profile;
    private boolean unread;

    /** The id of the matched member. */
    public String getId() {
        return profile == null ? null : profile.getId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MatchesUser && getId() != null && getId().equals(((MatchesUser) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
