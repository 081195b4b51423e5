// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public class AddressMs {

    private String countryCode;
    private String city;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }
}
