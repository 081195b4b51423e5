// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class RemovePhotoMsAction extends ServerMsAction<Object> {

    private int photoId;

    public RemovePhotoMsAction(int photoId) {
        this.photoId = photoId;
    }

    public int getPhotoId() {
        return photoId;
    }
}
