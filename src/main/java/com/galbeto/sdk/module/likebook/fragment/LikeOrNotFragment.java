/*
 * Hosts the like-or-not screen. The presenter loads users and calls the view methods, and
 * showLikeOrNotUsers keeps only unseen users and builds a LikeOrNotAdapter over the shared users
 * list. After each dismissal, CardStackListener advances currentIndex and rebuilds the adapter.
 * LikeOrNotCardActions supplies the like and skip buttons, which are activated, deactivated and
 * re-enabled as loading and empty states change. The presenter is registered from onStart to
 * onStop, and currentIndex survives recreation through the saved bundle.
 */
package com.galbeto.sdk.module.likebook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;

import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.multisite.likeornot.LikeOrNotView;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.module.likebook.adapter.LikeOrNotAdapter;
import com.galbeto.sdk.module.likebook.callbacks.LikeBookCallback;
import com.galbeto.sdk.module.likebook.callbacks.LikeOrNotHost;
import com.galbeto.sdk.module.likebook.callbacks.LikeOrNotLoadListener;
import com.galbeto.sdk.module.likebook.view.IconSet;
import com.galbeto.sdk.module.likebook.view.LikeOrNotCardActions;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.widget.cardstack.CardStack;
import com.galbeto.sdk.ui.widget.cardstack.SwipeDirection;
import com.galbeto.sdk.ui.widget.cardstack.SwipeListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.LikeOrNotUser;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class LikeOrNotFragment extends BaseDrawerFragment
    implements LikeOrNotView,LikeOrNotLoadListener, LikeBookCallback, LikeOrNotHost {
  private static final String TAG = LikeOrNotFragment.class.getSimpleName();
  CardStack cardStack;
  LikeOrNotCardActions cardActions;

  DatingApplication application4;
  LikeOrNotPresenter presenter;
  LikeOrNotAdapter adapter;
  private AppCompatTextView userInfoHeader;

  private final String lastUserIndexKey = "extras_last_user_index";
  List<LikeOrNotUser> users = new ArrayList<>();
  int currentIndex = 0;

  private final int swipeDuration = 500;
  /**
   * Created at field initialisation with a 300 ms duration, separate from the 500 ms swipeDuration
   * used for delayed reloads.
   */
  private SwipeListener swipeListener = new CardStackListener(this, 300);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    application4 = (DatingApplication) getContext().getApplicationContext();

    // The presenter is created by the site settings provider with this fragment as its view, then
    // restores its saved state.
    presenter = ((DatingApplicationMS)getApp()).getSettingsProvider().createLikeOrNotPresenter(this);
    presenter.restoreState(savedInstanceState);

    preloadImages();
  }

  /**
   * Runs only for a loaded, unpaid profile, warming Picasso with the membership icons. Any gender
   * other than FEMALE, including null, gets the male set.
   */
  private void preloadImages() {
    Profile profile = application4.getUserManager().getOwnProfile();
    if (profile == null || profile.isPaid()) {
      return;
    }

    int[] icons;
    Gender gender = profile.getGender();
    if (Gender.FEMALE.equals(gender)) {
      icons = IconSet.MEMBERSHIP.getFemaleIcons();
    } else {
      icons = IconSet.MEMBERSHIP.getMaleIcons();
    }

    for (int icon : icons) {
      Picasso.with(application4).load(icon).a(new PreloadCallback(this));
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    setHasOptionsMenu(false);
    getApp().getAnalyticsManager().trackPage(GATracking.Pages.LIKE_OR_NOT);

    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();

    presenter.register();
  }

  @Override
  public void onResume() {
    super.onResume();

    presenter.updateView();
    presenter.stopLoading();
    resetActions();
  }

  @Override
  public void onStop() {
    super.onStop();

    presenter.unregister();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (cardActions != null) {
      // A reload requested by the actions but not yet applied is applied before deactivating.
      if (cardActions.isReloadPending()) reloadStack(cardActions.shouldReloadData());
      cardActions.deactivate();
    }
  }

  final void resetActions() {
    if (cardActions != null) {
      cardActions.setButtonsEnabled(true);
      cardActions.resume();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // restoreProfile reads this value back.
    outState.putInt(lastUserIndexKey, currentIndex);
    presenter.saveState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void restoreProfile(Bundle args) {
    // Bundle.getInt returns 0 when the key is absent; with null args, currentIndex keeps its
    // value.
    if (args != null) currentIndex = args.getInt(lastUserIndexKey);
  }

  @Override
  protected int getLayoutId() {
    return LayoutResources.fragment_card_like_or_not;
  }

  @Override
  protected GATracking.Pages getTrackingPage() {
    return GATracking.Pages.LIKE_OR_NOT;
  }

  @Override
  public String getMenuName() {
    return "LIKE_OR_NOT";
  }

  @Override
  protected boolean shouldIgnoreStatusBar() {
    return true;
  }

  @Override
  public boolean isHomeEnabled() {
    return false;
  }

  @Override
  public String getTitle() {
    return getString(StringResourceIds.side_navigation_like_or_not);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initViews(view);
  }

  private void initViews(View view) {
    cardStack = (CardStack) view.findViewById(ViewIds.card_container);
    cardStack.setStackMargin(getResources().getDimensionPixelSize(DimenIds.LikeOrNot_CardStackItem_StackMargin));
    cardStack.setSwipeListener(swipeListener);
    cardActions = (LikeOrNotCardActions) view.findViewById(ViewIds.like_or_not_actions);
    cardActions.setCallback(this);
    cardActions.getLikeButton().setOnClickListener(new LikeClickListener(this));
    cardActions.getSkipButton().setOnClickListener(new SkipClickListener(this));

    userInfoHeader = (AppCompatTextView) view.findViewById(ViewIds.user_info_header);
  }

  @Override
  public void showLikeOrNotUsers(List<LikeOrNotUser> users) {
    // When cards were already consumed and none remain unseen, more profiles are requested.
    // Example: currentIndex 20 with 20 users requests more; currentIndex 5 with 20 users shows
    // items 5 to 19. With currentIndex 0 and an empty list, the empty view is shown.
    if (currentIndex > 0 && currentIndex >= users.size()) {
      presenter.requestProfiles();
    } else {
      setLoading2(false);

      this.users.clear();
      this.users.addAll(users.subList(currentIndex, users.size()));
      if (!this.users.isEmpty()) {

        if (cardActions != null) {
          cardActions.activate();
          cardActions.setButtonsEnabled(true);
        }
        // Upload motivation is allowed only when exactly 20 unseen users are shown.
        cardStack.setAdapter(createAdapter(null, this.users.size() == 20));
      } else {
        showEmptyView();
      }
    }
  }

  /**
   * Replaces the adapter field and registers this fragment as its callback. The header shows the
   * top user's name, a comma and the age with no space between them. It is empty when a presenter
   * is passed.
   */
  LikeOrNotAdapter createAdapter(LikeOrNotPresenter presenter, boolean showMotivation) {
    adapter = new LikeOrNotAdapter(application4.getApplicationContext(), users, this, presenter, showMotivation);
    adapter.setListener(this);
    if (users.size() > 0) {
      LikeOrNotUser it = adapter.getUser(0);
      String text = presenter != null ? "" : it.getName() + "," + it.getAge();
      userInfoHeader.setText(text);
    }
    return adapter;
  }

  @Override
  public void setLoading(boolean loading) {
    // While the list is empty, the progress bar shows whatever the loading flag is.
    if (users.isEmpty()) {
      setLoading2(true);
    }

    if (cardActions != null) {
      if (loading) {
        cardActions.setButtonsEnabled(false);

        // Starting a load disables the buttons, and also swiping when cards exist. Finishing
        // defers re-enabling by 500 ms through ReloadRunnable.
        if (!users.isEmpty()) cardStack.setSwipeEnabled(false);
      } else {

        cardActions.postDelayed(new ReloadRunnable(this), swipeDuration);
      }
    }
    if (loading) {
      getApp().getEventBus().post(AnalyticsEvents.loadingStarted());
    } else {
      getApp().getEventBus().post(AnalyticsEvents.loadingFinished());
    }
  }

  @Override
  public void showEmptyState(boolean show) {
    if (show) {
      showEmptyView();
    } else {
      hideEmptyView();
    }
  }

  private void showEmptyView() {
    if (cardActions != null) cardActions.deactivate();
    // Requires the fragment's view to exist, as does hideEmptyView.
    getView().findViewById(ViewIds.empty_view).setVisibility(View.VISIBLE);
  }

  private void hideEmptyView() {
    if (cardActions != null) cardActions.activate();
    getView().findViewById(ViewIds.empty_view).setVisibility(View.GONE);
  }

  @Override
  public void showInitialLoading(boolean loading) {
    if (loading) {

      if (cardActions != null) cardActions.deactivate();
      setLoading2(true);
    } else {

      if (cardActions != null) cardActions.activate();
      setLoading2(false);
    }
    // After toggling the actions and progress directly, this also runs setLoading for the buttons,
    // swiping and analytics.
    setLoading(loading);
  }

  private void setLoading2(boolean loading) {
    View view = getView();
    if (view != null) {
      // INVISIBLE keeps the swapped views' layout space; nothing happens once the view is gone.
      view.findViewById(ViewIds.progress_bar).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
      view.findViewById(ViewIds.user_info_header).setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
      cardActions.setVisibility(!loading ? View.VISIBLE : View.INVISIBLE);
    }
  }

  @Override
  public void setBusy(boolean b) {
    // Hands the flag to ReloadDataRunnable after swipeDuration.
    getView().postDelayed(new ReloadDataRunnable(this, b), swipeDuration);
  }

  //region [[ LikeBookCallback ]]
  @Override
  public void onDataChanged() {
    cardActions.showHint();
  }
  //endregion [[ LikeBookCallback ]]

  @Override
  public void showPaywall() {
    application4.getPaymentManager().showPayment(PaymentZone.LIKE_OR_NOT_BANNER);
    application4.getPaymentManager().setPaymentSource(GATracking.Label.PAYMENT_FROM_LIKE_OR_NOT);
  }

  @Override
  public void showProfile(LikeOrNotUser user) {
    getNavigator().openProfile(getApp().getUserManager().convertUser(user));
  }

  @Override
  public void getTopMarginOffset() {
    // Re-enables the actions, opens the banner paywall, then resets the presenter.
    resetActions();
    showPaywall();
    presenter.reset();
  }

  @Override
  public void processIntent() {
    resetActions();
    application4.getFragmentMediator().openNextScreen();
  }

  @Override
  public void onDataCleared() {
    // Both views exist only between initViews and onDestroy.
    if (cardActions != null && userInfoHeader != null) {
      cardActions.clear();
      userInfoHeader.setText("");
    }
  }

  @Override
  public void showPreviousUser() {

  }

  @Override
  public void reloadStack(boolean reloadData) {
    // Presenter loading stops only when data reload is requested. The stack is rebuilt every time
    // from the current users list, with no tutorial or prompt.
    if (reloadData) presenter.stopLoading();
    resetActions();
    cardStack.setAdapter(createAdapter(null, false));
  }

  @Override
  public void showUserAt(int position, boolean negativeFeedback) {

  }

  void onCardSwiped(SwipeDirection dir) {
    // Ignored while swiping is disabled during loading.
    boolean available = cardStack.isSwipeEnabled();
    if (!available) {
      return;
    }

    // A release clears both highlights and unpauses the adapter. Left or right drags highlight
    // skip or like and pause the adapter, so card taps are not clicks mid-drag.
    if (dir == SwipeDirection.DIRECTION_NONE) {
      cardActions.getLikeButton().setSelected(false);
      cardActions.getSkipButton().setSelected(false);
      if (adapter != null) adapter.setPaused(false);
    }

    if (dir == SwipeDirection.DIRECTION_TOP_LEFT || dir == SwipeDirection.DIRECTION_BOTTOM_LEFT) {
      cardActions.getLikeButton().setSelected(false);
      cardActions.getSkipButton().setSelected(true);
      if (adapter != null) adapter.setPaused(true);
    }
    if (dir == SwipeDirection.DIRECTION_TOP_RIGHT || dir == SwipeDirection.DIRECTION_BOTTOM_RIGHT) {
      cardActions.getLikeButton().setSelected(true);
      cardActions.getSkipButton().setSelected(false);
      if (adapter != null) adapter.setPaused(true);

    }
  }

  //region [[ LikeOrNotHost ]]
  @Override
  public void onTouch(MotionEvent event) {
    cardStack.handleTouchEvent(event);
  }
  //endregion [[ LikeOrNotHost ]]

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops references held over the fragment's life and empties the users list the adapter
    // shares.
    cardStack = null;
    cardActions = null;
    users.clear();
    presenter = null;
    adapter = null;
    userInfoHeader = null;
  }

  @Override
  public boolean onBackPressed() {
    // Closes the open drawer if there is one, otherwise navigates back; the press is reported as
    // handled either way.
    if (isBackAvailable()) {
      closeDrawer();
    } else {
      getNavigator().navigateBack();
    }
    return true;
  }

  private boolean isBackAvailable() {
    return isDrawerOpen();
  }

}
