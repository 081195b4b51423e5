/*
 * Extends the purchase screen with an auto-sliding feature pager with dot tabs, an optional
 * promo-code link, a chooser between a credit (WAP) and a Google payment type, and a membership
 * list that has credit-card-only memberships merged in at the front. setupViews replaces the base
 * setup, and its order matters: chooser views are found before initPaymentState may hide them, and
 * the merged list and default index exist before the adapter selection and chooser state are
 * applied. Row clicks, the chooser and the continue button share selectedIndex, the adapter's
 * selected index and paymentType. submitPayment settles the final payment type on
 * PaymentActivityNew and then passes the membership to the selection listener. A Timer drives the
 * pager slides until onDestroy cancels it.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.payment.model.PaymentFeatureType;
import com.galbeto.multisite.payment.ui.adapters.FeaturePagerAdapter;
import com.galbeto.multisite.ui.activity.PaymentActivityNew;
import com.galbeto.sdk.model.payment.PaymentZone;

import java.util.Timer;
import java.util.TimerTask;

import tn.multisite.api.data.Membership;
import tn.multisite.api.data.PackageType;
import tn.multisite.api.data.PaymentType;
import tn.multisite.api.data.ProfileMs;

public class MembershipFragment extends InAppPaymentProcessFragment {

    private static final String logTag = MembershipFragment.class.getSimpleName();

    protected TextView googlePaymentLabel;
    protected ImageView creditCheckbox;
    protected TextView creditPaymentLabel;
    protected ImageView googleCheckbox;
    protected ViewPager pager;
    protected View touchListener;

    protected View paymentChooser;
    /**
     * Holds the highlighted row index that submitPayment reads to pick the membership.
     */
    MembershipAdapter membershipAdapter;
    Timer slideTimer;
    protected View creditTypeView;
    protected View googleTypeView;
    /**
     * -1 means no membership chosen yet; selectDefaultMembership replaces it only in that case.
     */
    int selectedIndex = -1;

    /**
     * A java.util.TimerTask can be scheduled only once, so setupAutoSlide schedules it only when
     * it creates a new Timer.
     */
    private TimerTask slideTask = new SlideTimerTask(this);

    private TabLayout dotsTabs;

    private FeaturePagerAdapter pagerAdapter;

    private PaymentFeatureType[] featureTypes;

    /**
     * True when the current profile already has a payment type; then the chooser stays hidden and
     * that stored type is used on submit.
     */
    private boolean hasPaymentType;

    private TextView promoText;

    /**
     * Type picked in the chooser; setupMembershipList sets it to WAP first.
     */
    private PaymentType paymentType;

    public MembershipFragment() {
    }

    public static MembershipFragment newPaymentInstance(Bundle args) {
        MembershipFragment result = new MembershipFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses its own layout in place of the base fragment's layout.
        return inflater.inflate(LayoutResources.fragment_membership, container, false);
    }

    @Override
    public void onDestroy() {
        if (slideTimer != null) {
            // Cancelling stops the slide task; setting the field to null lets setupAutoSlide
            // create a new Timer.
            slideTimer.cancel();
            slideTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already read "members" and "type"; this list may be absent, and
        // mergeCreditCardMembers handles null.
        creditCardMemberships = getArguments().getParcelableArrayList("credit card members");
    }

    @Override
    protected void setupViews(View root) {
        creditCheckbox = (ImageView) root.findViewById(ViewIds.cb_credit_payment);
        googleCheckbox = (ImageView) root.findViewById(ViewIds.cb_google_payment);
        creditPaymentLabel = (TextView) root.findViewById(ViewIds.tv_credit_payment);
        googlePaymentLabel = (TextView) root.findViewById(ViewIds.tv_google_payment);
        // The chooser view must be found here, before initPaymentState may hide it.
        paymentChooser = root.findViewById(ViewIds.chooser_payment);

        setupPromoText(root);

        initPaymentState();
        setupPaymentTypes(root);

        setupAutoSlide(root);
        setupPager(root);
        // Merging credit-card memberships into the list shifts indices, so the default index is
        // chosen only after this call.
        setupMembershipList(root);

        selectDefaultMembership();

        membershipAdapter.setSelectedIndex(selectedIndex);
        // Shows or hides the chooser for the starting membership, depending on whether it is
        // credit-card only.
        updateChooserForMembership(selectedIndex);
    }

    private void setupPromoText(View root) {
        if (isPromoCodeEnabled()) {
            promoText = (TextView) root.findViewById(ViewIds.promo_text_fragment);
            SpannableStringBuilder spannable = buildPromoText();
            promoText.setText(spannable, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod lets the clickable span receive taps, and the transparent
            // highlight hides the tap highlight.
            promoText.setMovementMethod(LinkMovementMethod.getInstance());
            promoText.setHighlightColor(Color.TRANSPARENT);
            promoText.setVisibility(View.VISIBLE);
        }
    }

    private boolean isPromoCodeEnabled() {
        // Calling equals on the constant also handles a null packageType.
        boolean isPromoScreen = PackageType.PROMO_CODE.equals(packageType);
        boolean isPromoCodeEnabled = application.getResources().getBoolean(BooleanResources.promo_code_payment_enabled);
        return  (isPromoCodeEnabled && isPromoScreen);
    }

    /**
     * Builds the prompt text, a space, then a phrase that is both clickable and underlined, with
     * both spans covering the whole phrase.
     */
    protected SpannableStringBuilder buildPromoText() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(getString(StringResourceIds.promo_membership));
        spannable.append(" ");
        SpannableString click = new SpannableString(getString(StringResourceIds.promo_membership_click));
        click.setSpan(new PromoLinkSpan(this), 0, click.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        click.setSpan(new UnderlineSpan(), 0, click.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(click);
        return spannable;
    }

    private void initPaymentState() {
        ProfileMs profile = application.getUserManager().getCurrentProfile();
        // With no current profile, hasPaymentType is false.
        hasPaymentType = profile != null && profile.getPaymentType() != null;

        if (hasPaymentType) {
            hideChooser();
        }
    }


    private void selectDefaultMembership() {
        if (selectedIndex == -1) {
            selectedIndex = 0;

            // The first membership flagged as default wins; with none flagged, index 0 stays.
            for (int i = 0; i < memberships.size(); i++) {
                if (memberships.get(i).isDefault()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    private void setupMembershipList(View root) {
        membershipList = (ListView) root.findViewById(ViewIds.lv_membership);

        // Runs before the adapter is built, so the adapter sees the merged list.
        mergeCreditCardMembers();

        membershipAdapter = new MembershipAdapter(this, root.getContext(), memberships);
        membershipList.setAdapter(membershipAdapter);

        membershipList.setOnItemClickListener(new MembershipItemClickListener(this));

        // WAP payment is selected by default
        updatePaymentSelection(PaymentType.WAP);
    }

    private void mergeCreditCardMembers(){
        if (creditCardMemberships != null && !creditCardMemberships.isEmpty()) {
            // Going backwards while inserting at 0 keeps the original order: [A, B] puts B and
            // then A at the front, giving [A, B, ...]. Every entry is flagged credit-card only,
            // but only entries that contains() does not find are added.
            for (int i = creditCardMemberships.size()-1; i >= 0; i--)  {
                creditCardMemberships.get(i).setCreditCardOnly(true);
                if (!memberships.contains(creditCardMemberships.get(i))) {
                    memberships.add(0, creditCardMemberships.get(i));
                }
            }
        }
    }

    protected void updateChooserForMembership(int position) {
        // The position must be a valid index into the merged memberships list.
        Membership membership = memberships.get(position);
        if (membership.isCreditCardOnly()) {
            hideChooser();
        } else {
            showChooser();
        }
    }

    private void showChooser() {
        // When the profile already has a payment type, the chooser is never shown again.
        if (!hasPaymentType) {
            paymentChooser.setVisibility(View.VISIBLE);
        }
    }

    private void hideChooser() {
        paymentChooser.setVisibility(View.GONE);
    }

    private boolean isChooserHidden() {
        return paymentChooser.getVisibility() == View.GONE;
    }

    protected PaymentFeatureType[] getFeatureTypes() {
        return new PaymentFeatureType[]{
                PaymentFeatureType.FREE_COMMUNICATION,
                PaymentFeatureType.UNLIMITED_PHOTO,
                PaymentFeatureType.WHO_LIKED_ME,
                PaymentFeatureType.INCOGNITO,
                PaymentFeatureType.SAFE_MODE
        };
    }

    final void stopPagerDrag() {
        // The guard calls endFakeDrag only while a fake drag is running, because ViewPager throws
        // an IllegalStateException otherwise.
        if (pager.isFakeDragging()) {
            pager.endFakeDrag();
        }
    }



    private void beginPagerDrag() {
        if (!pager.isFakeDragging()) {
            pager.beginFakeDrag();
        }
    }

    void slidePager(boolean rightToLeft) {
        // Animates from 0 to the pager width minus the padding on the side the slide starts from;
        // for example, a width of 1080 with a left padding of 40 gives 1040 for a right-to-left
        // slide.
        int length = pager.getWidth();
        if (rightToLeft) {
            length -= pager.getPaddingLeft();
        } else {
            length -= pager.getPaddingRight();
        }
        // The animation runs for 500 ms with an accelerating interpolator.
        ValueAnimator animator = ValueAnimator.ofInt(0, length);
        animator.addListener(new PagerAnimationListener(this));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new PagerAnimationUpdateListener(this, rightToLeft));
        animator.setDuration(500L);

        beginPagerDrag();
        animator.start();
    }

    private void setupPager(View root) {
        pager = (ViewPager) root.findViewById(ViewIds.pager);
        featureTypes = getFeatureTypes();
        pagerAdapter = new FeaturePagerAdapter(featureTypes);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PagerPageChangeListener(this));
        setupTabs(root);

        PaymentFeatureType feature = null;
        // The host activity must be a PaymentActivityNew, or this cast throws.
        PaymentZone zone = ((PaymentActivityNew) getActivity()).getPaymentZone2();
        int i = 0;
        if (zone != null) {
            feature = zoneToFeature(zone);
            // start in the middle of the endless pager, on the page of the feature
            i = Integer.MAX_VALUE / featureTypes.length / 2 * featureTypes.length;
            i += pagerAdapter.indexOf(feature);
        }


        pager.setCurrentItem(i, false);
        selectTab(i);
    }

    protected PaymentFeatureType zoneToFeature(PaymentZone zone) {
        // Any zone not listed here falls through to FREE_COMMUNICATION.
        switch (zone) {
            case WHO_LIKED_ME:
                return PaymentFeatureType.WHO_LIKED_ME;
            case INCOGNITO_SETTINGS:
                return PaymentFeatureType.INCOGNITO;
            case LIKE_OR_NOT:
            case LIKE_OR_NOT_BANNER:
            case USER_PROFILE_MORE_PHOTO:
                return PaymentFeatureType.UNLIMITED_PHOTO;
            case SEND_PHOTOS:
            case VIEW_SENT_PHOTOS:
                return PaymentFeatureType.UNLIMITED_PHOTO;
            case VIEW_BIG_PHOTO:
                return PaymentFeatureType.UNLIMITED_PHOTO;
            case SAFE_MODE_SEARCH:
                return PaymentFeatureType.SAFE_MODE;
            case SAFE_MODE:
                return PaymentFeatureType.SAFE_MODE;
        }

        return PaymentFeatureType.FREE_COMMUNICATION;
    }

    void selectTab(int position) {
        // The modulo maps the endless pager position onto one of the dots; for example, 1073741822
        // % 5 gives 2.
        dotsTabs.getTabAt(position % featureTypes.length).select();
    }

    private void setupTabs(View root) {
        dotsTabs = (TabLayout) root.findViewById(ViewIds.tabDots);
        // Adds one dot tab per feature type.
        for (int i = 0; i < featureTypes.length; i++) {
            TabLayout.Tab tab = dotsTabs.newTab();
            dotsTabs.addTab(tab);
        }
    }

    private void setupAutoSlide(View root) {
        if (slideTimer == null) {
            slideTimer = new Timer();
            // The first slide comes after 3 s and then every 3 s; the null check keeps the same
            // TimerTask from being scheduled twice.
            slideTimer.schedule(slideTask, 3000L, 3000L);
        }
        touchListener = root.findViewById(ViewIds.touch_listener);
        touchListener.setOnTouchListener(new PagerTouchListener(this));
    }

    private void setupPaymentTypes(View root) {
        googleTypeView = root.findViewById(ViewIds.google_type_payment);
        googleTypeView.setOnClickListener(new GoogleTypeClickListener(this));
        creditTypeView = root.findViewById(ViewIds.credit_type_payment);
        creditTypeView.setOnClickListener(new CreditTypeClickListener(this));

        View continueButton = root.findViewById(ViewIds.btn_continue_payment);
        continueButton.setOnClickListener(new ContinueClickListener(this));

        View closeButton = root.findViewById(ViewIds.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Two rules settle the type: a hidden chooser (a credit-card-only membership or a stored
     * profile type) forces WAP, and a stored profile type then overrides everything. For example,
     * a credit-card-only pick with no stored type submits WAP even if Google was chosen.
     */
    final void submitPayment() {
        PaymentType type = getPaymentType();

        if (isChooserHidden()) {
            type = PaymentType.WAP;
        }

        // The membership comes from the adapter's selected index, not from the list view's checked
        // position.
        Membership membership = memberships.get(membershipAdapter.getSelectedIndex());
        ProfileMs profile = application.getUserManager().getCurrentProfile();
        ((PaymentActivityNew) getActivity()).setPaymentType(hasPaymentType ? profile.getPaymentType() : type);

        selectionListener.onMembershipSelected(membership);
    }

    protected void updatePaymentSelection(PaymentType type) {
        setPaymentType(type);
        // WAP marks the credit option as selected; any other type marks the Google option.
        if (type == PaymentType.WAP) {
            selectPaymentOption(creditPaymentLabel, creditCheckbox, creditTypeView);
            deselectPaymentOption(googlePaymentLabel, googleCheckbox, googleTypeView);
        } else {
            selectPaymentOption(googlePaymentLabel, googleCheckbox, googleTypeView);
            deselectPaymentOption(creditPaymentLabel, creditCheckbox, creditTypeView);
        }
    }

    protected void selectPaymentOption(TextView label, ImageView checkbox, View view) {
        checkbox.setImageResource(DrawableRes2.bg_checkbox_payment_active);
        label.setTypeface(null, Typeface.BOLD);
    }

    protected void deselectPaymentOption(TextView label, ImageView checkbox, View view) {
        checkbox.setImageResource(DrawableRes2.bg_checkbox_payment_normal);
        label.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    protected int getLayoutId() {
        // The new row layout is used only when both the "new_payment_enabled" feature flag and the
        // resource boolean are true.
        return application.getUserManager().isFeatureEnabled("new_payment_enabled") && application.getResources().getBoolean(BooleanResources.Payment_New_Design_Enabled) ? LayoutResources.section_membership_new : LayoutResources.section_membership;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }
}
