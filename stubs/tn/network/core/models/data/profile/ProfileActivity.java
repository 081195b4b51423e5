// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.profile;

/** The latest activity between the own profile and a member (a wink, a view, a mail). */
public class ProfileActivity {

    private Action action;
    private Type type;
    private boolean isNew;
    private String time;
    private int incognito;

    public enum Action {
        MAIL, WINK, VIEW
    }

    public enum Type {
        INCOMING, OUTGOING
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIncognito() {
        return incognito;
    }

    public void setIncognito(int incognito) {
        this.incognito = incognito;
    }
}
