// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import java.util.Date;

import tn.network.core.models.data.profile.Profile;

/** A member who liked the own member, and when. Two entries are equal when their members are. */
public class WhoLikedMeUser {

    private Profile profile;
    private Date time;
    private boolean unread;

    /** The id of the member who liked. */
    public String getId() {
        return profile == null ? null : profile.getId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WhoLikedMeUser && getId() != null && getId().equals(((WhoLikedMeUser) o).getId());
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

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
