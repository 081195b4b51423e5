// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.network.core.models.data.flirtcast.FlirtCastCategory;
import tn.network.core.models.data.flirtcast.FlirtCastSubject;

public class GetFlirtcastTextsMsAction extends ServerMsAction<GetFlirtcastTextsMsAction.FlirtcastTexts> {

    public static class FlirtcastTexts {

        private List<FlirtCastCategory> categories;
        private List<FlirtCastSubject> subjects;

        public List<FlirtCastCategory> getCategories() {
            return categories;
        }

        public List<FlirtCastSubject> getSubjects() {
            return subjects;
        }
    }
}
