// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api;

import com.google.gson.Gson;

import tn.network.core.okhttp.HttpJson;

/** The Gson the SDK reads and writes its data with. */
public class GsonConfig {

    public static Gson getDefault() {
        return HttpJson.gson();
    }
}
