// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import java.util.List;

/** State of the flirtcast form of a search answer: seconds until the next flirtcast, and its messages. */
public class FlirtcastForm {

    private int cooldown;
    private List<String> messages;

    public int getCooldown() {
        return cooldown;
    }

    public List<String> getMessages() {
        return messages;
    }
}
