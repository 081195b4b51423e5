/*
 * Relays card stack swipe callbacks to the fragment. Drags highlight the like or skip button, and
 * a release clears both. A dismissal either rebuilds the stack when the card actions have a reload
 * pending, or records a skip for left directions and a like otherwise. In that second case it
 * removes the user from the fragment's list and installs a fresh adapter over the remaining users.
 */
package com.galbeto.sdk.module.likebook.fragment;

import com.galbeto.sdk.events.actions.LikeEvent;
import com.galbeto.sdk.events.actions.SkipEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.widget.cardstack.SwipeDirection;
import com.galbeto.sdk.ui.widget.cardstack.SwipeListener;

class CardStackListener extends SwipeListener {
  final LikeOrNotFragment fragment;

  CardStackListener(LikeOrNotFragment fragment, int duration) {
    super(duration);
    this.fragment = fragment;
  }

  @Override
  public boolean onRelease(SwipeDirection dir, float ratio) {
    fragment.onCardSwiped(SwipeDirection.DIRECTION_NONE);
    return super.onRelease(dir, ratio);
  }

  @Override
  public boolean onDrag(SwipeDirection dir, float x, float y) {
    fragment.onCardSwiped(dir);
    return super.onDrag(dir, x, y);
  }

  @Override
  public void onCardDismissed(int position, SwipeDirection dir) {
    boolean reloadData = fragment.cardActions.isReloadPending();
    if (reloadData) {
      fragment.reloadStack(fragment.cardActions.shouldReloadData());
    } else {
      fragment.cardActions.setButtonsEnabled(true);
      // currentIndex counts cards consumed; it is saved with the state, and showLikeOrNotUsers
      // uses it to skip users already seen.
      fragment.currentIndex++;

      // Only the two left directions count as a skip; every other direction is tracked and posted
      // as a like.
      if (dir == SwipeDirection.DIRECTION_TOP_LEFT || dir == SwipeDirection.DIRECTION_BOTTOM_LEFT) {
        fragment.application4.getAnalyticsManager().trackEvent(GATracking.Category.BOTTOM_MENU_SKIP_PROFILE,
            GATracking.Action.CLICK, GATracking.Label.SKIP_BUTTON);
        fragment.application4.getEventBus().post(new SkipEvent());
      } else {
        fragment.application4.getAnalyticsManager().trackEvent(GATracking.Category.BOTTOM_MENU_LIKE,
            GATracking.Action.CLICK, GATracking.Label.LIKE_BUTTON);
        fragment.application4.getEventBus().post(new LikeEvent());
      }

      if (fragment.adapter != null) fragment.adapter.reset();
      if (!fragment.users.isEmpty()) {
        // position indexes the same list the adapter was built over, because the adapter holds the
        // fragment's users list itself.
        fragment.users.remove(position);
        // The new adapter has no presenter and no motivation, so the next top card gets neither
        // the tutorial nor the upload prompt.
        fragment.cardStack.setAdapter(fragment.createAdapter(null, false));
        fragment.presenter.onShown();
      }
      fragment.resetActions();
    }
  }
}
