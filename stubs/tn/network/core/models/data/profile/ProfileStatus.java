// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.profile;

public class ProfileStatus {

    private boolean online;
    private boolean recentlyOnline;
    private boolean isNew;

    public boolean isOnline() {
        return online;
    }

    public void setOnlineStatus(boolean online) {
        this.online = online;
    }

    public boolean isRecentlyOnline() {
        return recentlyOnline;
    }

    public void setRecentlyOnlineStatus(boolean recentlyOnline) {
        this.recentlyOnline = recentlyOnline;
    }

    public boolean isNew() {
        return isNew;
    }
}
