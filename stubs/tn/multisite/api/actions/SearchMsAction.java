// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.multisite.api.data.SearchDataMs;
import tn.multisite.api.data.UserMs;

public class SearchMsAction extends ServerMsAction<List<UserMs>> {

    private SearchDataMs searchData;
    private int page;
    private boolean likeDislikeSearch;

    public SearchMsAction(SearchDataMs searchData, int page) {
        this.searchData = searchData;
        this.page = page;
    }

    public boolean isLikeDislikeSearch() {
        return likeDislikeSearch;
    }
}
