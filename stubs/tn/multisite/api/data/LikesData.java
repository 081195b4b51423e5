// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import java.util.List;
import java.util.Map;

/**
 * One page of like ids. leftItems and countItems are keyed by GetProfileLikes.LikesType.getTypeName().
 */
public class LikesData {

    private List<String> whoILike;
    private List<String> whoLikedMe;
    private List<String> matches;
    private Map<String, Integer> leftItems;
    private Map<String, Integer> countItems;

    public List<String> getWhoILike() {
        return whoILike;
    }

    public List<String> getWhoLikedMe() {
        return whoLikedMe;
    }

    public List<String> getMatches() {
        return matches;
    }

    public Map<String, Integer> getLeftItems() {
        return leftItems;
    }

    public Map<String, Integer> getCountItems() {
        return countItems;
    }
}
