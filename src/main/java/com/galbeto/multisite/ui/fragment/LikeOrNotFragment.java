/*
 * Shows one candidate user at a time, with a swipeable photo gallery and like/undo actions. A
 * presenter from the app's settings provider decides which user comes next: it fills the users
 * list through showLikeOrNotUsers and selects one through showUserAt. The fragment then turns that
 * user into a Profile, snapshots the old gallery page into a temporary image and slides it off,
 * and loads the new photos into the adapter. currentUserIndex and currentPhotoIndex are shared
 * with PhotoPageListener. The presenter must exist before the view is built, because initViews
 * hands it to the payment banner as its listener.
 */
package com.galbeto.multisite.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.IntegerResources;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.MenuResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.imagepreload.LikeOrNotImagePreloader;
import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.multisite.likeornot.LikeOrNotPresenterImpl;
import com.galbeto.multisite.likeornot.LikeOrNotView;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.manager.SearchManagerMs;
import com.galbeto.multisite.payment.model.PaymentEvent;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.adapter.LikeOrNotPhotosAdapter;
import com.galbeto.multisite.ui.widget.PhotoUploadMotivationLayer;
import com.galbeto.multisite.ui.widget.transformer.DepthPageTransformer;
import com.galbeto.multisite.ui.widget.banner.LikeOrNotPaymentBanner;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.GesturesToggleEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.widget.touchgallery.ZoomGalleryViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tn.network.core.models.data.LikeOrNotUser;
import tn.network.core.models.data.profile.Profile;

public class LikeOrNotFragment extends BaseDrawerFragment implements LikeOrNotView, LikeOrNotCallbacks {

    /**
     * Photo counter text as ordinal/total; for example, the third of seven photos reads "3/7".
     */
    private final String pageFormat = "%s/%s";
    /**
     * Bundle key under which currentPhotoIndex is saved and restored across recreation.
     */
    private final String extrasPhotoIndexKey = "extras_opened_photo_index";
    protected LikeOrNotImagePreloader imagePreloader;
    protected LikeOrNotActions actionsView;
    protected LikeOrNotPhotosAdapter photosAdapter;
    protected ZoomGalleryViewPager photoGallery;
    protected ImageView tempPhotoView;
    protected TextView photoCounterView;
    protected int currentPhotoIndex;
    protected LikeOrNotPresenter presenter;
    protected SearchCriteriaFragment searchFragment;
    protected LikeOrNotPaymentBanner paymentBanner;
    protected List<LikeOrNotUser> users = new ArrayList<>();
    /**
     * -1 means no user has been shown yet. formatPhotoCounter turns this into "0/0", and the first
     * showUserAt call always sees a different index, so it loads that user.
     */
    protected int currentUserIndex = -1;
    protected Profile profile;
    private ViewPager.OnPageChangeListener pageListener = new PhotoPageListener(this);
    private View.OnClickListener clickListener = new LikeOrNotClickListener(this);
    private ObjectAnimator hideAnimator;
    private ObjectAnimator tempPhotoAnimator;
    /**
     * Duration of every slide animation, in milliseconds. It is read from an integer resource in
     * onCreate.
     */
    protected
    int animationDuration;
    /**
     * 86,400,000 ms. The upload motivation is shown at most once within this span.
     */
    private final long oneDayMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
    /**
     * The motivation may appear on user indexes 4, 8, 12 and so on, never on index 0.
     */
    private final int motivationInterval = 4;
    private PhotoUploadMotivationLayer motivationLayer;
    /**
     * Null until the first photo tap builds it. It is reset in onDestroyView so that the next tap
     * collects the views of the new hierarchy.
     */
    private View[] hiddenViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before restoreState. restoreState receives the same bundle that saveState filled
        // in onSaveInstanceState, or null on a first creation.
        presenter = ((DatingApplicationMS) getApp()).getSettingsProvider().createLikeAction(this);
        presenter.restoreState(savedInstanceState);
        animationDuration = getApp().getResources().getInteger(IntegerResources.LikeOrNot_HideOldUser_Duration);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_like_or_not;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // The users field itself is passed here. showLikeOrNotUsers refills this same list object
        // rather than assigning a new one.
        imagePreloader = new LikeOrNotImagePreloader(getApp(), users);
        getApp().getAnalyticsManager().trackPage(GATracking.Pages.LIKE_OR_NOT);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionsView = (LikeOrNotActions) view.findViewById(ViewIds.like_or_not_actions);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed and animators ended before the views are nulled. Otherwise ending
        // an animator would run end callbacks against views about to be released.
        cancelAnimators();
        super.onDestroyView();
        if (photoGallery != null) {
            photoGallery.removeAllViews();
        }
        // References into the destroyed hierarchy are dropped. updatePhotosAdapter sees a null
        // adapter on the next onViewCreated and builds a fresh one.
        hiddenViews = null;
        tempPhotoView = null;
        photoGallery = null;
        paymentBanner = null;
        photoCounterView = null;
        photosAdapter = null;
        actionsView = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.register();
        // Gestures are switched off while this screen is visible; onStop posts the opposite event.
        getApp().getEventBus().post(new GesturesToggleEvent(false));
    }

    /**
     * Moves on when the member on the card is already one the user liked (a favourite), e.g. liked
     * from the profile the card opened. The likes of the card's own buttons move on in the presenter.
     */
    protected void onDataChanged() {
        if (((DatingApplicationMS) getApp()).getUserManager().isFriend(profile)) {
            presenter.advance();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Actions are shown only once a profile has been loaded. They are re-enabled here because
        // the slide animations disable them.
        presenter.updateView();
        if (profile == null) {
            actionsView.hideActions();
        } else {
            actionsView.showActions();
        }
        actionsView.setEnabled(true);
        actionsView.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        getApp().getEventBus().post(new GesturesToggleEvent(true));
        // hiddenViews is built by the first photo tap; before one there is nothing to hide.
        if (hiddenViews != null) {
            // Puts the counter, the actions and the toolbar back into their hidden state before
            // the screen stops.
            getApp().getAnimationManager().hideViews(hiddenViews);
        }
        presenter.unregister();
        imagePreloader.clear();
    }

    @Override
    public void showInitialLoading(boolean showed) {
        setLoading(showed);
    }

    @Override
    protected void inflateMenu(Menu menu, MenuInflater inflater) {
        super.inflateMenu(menu, inflater);
        // Drops whatever the superclass inflated, so the search menu is the only menu shown.
        menu.clear();
        inflater.inflate(MenuResources.menu_search, menu);
    }

    @Override
    public void openDrawer() {
        super.openDrawer();
        getApp().getAnalyticsManager().trackPage(GATracking.Pages.SEARCH_CRITERIAS);
        ((SearchManagerMs) getApp().getSearchManager()).clearPendingSearch();
        getEventBus().post(new GesturesToggleEvent(false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the criteria drawer. The item still falls through to super, whose return value
        // is used.
        if (item.getItemId() == ViewIds.show_search_params) {
            if (isSearchDrawerOpen()) {
                closeDrawer();
            } else {
                openDrawer();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void attachSearchFragment() {
        // An existing fragment is looked up by tag so that a recreated activity reuses the
        // restored one instead of adding a second. The tag must match the one used in
        // replaceSearchFragment.
        searchFragment = (SearchCriteriaFragment) getActivity().getSupportFragmentManager().findFragmentByTag("search_criterias_lon_fragment");
        if (searchFragment == null) {
            searchFragment = createSearchFragment();
            replaceSearchFragment();
        }
        // The listener is set on every attach, including when the fragment was found rather than
        // created.
        searchFragment.setSearchListener(this);
    }

    protected void replaceSearchFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().replace(ViewIds.right_drawer_container, searchFragment, "search_criterias_lon_fragment").commit();
    }

    protected SearchCriteriaFragment createSearchFragment() {
        return ((FragmentMediator) getNavigator()).createSearchCriteriaFragment();
    }

    protected boolean isSearchDrawerOpen() {
        return isDrawerOpen();
    }

    @Override
    protected void setupDrawer() {
        super.setupDrawer();
        // isHomeEnabled returns false in this class, so the search fragment is attached here only
        // by a subclass that overrides it.
        if (isHomeEnabled()) {
            attachSearchFragment();
        }
    }

    /**
     * photoGallery must be found before updatePhotosAdapter, which attaches the adapter to it.
     * setCurrentItem then returns to the photo index restored from the saved state.
     */
    protected void initViews(final View contentView) {
        paymentBanner = (LikeOrNotPaymentBanner) contentView.findViewById(ViewIds.payment_banner);
        tempPhotoView = (ImageView) contentView.findViewById(ViewIds.temp_photo_container);
        photoCounterView = (TextView) contentView.findViewById(ViewIds.photos_counter);
        photoGallery = (ZoomGalleryViewPager) contentView.findViewById(ViewIds.user_gallery_photos);
        updatePhotosAdapter();
        photoGallery.setOnPageChangeListener(pageListener);
        // Keeps two pages on each side of the current one alive.
        photoGallery.setOffscreenPageLimit(2);
        photoGallery.setCurrentItem(currentPhotoIndex);
        photoGallery.setPageTransformer(false, new DepthPageTransformer());
        paymentBanner.setBannerListener(presenter);
    }

    /**
     * Builds the list of views on first use and reuses it until the view is destroyed.
     */
    final void restoreHiddenViews() {
        if (hiddenViews == null) {
            hiddenViews = getHiddenViews();
        }
        getApp().getAnimationManager().restoreViews(hiddenViews);
    }

    protected View[] getHiddenViews() {
        // Needs mainActivity's toolbar, so this can only run while the fragment is attached to an
        // activity.
        return new View[]{photoCounterView, actionsView, mainActivity.getActiveToolbar()};
    }

    protected LikeOrNotPhotosAdapter createPhotosAdapter(Context context) {
        return ((DatingApplicationMS) getApp()).getAdapterFactory().createLikeOrNotPhotosAdapter(context);
    }

    @Override
    public void showProfile(LikeOrNotUser user) {
        getNavigator().showProfile(getApp().getUserManager().toProfile(user));
    }

    /**
     * Loads the user at currentUserIndex if it lies inside the list; otherwise asks the presenter
     * for more. For example, with 5 users and index 5 the else branch requests profiles.
     */
    protected void showCurrentUser(boolean animate) {
        hideEmptyView();
        if (users.size() > currentUserIndex) {
            LikeOrNotUser user = users.get(currentUserIndex);
            profile = getApp().getUserManager().toProfile(user);
            refreshPhotos(animate);
            // Rebuilds the options menu for the newly shown profile.
            getActivity().supportInvalidateOptionsMenu();
            // Lets the presenter start the paywall flow when this user is due one.
            presenter.onShown();
        } else {
            presenter.requestProfiles();
        }
    }

    /**
     * Slides the payment banner off to the left and disables actions. HideBannerListener is
     * notified when the animation finishes.
     */
    public void animateOutCurrent() {
        hideAnimator = createSlideAnimator(paymentBanner, true);
        hideAnimator.addListener(new HideBannerListener(this));
        actionsView.setEnabled(false);
        hideAnimator.start();
    }

    @Override
    public void setBusy(boolean busy) {
        if (busy) {
            hidePhotoCounter();
        } else {
            animateOutCurrent();
        }
    }

    protected void hidePhotoCounter() {
        photoCounterView.setVisibility(View.GONE);
        paymentBanner.show();
    }

    /**
     * The translation is reset first, so every slide starts from the resting position rather than
     * from where the last one ended.
     */
    private void animateTempPhoto(boolean isUp) {
        resetTranslation(tempPhotoView);
        tempPhotoAnimator = createSlideAnimator(tempPhotoView, isUp);
        tempPhotoAnimator.addListener(new TempPhotoAnimationListener(this));
        actionsView.setEnabled(false);
        tempPhotoAnimator.start();
    }

    /**
     * Listeners are removed before end(), because end() would otherwise deliver end callbacks to
     * them.
     */
    private void cancelAnimators() {
        if (tempPhotoAnimator != null) {
            tempPhotoAnimator.removeAllListeners();
            tempPhotoAnimator.end();
            tempPhotoAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.end();
            hideAnimator.cancel();
        }
    }

    protected ObjectAnimator createSlideAnimator(View animatedView, boolean isUp) {
        // The target is the temporary photo view's width whatever view is animated. With a width
        // of 1080, isUp gives -1080 (off the left edge) and otherwise +1080. A width of 0 before
        // layout produces no movement.
        int direction = isUp ? -1 : 1;
        return ObjectAnimator
                .ofFloat(animatedView, "translationX", direction * tempPhotoView.getWidth())
                .setDuration(animationDuration);
    }

    protected void resetTranslation(View animatedView) {
        animatedView.setTranslationX(0);
    }

    @Override
    public void showPreviousUser() {
        // At index 0 nothing is reloaded, but the actions are still refreshed. The previous user
        // is shown with animate false, so the old photo slides right.
        if (currentUserIndex > 0) {
            showUserAt(currentUserIndex - 1, false);
        }
        actionsView.refresh();
    }

    @Override
    public void showLikeOrNotUsers(List<LikeOrNotUser> users) {
        // The list is cleared and refilled in place rather than replaced.
        this.users.clear();
        this.users.addAll(users);
    }

    @Override
    public void setLoading(boolean showed) {
        // actionsView is null before onViewCreated and after onDestroyView, so it is guarded here;
        // the progress events are posted either way.
        if (actionsView != null) {
            actionsView.setEnabled(!showed);
        }
        if (showed) {
            getApp().getEventBus().post(AnalyticsEvents.showProgress());
        } else {
            getApp().getEventBus().post(AnalyticsEvents.hideProgress());
        }
    }

    @Override
    public void showEmptyState(boolean isVisible) {
        if (isVisible) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void showPaywall() {
        paymentBanner.trackPaymentFromLikeOrNot();
    }

    protected void updatePhotoCounter() {
        photoCounterView.setVisibility(View.VISIBLE);
        photoCounterView.setText(formatPhotoCounter(currentPhotoIndex));
    }

    /**
     * Yields "0/0" until a user is shown or while the profile has no photo list. Otherwise it
     * gives the 1-based ordinal; for example, index 2 of 7 photos gives "3/7".
     */
    private String formatPhotoCounter(int photoIndex) {
        int photoCount = 0;
        int currentPhotoOrdinal = 0;
        if (currentUserIndex != -1) {
            if (profile != null && profile.getPhotos() != null) {
                photoCount = profile.getPhotos().size();
                currentPhotoOrdinal = photoIndex + 1;
            }
        }
        return String.format(pageFormat, currentPhotoOrdinal, photoCount);
    }

    @Override
    public void showUserAt(int currentUserIndex, boolean animate) {
        // A user is reloaded only when the index actually changes. Preloading starts at the new
        // index before the user is drawn.
        if (this.currentUserIndex != currentUserIndex) {
            this.currentUserIndex = currentUserIndex;
            imagePreloader.preloadBatch(this.currentUserIndex);
            showCurrentUser(animate);
        }
        // Undo is offered for any index other than 0, even when the index did not change.
        if (currentUserIndex != 0) {
            actionsView.showUndo();
        }
    }

    @Override
    public boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected void restoreProfile(Bundle savedInstanceState) {
        // restoreExtras is a subclass hook. On a first creation the bundle is null and
        // currentPhotoIndex keeps its value of 0.
        super.restoreProfile(savedInstanceState);
        restoreExtras(savedInstanceState);
        if (savedInstanceState != null) {
            currentPhotoIndex = savedInstanceState.getInt(extrasPhotoIndexKey);
        }
    }

    @Override
    public String getTitle() {
        return getString(StringResourceIds.side_navigation_like_or_not);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.LIKE_OR_NOT;
    }

    protected void hideEmptyView() {
        if (actionsView != null) {
            actionsView.showActions();
        }
        getView().findViewById(ViewIds.empty_view).setVisibility(View.GONE);
    }

    @Override
    public String getMenuName() {
        return "LIKE_OR_NOT";
    }

    @Override
    protected boolean shouldIgnoreStatusBar() {
        return true;
    }

    /**
     * Re-applies the current profile to the adapter and returns to the page at currentPhotoIndex.
     */
    public void reloadPhotos() {
        updatePhotosAdapter();
        photoGallery.invalidate();
        photoGallery.setCurrentItem(currentPhotoIndex);
    }

    /**
     * The adapter is created once per view, because onDestroyView nulls it. Photos and the counter
     * are set only when the profile has a photo list, while gender and source name are set for any
     * loaded profile.
     */
    private void updatePhotosAdapter() {
        if (photosAdapter == null) {
            photosAdapter = createPhotosAdapter(getApp());
            photosAdapter.setPhotoClickListener(clickListener);
            photoGallery.setAdapter(photosAdapter);
        }
        if (profile != null) {
            if (profile.getPhotos() != null) {
                updatePhotoCounter();
                photosAdapter.setPhotos(profile.getPhotos());
            }
            photosAdapter.setGender(profile.getGender());
            photosAdapter.setSourceName(profile.getId());
            photosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The subclass extras go in first, then the photo index, then the presenter's state, and
        // only then super.
        saveExtras(outState);
        outState.putInt(extrasPhotoIndexKey, currentPhotoIndex);
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed. It closes the drawer if it is open, otherwise navigates back.
        if (isSearchDrawerOpen()) {
            closeDrawer();
        } else {
            getNavigator().goBack();
        }
        // Listeners are detached, so animations that finish after leaving do not call back into
        // this fragment.
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
        }
        if (tempPhotoAnimator != null) {
            tempPhotoAnimator.removeAllListeners();
        }
        return true;
    }

    @Override
    public void onSearchDataUpdated(SearchData searchData) {
        ((LikeOrNotPresenterImpl) presenter).applySearchData(searchData);
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        getNavigator().showSearchResults();
    }

    /**
     * True once more than 86,400,000 ms have passed since the last recorded showing.
     */
    public boolean isMotivationDue() {
        PreferencesManagerMs pm = (PreferencesManagerMs) getApp().getVManager();
        long lastShown = pm.getPhotoUploadMotivationShowTime();
        return (System.currentTimeMillis() - lastShown) > oneDayMillis;
    }

    private boolean shouldShowUploadMotivation() {
        boolean modelConfigEnabled = getApp().getResources().getBoolean(BooleanResources.LikeOrNot_ShowPhotoUploadMotivation);
        // For example, index 8 passes (8 % 4 == 0), index 6 fails, and index 0 is excluded by the
        // > 0 check.
        boolean shouldShow = currentUserIndex > 0 && currentUserIndex % motivationInterval == 0;
        Profile currentProfile = getApp().getUserManager().getCurrentProfile();
        boolean hasNoPhotos = currentProfile.getPhotoCount() == 0;
        boolean isMotivationDue = isMotivationDue();
        // All four conditions must hold: the current user has no photos, the resource flag is on,
        // the index is due and a day has passed.
        return hasNoPhotos && modelConfigEnabled && shouldShow && isMotivationDue;
    }

    protected void refreshPhotos(boolean animate) {
        // The snapshot is taken only when the gallery's current page exists in the adapter. For
        // the first user, with an empty adapter, the temporary view keeps its old image.
        if (photosAdapter.getCount() > photoGallery.getCurrentItem()) {
            // snapshot the current page into the temp image view
            tempPhotoView.setTranslationX(0);
            // The old cache is destroyed before rebuilding, so the bitmap shows the page as it is
            // now.
            photoGallery.destroyDrawingCache();
            photoGallery.buildDrawingCache();
            Bitmap bitmap = photoGallery.getDrawingCache();
            tempPhotoView.setImageBitmap(bitmap);
        }
        photosAdapter.setPhotos(profile.getPhotos());
        photosAdapter.setGender(profile.getGender());
        photosAdapter.setSourceName(profile.getId());
        photosAdapter.notifyDataSetChanged();
        photoGallery.setCurrentItem(0);
        updatePhotoCounter();
        photoGallery.setCurrentItem(currentPhotoIndex);
        // The animate flag picks the direction here: true slides the snapshot left and false
        // slides it right.
        animateTempPhoto(animate);
        // Any earlier layer is dismissed first, so at most one motivation layer is tracked.
        dismissMotivation();
        if (shouldShowUploadMotivation()) {
            showMotivation();
            PreferencesManagerMs pm = (PreferencesManagerMs) getApp().getVManager();
            // The show time is recorded so the motivation is not due again for another day.
            pm.markPhotoUploadMotivationShown();
        }
    }

    private void dismissMotivation() {
        if (motivationLayer != null) {
            motivationLayer.hide();
            motivationLayer = null;
        }
    }

    private void showMotivation() {
        // The layer is added to the fragment's root view group over the gallery.
        motivationLayer = new PhotoUploadMotivationLayer(getActivity());
        ((ViewGroup) getView().findViewById(ViewIds.fragment_root)).addView(motivationLayer);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (actionsView != null) {
            // Actions are hidden while paused; onResume shows them again if a profile is loaded.
            actionsView.hideActions();
        }
        motivationLayer = null;
    }

    protected void showEmptyView() {
        if (actionsView != null) {
            actionsView.hideActions();
        }
        getView().findViewById(ViewIds.empty_view).setVisibility(View.VISIBLE);
        dismissMotivation();
    }

    /**
     * Empty hooks for subclasses, called from restoreProfile and onSaveInstanceState.
     */
    protected void restoreExtras(Bundle savedInstanceState) {}

    protected void saveExtras(Bundle outState) {}

    /**
     * A payment event redraws the current user's photos in place without changing the user.
     */
    public void onEvent(PaymentEvent event) {
        reloadPhotos();
    }
}
