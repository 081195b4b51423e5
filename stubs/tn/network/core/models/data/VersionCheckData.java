// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

/** The oldest app version the server still serves. */
public class VersionCheckData {

    private int minAppVersion;

    public int getMinAppVersion() {
        return minAppVersion;
    }
}
