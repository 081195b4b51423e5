// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.network.core.models.data.Photo;

public class FbUploadPhotosMsAction extends ServerMsAction<Object> {

    private String fbUserId;
    private List<Photo> photos;

    public FbUploadPhotosMsAction(String fbUserId, List<Photo> photos) {
        this.fbUserId = fbUserId;
        this.photos = photos;
    }
}
