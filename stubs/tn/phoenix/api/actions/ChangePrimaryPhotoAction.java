// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

public class ChangePrimaryPhotoAction extends ServerAction<Object> {

    private String photoId;

    public ChangePrimaryPhotoAction(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoId() {
        return photoId;
    }
}
