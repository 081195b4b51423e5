// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.LikeOrNotGalleryData;
import tn.network.core.models.data.PhotoSize;

public class LikeOrNotGalleryAction extends ServerAction<LikeOrNotGalleryData> {

    private PhotoSize photoSize;

    public LikeOrNotGalleryAction(PhotoSize photoSize) {
        this.photoSize = photoSize;
    }
}
