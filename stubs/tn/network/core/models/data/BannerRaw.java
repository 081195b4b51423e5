// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

/** Image and link of a remarketing banner. */
public class BannerRaw {

    private String imageUrl;
    private String url;

    /** The full address of the banner image. */
    public String getImageFullUrl() {
        return imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
