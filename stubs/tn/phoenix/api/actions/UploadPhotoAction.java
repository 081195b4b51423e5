// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import android.graphics.Bitmap;

import tn.network.core.models.data.Photo;

/** Uploads a photo of the own member. */
public class UploadPhotoAction extends ServerAction<Photo> {

    private Bitmap photo;
    private String fileName;
    private String origin;

    public UploadPhotoAction(Bitmap photo, String fileName, String origin) {
        this.photo = photo;
        this.fileName = fileName;
        this.origin = origin;
    }
}
