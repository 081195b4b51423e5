// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

public class UserLikedData {

    private boolean likeMatched;

    public boolean isLikeMatched() {
        return likeMatched;
    }

    public void setIsLikeMatched(boolean likeMatched) {
        this.likeMatched = likeMatched;
    }
}
