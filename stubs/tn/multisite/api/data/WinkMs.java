// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

/**
 * A wink received; time is in seconds.
 */
public class WinkMs {

    private String sender;
    private long time;

    public String getSender() {
        return sender;
    }

    public long getTime() {
        return time;
    }
}
