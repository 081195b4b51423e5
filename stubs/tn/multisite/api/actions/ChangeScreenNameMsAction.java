// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class ChangeScreenNameMsAction extends ServerMsAction<Object> {

    private String screenName;

    public ChangeScreenNameMsAction(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
