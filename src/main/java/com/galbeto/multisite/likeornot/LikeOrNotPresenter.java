/*
 * Operations a like-or-not screen calls on its presenter: state save and restore, event
 * registration, profile loading and moving between users.
 */
package com.galbeto.multisite.likeornot;

import android.os.Bundle;

public interface LikeOrNotPresenter {
    void restoreState(Bundle bundle);
    void register();
    void unregister();
    void updateView();
    void requestProfiles();
    void onShown();

    void stopLoading();

    void advance();

    void reset();

    void saveState(Bundle outState);

}
