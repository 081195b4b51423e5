// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public class UserPhotoMs {

    private int photoId;
    private String thumbnailUrl;
    private String fullsizeUrl;

    public int getPhotoId() {
        return photoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getFullsizeUrl() {
        return fullsizeUrl;
    }
}
