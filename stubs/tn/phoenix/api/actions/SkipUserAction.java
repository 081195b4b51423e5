// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.LikeOrNotGalleryData;

/** Passes on a member in the like-or-not gallery. */
public class SkipUserAction extends ServerAction<LikeOrNotGalleryData> {

    private String userId;

    public SkipUserAction(String userId) {
        this.userId = userId;
    }
}
