// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.okhttp;

/** The value of one request parameter. */
public interface ParamValue<T> {

    T get();
}
