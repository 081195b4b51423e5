// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public class IncognitoModeSettings {

    private boolean enabled;
    private boolean available;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setStatus(boolean enabled) {
        this.enabled = enabled;
    }
}
