package com.galbeto.multisite.ui.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The communications pager: private chats on page 0, chat rooms on page 1, titled from the
 * fragment's tabTitles. The pages are the fragments the host finds under the pager's switcher
 * tags.
 */
class ChatPagerAdapter extends FragmentPagerAdapter {

    private final CommunicationsFragment fragment;

    ChatPagerAdapter(CommunicationsFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? fragment.getPrivateChatsFragment() : fragment.getChatRoomsFragment();
    }

    @Override
    public int getCount() {
        return fragment.getTabCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getString(fragment.tabTitles[position]);
    }
}
