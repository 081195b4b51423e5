// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import java.util.List;

public class LikeOrNotGalleryData {

    private List<LikeOrNotUser> userGallery;

    public void setUserGallery(List<LikeOrNotUser> userGallery) {
        this.userGallery = userGallery;
    }
}
