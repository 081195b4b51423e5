// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public class LinkMs {

    private String link;

    public String getLink() {
        return link;
    }
}
