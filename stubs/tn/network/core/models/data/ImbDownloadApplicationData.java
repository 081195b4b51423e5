// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

/** Where to get an application the app promotes. */
public class ImbDownloadApplicationData {

    private String downloadingUrl;
    private String marketUrl;
    private String referrer;
    private String bundle;

    public String getDownloadingUrl() {
        return downloadingUrl;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getBundle() {
        return bundle;
    }
}
