// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import java.util.ArrayList;
import java.util.HashMap;

/** The values each profile property can take, by property key. */
public class ProfilePropertyDictionaries extends HashMap<String, ProfilePropertyDictionaries.PropertyArray> {

    public static class PropertyArray extends ArrayList<Property> {
    }
}
