// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.Map;

public class GetUserInfoTextsMsAction extends ServerMsAction<GetUserInfoTextsMsAction.UserInfoTexts> {

    public static class UserInfoTexts {

        private Map<String, Map<String, String>> aboutProperties;

        public Map<String, Map<String, String>> getAboutProperties() {
            return aboutProperties;
        }
    }
}
