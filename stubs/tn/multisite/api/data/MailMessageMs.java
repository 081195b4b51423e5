// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

/**
 * An internal mail message; time is in seconds. screenName is the recipient screen name on sending.
 */
public class MailMessageMs {

    private String id;
    private String sender;
    private String recipient;
    private int time;
    private String body;
    private String subject;
    private MailType type;
    private MailFolder mailFolder;
    private boolean unread;
    private boolean fromAdmin;
    private String replyId;
    private String screenName;

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public int getTime() {
        return time;
    }

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    public MailType getType() {
        return type;
    }

    public MailFolder getMailFolder() {
        return mailFolder;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(MailType type) {
        this.type = type;
    }

    public void setMailFolder(MailFolder mailFolder) {
        this.mailFolder = mailFolder;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setFromAdmin(boolean fromAdmin) {
        this.fromAdmin = fromAdmin;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public enum MailType {
        DEFAULT,
        AUTO_REPLY,
        FLIRTCAST,
        FROM_ADMIN,
        ICE_BREAKER,
        PROMO,
        WINK
    }

    public enum MailFolder {
        INBOX,
        SENT,
        TRASH
    }
}
