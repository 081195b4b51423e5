// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

public class RemovePhotoAction extends ServerAction<Object> {

    private String photoId;

    public RemovePhotoAction(String photoId) {
        this.photoId = photoId;
    }
}
