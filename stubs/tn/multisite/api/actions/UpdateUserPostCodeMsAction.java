// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.AddressMs;

public class UpdateUserPostCodeMsAction extends ServerMsAction<AddressMs> {

    private String countryCode;
    private String postCode;

    public UpdateUserPostCodeMsAction(String countryCode, String postCode) {
        this.countryCode = countryCode;
        this.postCode = postCode;
    }
}
