// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class SetPrimaryPhotoMsAction extends ServerMsAction<Object> {

    private String photoId;

    public SetPrimaryPhotoMsAction(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoId() {
        return photoId;
    }
}
