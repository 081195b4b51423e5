// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import java.util.List;

public class LocationsData {

    private List<String> locations;

    public void setLocations(List<String> locations) {
        this.locations = locations;
    }
}
