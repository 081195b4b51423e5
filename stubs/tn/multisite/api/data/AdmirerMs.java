// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

/**
 * A visit to the own profile. time is in seconds; incognito is 1 for a hidden visitor.
 */
public class AdmirerMs {

    private String sender;
    private long time;
    private int incognito;

    public String getSender() {
        return sender;
    }

    public long getTime() {
        return time;
    }

    public int getIncognito() {
        return incognito;
    }
}
