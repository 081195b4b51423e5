// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import android.graphics.Bitmap;

/**
 * Uploads one photo; the bitmap travels as a base64 JPEG in the request body.
 */
public class UploadPhotoMsAction extends ServerMsAction<Object> {

    private Bitmap photo;
    private boolean primary;

    public UploadPhotoMsAction(Bitmap photo, boolean primary) {
        this.photo = photo;
        this.primary = primary;
    }
}
