// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.event;

/**
 * Posted when the install referrer brought a user key (ukey) with it.
 */
public class UKeyReceivedEvent {

    private final String userKey;

    public UKeyReceivedEvent(String userKey) {
        this.userKey = userKey;
    }
}
