// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import tn.network.core.models.data.flirtcast.FlirtCastCategory;
import tn.network.core.models.data.flirtcast.FlirtCastSubject;

public class FlirtCastMs {

    private String subject;
    private String message;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FlirtCastMs(FlirtCastSubject subject, FlirtCastCategory category) {
        this.subject = subject.getSubjectText();
        this.message = category.getMessageText();
    }
}
