/*
 * Matches screen reused as three like tabs: liked you, mutual likes and you liked. The third tab
 * comes from the navigator's liked-by-me fragment and the others from the base class. Match and
 * like events cause no action here.
 */
package com.lanteria.ui.c;

import android.support.v4.app.Fragment;

import com.lanteria.R;
import com.galbeto.multisite.events.LikeEvent;
import com.galbeto.multisite.events.MatchEvent;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.fragment.MatchesFragment;

public class LikesTabsFragment extends MatchesFragment {

    /**
     * Position of R.string.you_liked in likesTabTitles; it must change whenever that array's order
     * changes.
     */
    private final int youLikedTabIndex = 2;

    private int[] likesTabTitles = {R.string.liked_you, R.string.mutual_likes, R.string.you_liked};

    @Override
    protected int[] getTabTitles() {
        return likesTabTitles;
    }

    @Override
    protected Fragment createTabFragment(int position) {
        Fragment item;
        if (position == youLikedTabIndex) {
            // Treats the navigator as a FragmentMediator; any other navigator type makes this cast
            // throw ClassCastException.
            item = ((FragmentMediator) getNavigator()).getLikedByMeFragment();
        } else {
            item = super.createTabFragment(position);
        }
        return item;
    }

    @Override
    public void onEvent(MatchEvent event) {

    }

    @Override
    public void onEvent(LikeEvent event) {

    }
}
