package com.galbeto.multisite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.payment.ui.fragments.MembershipFragment;
import com.galbeto.multisite.payment.ui.fragments.NewMembershipFragment;
import com.galbeto.multisite.payment.ui.fragments.PaymentWebFragment;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;
import com.galbeto.multisite.ui.fragment.ProfilePhotoListView;
import com.galbeto.multisite.ui.fragment.SearchCriteriaFragment;
import com.galbeto.multisite.ui.fragment.SearchFragment;
import com.galbeto.multisite.ui.fragment.SettingsAction;
import com.galbeto.multisite.ui.fragment.content.OwnPropertiesFragment;
import com.galbeto.multisite.ui.fragment.content.SearchResultListFragment;
import com.galbeto.multisite.ui.fragment.content.SearchResultsGridFragment;
import com.galbeto.multisite.ui.fragment.content.UserInfoFragment;
import com.galbeto.multisite.ui.fragment.settings.SettingsListFragment;
import com.galbeto.sdk.events.CloseDrawersEvent;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.ScreenListener;
import com.galbeto.sdk.ui.ScreenPresenter;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.fragments.ActivitiesFragment;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tn.network.core.models.data.Property;
import tn.network.core.models.data.profile.Profile;

/**
 * The app's navigator. It keeps the activity last attached and puts screens into its content
 * container: the main activity's for the drawer screens, the auth activity's for sign-in. Which
 * fragment fills a slot (search, matches, activities, like-or-not, profiles, payment) is decided by
 * the app's subclass through the create* hooks. Screens outside the start-up path are built from
 * their class names.
 */
public abstract class FragmentMediator extends ScreenPresenter {

    private static final String COMMUNICATIONS_FRAGMENT = "com.galbeto.multisite.ui.chat.CommunicationsFragment";
    private static final String CHAT_PHOTOS_FRAGMENT = "com.galbeto.multisite.ui.chat.ActiveChatPhotosFragment";
    private static final String SETTINGS_FRAGMENT = "com.galbeto.multisite.ui.fragment.SettingsFragment";
    private static final String FAVORITES_FRAGMENT = "com.galbeto.multisite.ui.fragment.FavoritesContainerFragment";
    private static final String OWN_PHOTOS_FRAGMENT = "com.galbeto.multisite.ui.fragment.OwnPhotosFragment";
    private static final String REPORT_USER_FRAGMENT = "com.galbeto.multisite.ui.fragment.ReportUserFragment";
    private static final String FACEBOOK_PHOTOS_FRAGMENT = "com.galbeto.multisite.ui.fragment.FacebookPhotoUploadFragment";
    private static final String INSTAGRAM_PHOTOS_FRAGMENT = "com.galbeto.multisite.ui.fragment.InstagramPhotoUploadFragment";
    private static final String CONTACT_US_FRAGMENT = "com.galbeto.multisite.ui.fragment.settings.ContactUsFragment";
    private static final String TERMS_FRAGMENT = "com.galbeto.multisite.ui.fragment.settings.TermsAndConditionsFragment";
    private static final String INCOGNITO_FRAGMENT = "com.galbeto.multisite.ui.fragment.settings.IncognitoFragment";
    private static final String QUIZ_FRAGMENT = "com.galbeto.multisite.quiz.QuizFragment";
    private static final String AUTH_FRAGMENT = "com.galbeto.multisite.ui.fragment.AuthFragment";
    private static final String RESTORE_PASSWORD_FRAGMENT = "com.galbeto.multisite.ui.fragment.RestorePasswordFragment";
    private static final String TERMS_AND_POLICY_FRAGMENT = "com.galbeto.sdk.ui.fragment.TermsFragment";
    private static final String LIKED_BY_ME_FRAGMENT = "com.galbeto.multisite.ui.fragment.FavoritesListFragment";
    private static final String PHOTOS_FRAGMENT = "com.galbeto.sdk.ui.fragments.PhotoPagerFragment";

    private static final String TERMS_TAG = "TermsAndPolicyFragment";
    private static final String PROGRESS_TAG = "fragment_mediator_progress";

    protected DatingApplicationMS application;

    /**
     * The activity last attached; screens and dialogs go into it.
     */
    protected FragmentActivity activity;
    protected BaseActivity baseActivity;
    protected View contentView;

    private final List<ScreenListener> listeners = new CopyOnWriteArrayList<ScreenListener>();

    /**
     * A screen asked for while no main activity was attached; shown once one attaches.
     */
    private Fragment pendingFragment;
    private boolean pendingAddToBackStack;

    public FragmentMediator(Context context) {
        application = (DatingApplicationMS) context.getApplicationContext();
    }

    // ---- slots filled by the app ----

    public abstract NewMembershipFragment createPaymentStatusFragment(Bundle bundle);

    public abstract MembershipFragment createPaymentFragment(Bundle bundle);

    /**
     * The own-profile screen.
     */
    protected abstract Fragment createFragment();

    /**
     * The other-user profile screen; receives the profile under Profile's class name.
     */
    protected abstract BaseDrawerFragment createUserFragment();

    /**
     * The search screen.
     */
    protected abstract SearchFragment createContactsFragment();

    /**
     * The matches screen.
     */
    protected abstract BaseFragment createHomeFragment();

    /**
     * The activities screen.
     */
    protected abstract ActivitiesFragment createSearchFragment();

    /**
     * The grid page of the search screen.
     */
    public abstract SearchResultsGridFragment createLikesFragment();

    /**
     * The like-or-not screen.
     */
    @NonNull
    public abstract LikeOrNotFragment createListFragment();

    // ---- fragments built for other screens ----

    /**
     * The list page of the search screen.
     */
    public ProfilePhotoListView createMatchesFragment() {
        return new SearchResultListFragment();
    }

    public SearchCriteriaFragment createSearchCriteriaFragment() {
        return new SearchCriteriaFragment();
    }

    /**
     * The property list shown inside another user's profile.
     */
    public UserInfoFragment createBlockedFragment() {
        return new com.galbeto.multisite.ui.fragment.content.UserInfoMsFragment();
    }

    /**
     * The editable property list shown inside the own profile.
     */
    @Override
    public OwnPropertiesFragment createFavoritesFragment() {
        return new OwnPropertiesFragment();
    }

    /**
     * The list of users the own user liked.
     */
    public Fragment getLikedByMeFragment() {
        return instantiate(LIKED_BY_ME_FRAGMENT, null);
    }

    public Fragment createPaymentWebFragment() {
        return new PaymentWebFragment();
    }

    /**
     * The password reminder screen of the sign-in flow.
     */
    public Fragment createSupportFragment() {
        return instantiate(RESTORE_PASSWORD_FRAGMENT, null);
    }

    /**
     * The list of the settings screen.
     */
    public SettingsListFragment createSettingsListFragment() {
        return new SettingsListFragment();
    }

    /**
     * The incognito settings page.
     */
    public Fragment createVerificationFragment() {
        return instantiate(INCOGNITO_FRAGMENT, null);
    }

    // ---- activities ----

    @Override
    public void attachActivity(Activity activity) {
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
        if (activity instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) activity;
        }
        if (pendingFragment != null && activity instanceof MainActivity) {
            Fragment fragment = pendingFragment;
            pendingFragment = null;
            showFragment(fragment, pendingAddToBackStack);
        }
    }

    @Override
    public void attachBaseActivity(BaseActivity baseActivity) {
        attachActivity(baseActivity);
    }

    @Override
    public void attachView(View view) {
        contentView = view;
        for (ScreenListener listener : listeners) {
            listener.onContentChanged(view);
        }
    }

    @Override
    public void openActivity(FragmentActivity activity) {
        attachActivity(activity);
    }

    @Override
    public void navigate(FragmentActivity activity) {
        attachActivity(activity);
        closeDrawers();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public BaseActivity getCurrentActivity() {
        return baseActivity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Class getActivityClassForResult() {
        return getActivityClass();
    }

    /**
     * The sign-in activity: the app's launcher activity.
     */
    public Class getLoginActivityClass() {
        try {
            return Class.forName(getLaunchIntent().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Intent getLaunchIntent() {
        return application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
    }

    public LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(application);
    }

    public void refreshActivity(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    protected void startActivity(Class activityClass) {
        Intent intent = new Intent(application, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        application.startActivity(intent);
    }

    public void openPlayStoreUrl(String url) {
        openMarket(url);
    }

    public void openMarket(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    // ---- fragments ----

    /**
     * Puts the fragment into the main activity's content container. Without an attached main
     * activity the fragment waits and the main activity is started.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        if (!(activity instanceof MainActivity) || activity.isFinishing()) {
            pendingFragment = fragment;
            pendingAddToBackStack = addToBackStack;
            startActivity(getActivityClass());
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(com.galbeto.sdk.ViewIds.content_container, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        closeDrawers();
    }

    protected Fragment instantiate(String className, Bundle args) {
        return Fragment.instantiate(application, className, args);
    }

    @Override
    public Fragment getFragment() {
        return getCurrentFragment();
    }

    @Override
    public Fragment getCurrentFragment() {
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentById(com.galbeto.sdk.ViewIds.content_container);
    }

    /**
     * The list the activities screen hosts: the notifications (visitors and winks).
     */
    @Override
    public Fragment getRootFragment() {
        return instantiate("com.galbeto.multisite.ui.fragment.content.NotificationListFragment", null);
    }

    /** Closes the side menu; a right drawer, such as a room's user list, stays open. */
    public void closeNavigationDrawer() {
        if (application.getDrawerController().isOpen()) {
            application.getDrawerController().toggle();
        }
    }

    /** Closes every drawer of the main screen. */
    public void closeDrawers() {
        application.getEventBus().post(new CloseDrawersEvent());
    }

    // ---- sign-in ----

    /**
     * Shows the terms while they are not accepted, then the auth screen.
     */
    public void showCurrentFragment() {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!application.getNetworkManager().isTermsAccepted()) {
            if (fragmentManager.findFragmentByTag(TERMS_TAG) == null) {
                fragmentManager.beginTransaction().replace(ViewIds.auth_content_container, instantiate(TERMS_AND_POLICY_FRAGMENT, null), TERMS_TAG).commitAllowingStateLoss();
            }
        } else if (findContentFragment() == null) {
            fragmentManager.beginTransaction().replace(ViewIds.auth_content_container, instantiate(AUTH_FRAGMENT, null), AUTH_FRAGMENT).commitAllowingStateLoss();
        }
    }

    /**
     * The auth screen shown in the sign-in activity, or null.
     */
    public Fragment findContentFragment() {
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentByTag(AUTH_FRAGMENT);
    }

    /**
     * The terms screen shown in the sign-in activity, or null.
     */
    public Fragment findTermsFragment() {
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentByTag(TERMS_TAG);
    }

    public void showAuthorization() {
        Intent intent = getLaunchIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }

    @Override
    public void openLogin() {
        showAuthorization();
    }

    /**
     * Called on start for a user who is not logged in.
     */
    @Override
    public void onResume() {
        showAuthorization();
    }

    // ---- main screens ----

    public void showMainContent() {
        onInit();
    }

    public void showSearchPage() {
        showSearch();
    }

    public void showDefaultPage() {
        showLikeOrNot();
    }

    public void showHome() {
        showSearch();
    }

    public void showSearch() {
        showFragment(createContactsFragment(), false);
    }

    public void openSearch() {
        showSearch();
    }

    @Override
    public void navigateToSearch() {
        showSearch();
    }

    @Override
    public void showSearchResults() {
        showSearch();
    }

    public void showLikeOrNot() {
        showFragment(createListFragment(), false);
    }

    public void showMatches() {
        showFragment(createHomeFragment(), false);
    }

    @Override
    public void showActivities() {
        showFragment(createSearchFragment(), false);
    }

    public void showActivityNotification() {
        showActivities();
    }

    public void openNextScreen() {
        showSearch();
    }

    /**
     * Follows the action of a settings prompt: opens the settings.
     */
    public void onActionClicked() {
        showSettings();
    }

    /**
     * The right drawer of the communications screen: the users of the room shown.
     */
    public Fragment createAccountFragment() {
        return instantiate("com.galbeto.multisite.ui.fragment.content.UserInfoListFragment", null);
    }

    public void showCommunications() {
        showFragment(instantiate(COMMUNICATIONS_FRAGMENT, null), false);
    }

    public void showChatRoom() {
        Bundle args = new Bundle();
        args.putBoolean("show_chat_rooms", true);
        showFragment(instantiate(COMMUNICATIONS_FRAGMENT, args), false);
    }

    public void showPrivateChats() {
        showCommunications();
    }

    public void showFavorites() {
        showFragment(instantiate(FAVORITES_FRAGMENT, null), false);
    }

    public void showSettings() {
        showFragment(instantiate(SETTINGS_FRAGMENT, null), false);
    }

    public void showSafeModeSettings() {
        Bundle args = new Bundle();
        args.putInt("setting_action", SettingsAction.SAFE_MODE.ordinal());
        showFragment(instantiate(SETTINGS_FRAGMENT, args), true);
    }

    @Override
    public void openFeedback() {
        showFragment(instantiate(CONTACT_US_FRAGMENT, null), true);
    }

    @Override
    public void openSection(String sectionKey, boolean canBack) {
        Bundle args = new Bundle();
        args.putBoolean(sectionKey, true);
        Fragment fragment = instantiate(TERMS_FRAGMENT, args);
        if (activity instanceof MainActivity) {
            showFragment(fragment, canBack);
        } else if (activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.auth_content_container, fragment, sectionKey);
            if (canBack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    // ---- profiles ----

    public void showOwnProfile() {
        // the profile's arrow leads back to the screen it was opened from
        showFragment(createFragment(), true);
    }

    public void showSelfProfile() {
        showOwnProfile();
    }

    public void showPhotoUpload() {
        showPhotoUpload(true);
    }

    /**
     * Opens the own profile with its upload dialog.
     */
    public void showPhotoUpload(boolean addToBackStack) {
        Fragment fragment = createFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_upload_dialog", true);
        fragment.setArguments(args);
        showFragment(fragment, addToBackStack);
    }

    public void openPhotoUpload() {
        showPhotoUpload(true);
    }

    public void showPhotoUploadNotification() {
        showPhotoUpload(true);
    }

    public void showPhotos(Profile profile, String photoId) {
        Bundle args = new Bundle();
        args.putParcelable(Profile.class.getName(), profile);
        args.putString("extra_selected_photo_id", photoId);
        showFragment(instantiate(PHOTOS_FRAGMENT, args), true);
    }

    public void showOwnPhotos() {
        showFragment(instantiate(OWN_PHOTOS_FRAGMENT, null), true);
    }

    @Override
    public void showProfile(Profile profile) {
        BaseDrawerFragment fragment = createUserFragment();
        Bundle args = new Bundle();
        args.putParcelable(Profile.class.getName(), profile);
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    public void showUserProfile(Profile profile) {
        showProfile(profile);
    }

    @Override
    public void openProfile(Profile profile) {
        showProfile(profile);
    }

    @Override
    public void updateProfile(Profile profile) {
        showProfile(profile);
    }

    @Override
    public void showProfileWithTitle(Profile profile, String title) {
        showProfile(profile);
    }

    @Override
    public void showProfileInView(Profile profile, View profileView) {
        showProfile(profile);
    }

    public void onPendingProfileLoaded(Profile profile) {
        showProfile(profile);
    }

    public void onPendingOtherProfileLoaded(Profile profile) {
        openChat(profile);
    }

    public void showReportReasons(Profile profile, ArrayList<Property> reasons) {
        openReportUser(profile, reasons, null);
    }

    @Override
    public void showProfileProperties(Profile profile, ArrayList<Property> fields) {
        showReportReasons(profile, fields);
    }

    public void openReportUser(Profile profile, ArrayList<Property> reasons, String currentReasonId) {
        Bundle args = new Bundle();
        args.putParcelable(Profile.class.getName(), profile);
        args.putParcelableArrayList(Property.class.getName(), reasons);
        args.putString("current_reason_id", currentReasonId);
        showFragment(instantiate(REPORT_USER_FRAGMENT, args), true);
    }

    /**
     * Photos from Instagram.
     */
    public void showSocialPhotos() {
        showFragment(instantiate(INSTAGRAM_PHOTOS_FRAGMENT, null), true);
    }

    /**
     * Photos from the Facebook albums.
     */
    public void showPhotoAlbums() {
        showFragment(instantiate(FACEBOOK_PHOTOS_FRAGMENT, null), true);
    }

    // ---- chat ----

    @Override
    public void openChat(Profile profile) {
        Bundle args = new Bundle();
        args.putParcelable("show_chat_with_uer", profile);
        showFragment(instantiate(COMMUNICATIONS_FRAGMENT, args), true);
    }

    public void showMail(Profile profile) {
        openChat(profile);
    }

    public void showMailbox() {
        showCommunications();
    }

    /**
     * Opens the chat with the user of this id.
     */
    @Override
    public void showMessage(String userId) {
        openChat(findProfile(userId));
    }

    /**
     * From the own profile the id is one of its photos, which the own photos open at; otherwise it
     * is a chat photo message.
     */
    @Override
    public void openPhoto(String messageId) {
        if (getCurrentFragment() instanceof com.galbeto.multisite.ui.fragment.OwnProfileFragment) {
            Bundle photoArgs = new Bundle();
            photoArgs.putString("extra_selected_photo_id", messageId);
            showFragment(instantiate(OWN_PHOTOS_FRAGMENT, photoArgs), true);
            return;
        }
        Bundle args = new Bundle();
        args.putString("message_id", messageId);
        showFragment(instantiate(CHAT_PHOTOS_FRAGMENT, args), true);
    }

    /**
     * A notification from a user opens that user's profile; others open the activities.
     */
    @Override
    public void openNotification(NotificationData notificationData, boolean canBack) {
        String senderId = notificationData.getSenderId();
        if (senderId != null) {
            showProfile(findProfile(senderId));
        } else {
            showActivities();
        }
    }

    @Override
    public void showNotification(NotificationData notificationData, boolean canBack) {
        openNotification(notificationData, canBack);
    }

    private Profile findProfile(String userId) {
        Profile profile = application.getUserManager().getCachedProfile(userId);
        if (profile == null) {
            profile = new Profile();
            profile.setId(userId);
        }
        return profile;
    }

    // ---- quiz ----

    public void showQuiz(int quizId) {
        Bundle args = new Bundle();
        args.putInt("quiz_id", quizId);
        showFragment(instantiate(QUIZ_FRAGMENT, args), true);
    }

    public void showQuizAnswers(int quizId) {
        showQuiz(quizId);
    }

    public void showQuizAnswers(String userId, int quizId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("quiz_id", quizId);
        showFragment(instantiate(QUIZ_FRAGMENT, args), true);
    }

    // ---- payment ----

    public void startPayment(PaymentZone zone, String userId) {
        Bundle args = new Bundle();
        args.putParcelable(StartPaymentInfo.class.getSimpleName(), new StartPaymentInfo(zone, userId));
        showFragment(createPaymentStatusFragment(args), true);
    }

    public void startSideMenuPayment() {
        startPayment(PaymentZone.SIDE_MENU, null);
    }

    public void showPaymentPage() {
        startSideMenuPayment();
    }

    // ---- keyboard, back, progress ----

    @Override
    public void showKeyboard() {
        if (activity != null && activity.getCurrentFocus() != null) {
            showKeyboard(activity.getCurrentFocus());
        }
    }

    @Override
    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideKeyboard() {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void prepareBackNavigation() {
        hideKeyboard();
    }

    @Override
    public void onBackNavigation() {
        hideKeyboard();
    }

    @Override
    public void onBackHandled() {
        hideKeyboard();
    }

    @Override
    public void onSearchApplied() {
        hideKeyboard();
    }

    /**
     * The previous screen of the main activity's back stack; with none left, the app is left.
     */
    @Override
    public void goBack() {
        if (activity != null && !activity.getSupportFragmentManager().popBackStackImmediate()) {
            activity.moveTaskToBack(true);
        }
    }

    @Override
    public void navigateBack() {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void showLoading() {
        setProgressVisible(true);
    }

    @Override
    public void onServiceFinish() {
        setProgressVisible(false);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            application.getUiMediatorPrimary().obtainProgressDialog(PROGRESS_TAG, application.getString(StringResourceIds.dialog_please_wait));
        } else {
            application.getUiMediatorPrimary().openScreen(PROGRESS_TAG);
        }
    }

    // ---- messages and titles ----

    @Override
    public void showInfo(String text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageOrRetry(String text, boolean successMessage) {
        showInfo(text);
    }

    @Override
    public void showTitle(String title) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showTitle(title);
        }
    }

    @Override
    public void showTitleOrHide(String title, boolean canBack) {
        showTitle(title);
    }

    // ---- listeners ----

    @Override
    public void addListener(ScreenListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ScreenListener listener) {
        listeners.remove(listener);
    }

    // ---- screen commands under the presenter's other names (as ADBReceiver uses them) ----

    @Override
    public void hideLoading() {
        showSearch();
    }

    @Override
    public void hideEmptyState() {
        showLikeOrNot();
    }

    @Override
    public void refreshContent() {
        showCommunications();
    }

    @Override
    public void onLoginSuccess() {
        showMatches();
    }

    @Override
    public void clearError() {
        showFavorites();
    }

    @Override
    public void showEmptyState() {
        showSettings();
    }

    @Override
    public void onStop() {
        showOwnProfile();
    }

    @Override
    public void showWarning(String text) {
        showOwnPhotos();
    }

    // ---- lifecycle of the host ----

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        listeners.clear();
    }

    @Override
    public void onLogout() {
        showAuthorization();
    }
}
