/*
 * Shows a user's profile: a full-width paging photo strip with a position counter, a toolbar
 * titled with login and age, a child info fragment, and match-percent and action views. Views are
 * bound in onViewCreated. onActivityCreated then adds the child fragment and renders the profile
 * if one is already present. A payment event resets the photo strip and renders the profile again.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.payment.model.PaymentEvent;
import com.galbeto.multisite.quiz.QuizMatchingPercentView;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.fragment.content.UserInfoFragment;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseUserProfileFragment;
import com.galbeto.sdk.ui.widget.UserActionsView;
import com.galbeto.sdk.ui.widget.hphotolist.HorizontalPhotoList;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class UserProfileFragment extends BaseUserProfileFragment {

    /**
     * Formats the counter as position over total; for example, the second of five photos shows
     * 2/5.
     */
    private final String photoCountFormat = "%s/%s";
    private UserInfoFragment profileInfoFragment;
    private HorizontalPhotoList photoList;
    private TextView photoCounter;
    private ImageView emptyImage;
    private QuizMatchingPercentView matchingPercentView;
    private Toolbar toolbar;
    private UserActionsView userActionsView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoList = (HorizontalPhotoList) view.findViewById(ViewIds.user_photos);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Each photo takes the full screen width in pixels.
        photoList.setPhotoWidth(width);
        photoList.setEditable(false);
        photoList.setPagingEnabled(true);
        photoList.setOnPhotoClickListener(new UserProfilePhotoListener(this));
        photoList.setOnItemClickListener(photoListListener);
        photoCounter = (TextView) getView().findViewById(ViewIds.photos_counter);
        // Starts the counter at the first photo. With no profile yet the counter is hidden, and
        // onProfile sets it again later.
        updatePhotoCounter(1);
        matchingPercentView = (QuizMatchingPercentView) getView().findViewById(ViewIds.matching_percent);
        toolbar = (Toolbar) getView().findViewById(ViewIds.profile_toolbar);
        toolbar.setNavigationIcon(DrawableRes2.ic_action_bar_arrow_normal);
        emptyImage = (ImageView) getView().findViewById(ViewIds.empty_view_image);
        userActionsView = (UserActionsView) getView().findViewById(com.galbeto.sdk.ViewIds.user_actions);
        userActionsView.setTrackingCategory(GATracking.Category.USER_PROFILE);
    }

    /**
     * Resets the photo strip before rendering again, so the current profile's photos are set
     * afresh. With no profile, only the reset happens.
     */
    public void onEvent(PaymentEvent event){
        photoList.reset();
        if (profile != null) {
            onProfile(profile);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the first onProfile, because onProfile calls into the child fragment
        // that this call creates.
        getTopMarginOffset();
        if (profile != null) {
            onProfile(profile);
        }
    }

    public boolean hasToolbar() {
        return true;
    }

    /**
     * Created along with the fragment and attached to the photo strip in onViewCreated; field
     * initializers run before that, so it is ready in time.
     */
    private UserProfilePhotoItemClickListener photoListListener = new UserProfilePhotoItemClickListener(this);

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }


    /**
     * Builds the toolbar title from login and age joined by a comma, so login L and age 30 give
     * "L, 30". It needs profile to be set.
     */
    protected String onDataChanged() {
        return String.format("%s, %s", profile.getLogin(), profile.getAge());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for Up, which marks the press as handled; other items go to the base class.
        boolean result = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Gets the info fragment from the mediator and gives it the current profile as it stands, even
     * if null. The fragment is placed in the info container with replace, so a second call swaps
     * it rather than stacking another.
     */
    protected void getTopMarginOffset() {
        profileInfoFragment = processIntent();
        profileInfoFragment.onProfile(profile);
        getChildFragmentManager().beginTransaction().replace(ViewIds.user_info_container, profileInfoFragment).commit();
    }

    /**
     * Shows photoNum over the profile's photo count, or hides the counter when there is no profile
     * or the count is zero. photoNum is one-based: callers pass 1 or a zero-based position plus
     * one.
     */
    void updatePhotoCounter(int photoNum) {
        if (profile != null && profile.getPhotoCount() != 0) {
            photoCounter.setVisibility(View.VISIBLE);
            photoCounter.setText(String.format(photoCountFormat, photoNum, profile.getPhotoCount()));
        }else{
            photoCounter.setVisibility(View.GONE);
        }
    }

    /**
     * A male gender gets the male placeholder and any other non-null gender gets the female one.
     * With no profile or no gender, the image is left unchanged.
     */
    private void updateEmptyImage() {
        if (profile != null && profile.getGender() != null) {
            if (profile.getGender().equals(Gender.MALE)) {
                emptyImage.setImageResource(DrawableRes2.empty_male);
            } else {
                emptyImage.setImageResource(DrawableRes2.empty_female);
            }
        }
    }

    /**
     * Only the counter and the placeholder are dropped here; the other view fields are cleared in
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoCounter = null;
        emptyImage = null;
    }

    /**
     * The navigator must be a FragmentMediator for this cast to succeed; the mediator supplies the
     * info fragment.
     */
    protected UserInfoFragment processIntent() {
        return ((FragmentMediator)getNavigator()).createBlockedFragment();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_user_profile_cpd;
    }

    /**
     * The child fragment and the actions view get the passed profile first. The toolbar, the photo
     * strip, the match view and the counter read the fragment's own profile field, and the counter
     * uses the strip's zero-based position plus one.
     */
    @Override
    public void onProfile(Profile profile) {
        profileInfoFragment.onProfile(profile);
        userActionsView.onProfile(profile);
        toolbar.setTitle(onDataChanged());
        photoList.setProfile(this.profile);
        if (matchingPercentView != null)
            matchingPercentView.setProfile(this.profile);
        updateEmptyImage();

        if(userActionsView != null)
            userActionsView.onProfile(this.profile);

        updatePhotoCounter(photoList.getCurrentPosition() + 1);
    }

    @Override
    public void onDestroy() {
        // Clears the remaining view references once the fragment itself is destroyed.
        super.onDestroy();
        photoCounter = null;
        emptyImage = null;
        matchingPercentView = null;
        toolbar = null;
        userActionsView = null;
        photoList = null;
    }
}
