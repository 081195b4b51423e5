// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;

public class GetLocationsMsAction extends ServerMsAction<List<String>> {

    private String country;

    public GetLocationsMsAction(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
