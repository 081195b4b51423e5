// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import java.util.List;

/** Upload state of the Facebook photos sent to the server. */
public class PhotoUploadStatusData {

    private List<PhotoUploadStatus> uploadStatus;

    public static class PhotoUploadStatus {
        private boolean uploaded;
        private String fbPhotoId;

        public boolean isUploaded() {
            return uploaded;
        }

        public String getFbPhotoId() {
            return fbPhotoId;
        }
    }

    public List<PhotoUploadStatus> getUploadStatus() {
        return uploadStatus;
    }
}
