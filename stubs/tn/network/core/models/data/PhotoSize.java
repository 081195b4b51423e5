// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

/** Photo sizes, smallest first. */
public enum PhotoSize {

    SMALL, NORMAL, LARGE
}
