// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;

public class LookupAddressMsAction extends ServerMsAction<List<String>> {

    private String address;
    private String countryCode;

    public LookupAddressMsAction(String address, String countryCode) {
        this.address = address;
        this.countryCode = countryCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
