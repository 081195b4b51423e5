// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

public class SafeModeSettings {

    private boolean available;
    private SafeMode mode;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public SafeMode getMode() {
        return mode;
    }

    public void setMode(SafeMode mode) {
        this.mode = mode;
    }
}
