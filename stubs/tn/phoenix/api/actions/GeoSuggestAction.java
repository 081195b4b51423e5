// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.LocationsData;

/** Locations matching what the member typed. */
public class GeoSuggestAction extends ServerAction<LocationsData> {

    private String address;
    private String countryCode;

    public GeoSuggestAction(String address, String countryCode) {
        this.address = address;
        this.countryCode = countryCode;
    }
}
