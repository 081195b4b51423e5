// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.flirtcast;

import java.util.List;

/** A flirtcast category with its preset messages; the chosen one is the selected message. */
public class FlirtCastCategory {

    private String title;
    private List<FlirtCastMessage> messages;
    private int selectedMessage;

    /** The text of the selected message. */
    public String getMessageText() {
        return messages.get(selectedMessage).getMessage();
    }

    @Override
    public String toString() {
        return title;
    }

    public static class FlirtCastMessage {
        private String message;

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return message;
        }
    }

    public List<FlirtCastMessage> getMessages() {
        return messages;
    }

    public void setSelectedMessage(int selectedMessage) {
        this.selectedMessage = selectedMessage;
    }
}
