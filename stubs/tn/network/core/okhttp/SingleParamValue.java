// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.okhttp;

/** A request parameter with a single value. */
public class SingleParamValue<T> implements ParamValue<T> {

    private final T value;

    public SingleParamValue(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
