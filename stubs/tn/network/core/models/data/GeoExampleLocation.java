// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

/** An example of a location as the server expects it typed. */
public class GeoExampleLocation {

    private String exampleLocation;

    public String getExampleLocation() {
        return exampleLocation;
    }
}
