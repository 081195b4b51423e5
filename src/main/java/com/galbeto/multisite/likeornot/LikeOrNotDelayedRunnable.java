package com.galbeto.multisite.likeornot;

/**
 * Shows the initial loading state when a page request has not brought any user shortly after it
 * was made.
 */
class LikeOrNotDelayedRunnable implements Runnable {

    private final LikeOrNotPresenterImpl presenter;

    LikeOrNotDelayedRunnable(LikeOrNotPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.likeOrNotUsers.isEmpty()) {
            presenter.view.showInitialLoading(true);
        }
    }
}
