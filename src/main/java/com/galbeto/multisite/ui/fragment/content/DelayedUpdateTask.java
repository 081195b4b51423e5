package com.galbeto.multisite.ui.fragment.content;

/**
 * Scrolls the likes grid back to the top.
 */
class DelayedUpdateTask implements Runnable {

    final WhoLikedMeFragment fragment;

    DelayedUpdateTask(WhoLikedMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.gridView != null) {
            fragment.gridView.smoothScrollToPosition(0);
        }
    }
}
