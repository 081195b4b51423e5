/*
 * Activities screen split into two tabs, notifications and quiz requests, shown in a ViewPager
 * with a CounterTabLayout. TabsPagerAdapter reads tabTitles for the page count and titles, and
 * calls back into createTabFragment for each page.
 */
package com.lanteria.ui.c;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanteria.R;
import com.galbeto.multisite.quiz.QuizInvitesFragment;
import com.galbeto.sdk.ui.fragments.ActivitiesFragment;
import com.galbeto.sdk.ui.widget.CounterTabLayout;

public class QuizTabsFragment extends ActivitiesFragment {

    private final int notificationsTabIndex = 0;
    private final int quizTabIndex = 1;

    /**
     * Package-private so TabsPagerAdapter can read it. Its length sets the page count, and its
     * order must match the two tab index constants.
     */
    int[] tabTitles = {R.string.navigation_notification_center, R.string.quiz_request};

    private CounterTabLayout tabLayout;
    private ViewPager viewPager;
    private Fragment quizFragment;

    @Override
    protected void setupContent() {

        // The child fragment manager makes the tab fragments belong to this fragment.
        TabsPagerAdapter adapter = new TabsPagerAdapter(this, getChildFragmentManager());

        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        tabLayout = (CounterTabLayout) getView().findViewById(R.id.indicator);
        tabLayout.setupWithViewPager(viewPager);
    }

    protected Fragment getQuizFragment() {
        // Reuses a fragment already tagged QuizInvitesFragment in fragmentManager and otherwise
        // creates a new one; the field is overwritten on every call.
        quizFragment = fragmentManager.findFragmentByTag("QuizInvitesFragment");
        if (quizFragment == null) {
            quizFragment = new QuizInvitesFragment();
        }
        return quizFragment;
    }

    Fragment createTabFragment(int position) {
        Fragment item = null;
        // Any position other than 0 or 1 returns null.
        switch (position) {
            case notificationsTabIndex:
                item = getListFragment();
                break;
            case quizTabIndex:
                item = getQuizFragment();
                break;
        }
        return item;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
