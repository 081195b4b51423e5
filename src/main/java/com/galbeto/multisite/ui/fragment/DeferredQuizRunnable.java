/*
 * Runs the pending quiz or tutorials later, but only if SearchFragment is still added to its
 * activity by then.
 */
package com.galbeto.multisite.ui.fragment;

class DeferredQuizRunnable implements Runnable {
    final SearchFragment searchFragment;

    DeferredQuizRunnable(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void run() {
        if (searchFragment.isAdded()) {
            searchFragment.runQuiz();
        }
    }
}
