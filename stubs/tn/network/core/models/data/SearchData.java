// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/** A page of search results. */
public class SearchData {

    private List<Profile> users;
    private FlirtcastForm flirtcastForm;

    public List<Profile> getUsers() {
        return users;
    }

    public void setUsers(List<Profile> users) {
        this.users = users;
    }

    public FlirtcastForm getFlirtcastForm() {
        return flirtcastForm;
    }
}
