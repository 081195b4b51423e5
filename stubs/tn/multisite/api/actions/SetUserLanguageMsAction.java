// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class SetUserLanguageMsAction extends ServerMsAction<Object> {

    private String language;

    public SetUserLanguageMsAction(String language) {
        this.language = language;
    }
}
