// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import java.util.List;

/** Uploads photos of the member's Facebook albums. */
public class FacebookPhotoUploadAction extends ServerAction<Object> {

    private List<String> photoIds;
    private String accessToken;
    private long facebookUserId;

    public FacebookPhotoUploadAction(List<String> photoIds, String accessToken, long facebookUserId) {
        this.photoIds = photoIds;
        this.accessToken = accessToken;
        this.facebookUserId = facebookUserId;
    }
}
