/*
 * Screen operations the like-or-not presenter calls: loading and busy indicators, empty state,
 * paywall, the user list, and showing a given, previous or full profile.
 */
package com.galbeto.multisite.likeornot;

import java.util.List;

import tn.network.core.models.data.LikeOrNotUser;

public interface LikeOrNotView {

    void setLoading(boolean isLoading);

    void showPreviousUser();

    void showEmptyState(boolean showEmpty);

    void showInitialLoading(boolean show);

    void showPaywall();

    void setBusy(boolean busy);

    void showLikeOrNotUsers(List<LikeOrNotUser> profiles);

    void showUserAt(int index, boolean forward);

    void showProfile(LikeOrNotUser user);

}
