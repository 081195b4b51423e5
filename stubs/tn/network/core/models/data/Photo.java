// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

/** A member's photo in its sizes. */
public class Photo {

    private String photoId;
    private String previewUrl;
    private String avatarUrl;
    private String fullSizeUrl;
    private boolean primary;
    private FaceCoordinates coords;

    /** Where the face is on the photo. */
    public static class FaceCoordinates {
        public int x;
        public int y;
        public int w;
        public int h;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getFullSizeUrl() {
        return fullSizeUrl;
    }

    public void setFullSizeUrl(String fullSizeUrl) {
        this.fullSizeUrl = fullSizeUrl;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setIsPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setCoords(FaceCoordinates coords) {
        this.coords = coords;
    }
}
