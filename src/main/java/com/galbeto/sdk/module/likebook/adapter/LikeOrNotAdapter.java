/*
 * Backs a card stack with one card per LikeOrNotUser, each holding a photo pager with one
 * indicator per photo. bindItem decides, per card, between a first-run avatar overlay, a
 * presenter-driven tutorial and a delayed photo-upload prompt. Left and right tap areas are bound
 * only when neither the tutorial nor the prompt is active. Touches go through isClickEvent, which
 * reports a click on ACTION_UP unless paused, and then handleTouch, which forwards the event to
 * the host. selectPage and the two scale animators share currentPage, which reset clears back to
 * -1.
 */
package com.galbeto.sdk.module.likebook.adapter;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.PaymentManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.module.likebook.callbacks.LikeBookCallback;
import com.galbeto.sdk.module.likebook.callbacks.LikeOrNotHost;
import com.galbeto.sdk.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tn.network.core.models.data.LikeOrNotUser;

public class LikeOrNotAdapter extends BaseAdapter {
  /**
   * Animated value range for indicators: the newly selected one runs from maxScale to minScale,
   * and the previous one runs back.
   */
  private final float maxScale = 1f;
  private final float minScale = 0.9f;
  /**
   * Index of the indicator last selected by selectPage, or -1 when none; one value for the whole
   * adapter, cleared by reset.
   */
  private int currentPage = -1;
  private final int pressDuration = 200;
  private final int releaseDuration = 500;
  /**
   * One day in milliseconds (86,400,000); the upload prompt is due again only once more than this
   * has passed since the stored show time.
   */
  private final long promptInterval = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

  DatingApplicationMS application = null;
  Context context = null;
  private LikeBookCallback listener;
  private List<LikeOrNotUser> users = new ArrayList<>();
  LayoutInflater inflater = null;
  /**
   * Set to true by the host while a card is dragged left or right, and to false on release; while
   * true, isClickEvent reports no clicks.
   */
  private boolean paused = false;

  private ValueAnimator scaleDownAnimator;
  private ValueAnimator scaleUpAnimator;
  private LikeOrNotHost host;
  private LikeOrNotPresenter presenter;
  /**
   * Lets the upload prompt appear at all; shouldShowUploadMotivation also requires position 0.
   */
  private boolean showMotivation = false;

  public LikeOrNotAdapter(Context context, List<LikeOrNotUser> users, LikeOrNotHost host, LikeOrNotPresenter presenter, boolean showMotivation) {
    this.context = context;
    // The application must be a DatingApplicationMS, or this cast throws ClassCastException.
    this.application = (DatingApplicationMS)context.getApplicationContext();

    this.inflater = LayoutInflater.from(context);

    this.users = users;
    this.host = host;
    this.presenter = presenter;
    this.showMotivation = showMotivation;
  }

  public void setListener(LikeBookCallback listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return users.size();
  }

  public LikeOrNotUser getUser(int position) {
    return users.get(position);
  }

  @Override
  public Object getItem(int position) {
    return getUser(position);
  }

  @Override
  public long getItemId(int position) {
    return Long.valueOf(users.get(position).getId());
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    LikeOrNotViewHolder holder;
    // Standard recycling: a new view stores its holder as its tag, and a recycled view must carry
    // that tag.
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      view = inflater.inflate(LayoutResources.layout_like_or_not_adapter_item, null);
      holder = new LikeOrNotViewHolder(this, view);
      view.setTag(holder);
    } else {
      holder = (LikeOrNotViewHolder) convertView.getTag();
    }

    bindItem(holder, position);
    return view;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  final boolean isPaidUser() {
    return application.getUserManager().getCurrentUser().isPaid();
  }

  private void bindItem(LikeOrNotViewHolder holder, int position) {
    LikeOrNotUser user = getUser(position);
    // The tutorial needs a presenter and applies only to the top card.
    boolean showUploadPrompt = presenter != null && position == 0;
    boolean showUploadMotivation = shouldShowUploadMotivation(position);

    // The flag is cleared at once, so this branch runs only on the first likebook bind. It
    // overlays the first photo's avatar and suppresses both the tutorial and the prompt. The user
    // must have at least one photo, or get(0) throws.
    if (((PreferencesManagerMs)application.getVManager()).isFirstRunLikebook()) {
      ((PreferencesManagerMs)application.getVManager()).setFirstRunLikebook(false);
      bindAvatarOverlay(holder, user.getPhotos().get(0).getAvatarUrl());
      showUploadMotivation = showUploadPrompt = false;
    }
    // The tutorial takes precedence, so a card never has both the tutorial and the upload prompt.
    if (showUploadPrompt) {
      showTutorial(holder);
      showUploadMotivation = false;
    }
    if (showUploadMotivation) {
      // The prompt appears one second after binding, queued on the motivation view.
      holder.uploadMotivationView.postDelayed(new TutorialRunnable(this, holder), 1000);
    }
    PhotoPagerAdapter alert = new PhotoPagerAdapter(this, user.getPhotos(), user.getGender());
    holder.photoPager.setAdapter(alert);
    holder.photoPager.setOffscreenPageLimit(0);

    // Only users with two or more photos get page listeners, indicators and tap areas; a
    // single-photo card gets none of them.
    boolean hasMultiplePhotos = user.getPhotos().size() > 1;
    // Tap areas stay unbound while an overlay is up, so the overlay handles the touches.
    boolean touchAvailable = !showUploadMotivation && !showUploadPrompt;
    if (hasMultiplePhotos) {
      bindPageListeners(holder, user, touchAvailable);
    }
  }

  /**
   * Shows and starts the tutorial on this card, then notifies the listener; the fragment responds
   * by showing its action hint.
   */
  private void showTutorial(LikeOrNotViewHolder holder) {
    holder.tutorialView.setPresenter(presenter);
    holder.tutorialView.setVisibility(View.VISIBLE);
    holder.tutorialView.setOnTouchListener(new TutorialTouchListener(this, holder));
    if (listener != null) listener.onDataChanged();
    holder.tutorialView.start();
  }

  /**
   * The listener is notified before the null check, so the fragment clears its actions and header
   * even when the holder is gone. The prompt is recorded as shown in preferences.
   */
  void showUploadPrompt(LikeOrNotViewHolder holder) {
    if (listener != null) {
      listener.onDataCleared();
    }
    if (holder == null || holder.uploadMotivationView == null) {
      return;
    }
    holder.uploadMotivationView.setVisibility(View.VISIBLE);
    holder.uploadMotivationView.setOnTouchListener(new CardTouchListener(this));
    ((PreferencesManagerMs)application.getVManager()).markPhotoUploadMotivationShown();
  }

  private void bindPageListeners(LikeOrNotViewHolder holder, final LikeOrNotUser user, boolean touchAvailable) {
    PagerChangeListener alert = new PagerChangeListener(this, holder);
    holder.photoPager.setOnPageChangeListener(alert);
    addIndicators(holder, user.getPhotos().size());

    if (touchAvailable) {

      holder.leftArea.setOnTouchListener(new LeftTouchListener(this, holder, user));
      holder.rightArea.setOnTouchListener(new RightTouchListener(this, holder, user));
    }
  }

  /**
   * Shared by both tap areas. On a click, an unpaid user already past the first photo is sent to
   * payment instead of paging; otherwise the pager moves one page. Example: an unpaid user on page
   * 0 tapping forward moves to page 1, and a second tap opens payment. The event is passed to
   * handleTouch in every case.
   */
  final boolean handleSwipe(View v, MotionEvent event, LikeOrNotViewHolder tag, String from, boolean forward) {
    boolean click = isClickEvent(v, event);
    if (click) {
      if (isPageEligible(isPaidUser(), tag.photoPager.getCurrentItem())) {
        openPayment(from);
      } else {
        int i = forward ? tag.photoPager.getCurrentItem() + 1 : tag.photoPager.getCurrentItem() - 1;
        tag.photoPager.setCurrentItem(i, true);
      }
    }

    return handleTouch(event);
  }

  /**
   * The view's tag serves as a pressed flag: ACTION_DOWN stores true and ACTION_UP reads it back.
   * Every other action returns false. An ACTION_UP must follow an ACTION_DOWN on the same view,
   * since the tag is unboxed as a boolean.
   */
  boolean isClickEvent(View v, MotionEvent event) {
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        v.setTag(true);
        break;
      }
      case MotionEvent.ACTION_UP: {
        return (boolean) v.getTag() && !paused;
      }
    }

    return false;
  }

  /**
   * The host forwards the event to the card stack. Every action except ACTION_MOVE is consumed.
   */
  boolean handleTouch(MotionEvent event) {
    host.onTouch(event);
    return event.getAction() != MotionEvent.ACTION_MOVE;
  }

  private void bindAvatarOverlay(LikeOrNotViewHolder holder, String url) {
    holder.avatarView.setVisibility(View.VISIBLE);
    holder.avatarView.loadAvatar(context, url);
    holder.avatarView.setOnClickListener(new AvatarClickListener(this, holder));
  }

  /**
   * All four conditions must hold: the site flag is on, this is the top card with motivation
   * requested, the user's own profile has no photos, and the prompt is due.
   */
  private boolean shouldShowUploadMotivation(int position) {
    DatingApplication app = (DatingApplication) context.getApplicationContext();
    boolean shouldShow = app.getResources().getBoolean(BooleanResources.LikeOrNot_ShowPhotoUploadMotivation);
    boolean atTopPosition = position == 0 && showMotivation;
    boolean photoNotUploaded = app.getUserManager().getOwnProfile().getPhotoCount() == 0;
    return photoNotUploaded && shouldShow && atTopPosition && isPromptDue();
  }

  private boolean isPromptDue() {
    DatingApplication app = (DatingApplication) context.getApplicationContext();
    long time = ((PreferencesManagerMs)app.getVManager()).getPhotoUploadMotivationShowTime();
    // Example: if the prompt was shown at time t, it is due only once now - t is greater than
    // 86,400,000 ms.
    return System.currentTimeMillis() - time > promptInterval;
  }

  private boolean isPageEligible(boolean isPaid, int currentPage) {
    // True means paging is blocked: the user is unpaid and the current photo index is 1 or more.
    return !isPaid && currentPage >= 1;
  }

  private void openPayment(String from) {
    DatingApplication application = (DatingApplication) context.getApplicationContext();
    PaymentManager manager = application.getPaymentManager();
    // Opens payment for the like-or-not zone with the tap area's origin label, then sets the
    // tracking source.
    manager.showPaymentFrom(PaymentZone.LIKE_OR_NOT, from);
    manager.setPaymentSource(GATracking.Label.PAYMENT_FROM_LIKE_OR_NOT);
  }

  /**
   * Rebuilds the indicator row as equal-weight images at the dimen height, then selects page 0.
   * Padding is (int)(0.5 + density): 2 px at density 1.5 or 2.0.
   */
  private void addIndicators(LikeOrNotViewHolder holder, int numberOfIndicators) {
    final float density = context.getResources().getDisplayMetrics().density;
    int PADDING = (int) (0.5f + density);
    holder.indicatorContainer.removeAllViews();

    for (int i = 0; i < numberOfIndicators; i++) {
      ImageView iv = new ImageView(context);
      iv.setImageResource(DrawableRes2.pager_rectangle_indicator_normal);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, (int) DensityUtils.convertDimension(context, context.getResources().getDimension(DimenIds.LikeOrNot_PagerIndicator_Height)));
      layoutParams.weight = 1;
      iv.setLayoutParams(layoutParams);
      iv.setAdjustViewBounds(true);
      iv.setPadding(PADDING, 0, PADDING, 0);
      holder.indicatorContainer.addView(iv);
    }
    selectPage(holder, 0);
  }

  /**
   * The highlight changes only when position is below the pager's page count; the scale animations
   * run regardless. This relies on the container having one child per page, as addIndicators
   * builds it.
   */
  final void selectPage(final LikeOrNotViewHolder holder, int position) {
    final int numberOfPages = holder.photoPager.getAdapter().getCount();
    if (position < numberOfPages) {
      for (int i = 0; i < numberOfPages; i++) {
        final ImageView view = (ImageView) holder.indicatorContainer.getChildAt(i);
        if (i == position) {
          view.setImageResource(DrawableRes2.pager_rectangle_indicator_selected);
        } else {
          view.setImageResource(DrawableRes2.pager_rectangle_indicator_normal);
        }
      }
    }

    if (currentPage != -1) animateScaleUp(holder.indicatorContainer.getChildAt(currentPage));
    currentPage = position;
    animateScaleDown(holder.indicatorContainer.getChildAt(currentPage));
  }

  /**
   * Ending the previous animator jumps it to its final value, so only one scale-down runs at a
   * time. The new one runs for 200 ms, decelerating.
   */
  private void animateScaleDown(final View view) {
    if (scaleDownAnimator != null) {
      scaleDownAnimator.end();
    }
    scaleDownAnimator = ValueAnimator.ofObject(new FloatEvaluator(), maxScale, minScale);
    scaleDownAnimator.setInterpolator(new DecelerateInterpolator());

    scaleDownAnimator.addUpdateListener(new ScaleDownUpdater(this, view));
    scaleDownAnimator.setDuration(pressDuration);
    scaleDownAnimator.start();
  }

  /**
   * Mirror of animateScaleDown, running back up over 500 ms.
   */
  private void animateScaleUp(final View view) {
    if (scaleUpAnimator != null) {
      scaleUpAnimator.end();
    }
    scaleUpAnimator = ValueAnimator.ofObject(new FloatEvaluator(), minScale, maxScale);
    scaleUpAnimator.setInterpolator(new DecelerateInterpolator());

    scaleUpAnimator.addUpdateListener(new ScaleUpUpdater(this, view));
    scaleUpAnimator.setDuration(releaseDuration);
    scaleUpAnimator.start();
  }

  /**
   * The animated value becomes the view's LinearLayout weight, so the parent must be a
   * LinearLayout. A null view is ignored.
   */
  void setWeight(View view, float weightValue) {
    if (view != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
      layoutParams.weight = weightValue;
      view.setLayoutParams(layoutParams);
    }
  }

  /**
   * Forgets the selected indicator and finishes both animators, so neither keeps updating a
   * dismissed card.
   */
  public void reset() {
    currentPage = -1;
    if (scaleUpAnimator!= null) {
      scaleUpAnimator.end();
    }
    if (scaleDownAnimator!= null) {
      scaleDownAnimator.end();
    }
  }
}
