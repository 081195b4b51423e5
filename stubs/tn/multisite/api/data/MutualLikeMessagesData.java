// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import java.util.List;

public class MutualLikeMessagesData {

    private List<String> messagesList;

    public List<String> getMessagesList() {
        return messagesList;
    }
}
