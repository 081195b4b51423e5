// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.MailMessageMs;

public class SendInternalMailMsAction extends ServerMsAction<SendInternalMailMsAction.SentMail> {

    private MailMessageMs message;

    public SendInternalMailMsAction(MailMessageMs message) {
        this.message = message;
    }

    public static class SentMail {

        private String messageId;

        public String getMessageId() {
            return messageId;
        }
    }
}
