/*
 * Decides how payment and feature purchases start, and launches the matching payment screen. The
 * constructor reads resource flags to fix the payment method and whether the banner is on, and
 * registers for payment events and last-order results. startPayment prefers the new payment screen
 * for unpaid users when its flag is on; otherwise it either runs a method-choice task or hands off
 * to the fragment mediator. A successful PaymentEvent triggers a last-order request, and that
 * order is then reported as a purchase event. nextFeature cycles through the purchasable features.
 */
package com.galbeto.multisite.payment.checkout;

import android.content.Context;
import android.content.Intent;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.UserManager;
import com.galbeto.multisite.payment.factory.InAppFragmentFactory;
import com.galbeto.multisite.payment.model.PaymentData;
import com.galbeto.multisite.payment.model.PaymentEvent;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.activity.PaymentActivity;
import com.galbeto.multisite.ui.activity.PaymentActivityNew;
import com.galbeto.multisite.ui.dialog.PaymentExitListener;
import com.galbeto.sdk.manager.BasePaymentManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.GATracking.Action;
import com.galbeto.sdk.model.GATracking.Category;
import com.galbeto.sdk.model.GATracking.Label;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tn.multisite.api.actions.GetLastSuccessfulOrderMsAction;
import tn.multisite.api.data.Feature;
import tn.multisite.api.data.PaymentOrderMs;
import tn.multisite.api.data.PaymentType;
import tn.multisite.api.data.ProfileMs;
import tn.network.core.models.data.profile.Profile;

public class PaymentManager extends BasePaymentManager {
    protected DatingApplicationMS app;
    protected FragmentMediator mediator;
    protected UserManager userManager;
    /**
     * Fixed once in the constructor by choosePaymentMethod.
     */
    protected final PaymentMethod paymentMethod;
    private String inAppToken;
    protected MultisiteNetworkManager paymentTracker;
    protected boolean bannerEnabled;

    private static PaymentManager instance;
    /**
     * The feature last returned by nextFeature. It starts at FREE_TO_COMMUNICATE, so the first
     * search begins after that entry.
     */
    private Feature feature = Feature.FREE_TO_COMMUNICATE;
    /**
     * Fixed-size list; order sets the cycling order in nextFeature.
     */
    private final List<Feature> freeFeatures = Arrays.asList(Feature.VIP_IN_SEARCH, Feature.FREE_TO_COMMUNICATE);

    /**
     * Creates the instance on the first call; later calls ignore their context and return it.
     */
    public static PaymentManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentManager(context);
        }
        return instance;
    }

    protected PaymentManager(Context context) {
        app = (DatingApplicationMS) context.getApplicationContext();
        userManager = app.getUserManager();
        app.getEventBus().register(this);
        inAppToken = app.getResources().getString(StringResourceIds.inapp_token);
        paymentMethod = choosePaymentMethod(context);
        mediator = app.getFragmentMediator();
        paymentTracker = app.getNetworkManager();
        paymentTracker.registerServerAction(this, GetLastSuccessfulOrderMsAction.class);
        bannerEnabled = app.getResources().getBoolean(BooleanResources.feature_banner_enabled);
    }

    /**
     * Returns false here for every dialog.
     */
    public boolean canHandle(PaymentExitListener dialog) {
        return false;
    }

    @Override
    public void buyVipConnect() {
        buyFeature(Feature.VIP_CONNECT, PaymentZone.FEATURE_DIALOG);
    }

    public void startPaymentForProfile(PaymentZone zone, Profile profile) {
        startPayment(zone, profile.getId());
    }

    @Override
    public void startPaymentForZone(PaymentZone zone) {
        startPayment(zone, (String) null);
    }

    @Override
    public void trackPaymentOpen(GATracking.Label label) {
        app.getAnalyticsManager().trackEvent(GATracking.Category.PAYMENT, GATracking.Action.OPEN, label);
    }

    /**
     * The new flow wins if it starts. Otherwise CHOOSE defers to ChoosePaymentMethodTask on the UI
     * mediator, and every other method goes straight to the mediator.
     */
    @Override
    public void startPayment(final PaymentZone zone, final String userId) {
        final boolean startedNewFlow = startNewPaymentFlow(zone, userId);
        if (!startedNewFlow) {
            if (paymentMethod == PaymentMethod.CHOOSE) {
                app.getUiMediatorPrimary().execute(new ChoosePaymentMethodTask(this, zone, userId));
            } else {
                mediator.startPayment(zone, userId);
            }
        }
    }

    /**
     * Runs only when the own profile is unpaid and the new-screen flag is on, and it returns that
     * condition. Example: a paid user gets false, and startPayment falls back to the older paths.
     * NEW_TASK is needed because the activity is started from the application context. The payment
     * data carries a null feature because this flow is zone-based.
     */
    private boolean startNewPaymentFlow(final PaymentZone zone, final String userId) {
        final boolean isPaid = app.getUserManager().getOwnProfile().isPaid();
        final boolean newFlowEnabled = app.getResources().getBoolean(BooleanResources.is_new_payment_screen);
        final boolean newFlowAllowed = !isPaid && newFlowEnabled;
        if (newFlowAllowed) {
            zone.setUserId(userId);
            paymentTracker.trackPaymentZone(zone);
            final StartPaymentInfo startPaymentInfo = new StartPaymentInfo(zone, userId);
            final Intent intent = new Intent(app, PaymentActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final PaymentData paymentData = buildPaymentData(null);
            final InAppFragmentFactory factory = createFragmentFactory(startPaymentInfo);
            intent.putExtra(PaymentData.class.getName(), paymentData);
            intent.putExtra(StartPaymentInfo.class.getSimpleName(), startPaymentInfo);
            intent.putExtra(InAppFragmentFactory.class.getName(), factory);
            app.startActivity(intent);
        }
        return newFlowAllowed;
    }

    public void buyFeature(final Feature feature, final PaymentZone zone) {
        final ProfileMs own = app.getUserManager().getOwnProfile();
        // By operator precedence this reads (GW and method CHOOSE) or WAP. A WAP user therefore
        // always gets the payment screen, and a GW user gets it only with CHOOSE.
        if (PaymentType.GW.equals(own.getPaymentType()) && paymentMethod == PaymentMethod.CHOOSE || PaymentType.WAP.equals(own.getPaymentType())) {
            startPaymentActivity(feature, zone);
        } else {
            app.getUiMediatorPrimary().execute(new BuyFeatureTask(this, own, feature, zone));
        }
    }

    /**
     * Unlike the zone flow, this stamps the zone with the own user's id, passes the feature in the
     * payment data, and adds the zone itself as an extra.
     */
    private void startPaymentActivity(final Feature feature, final PaymentZone zone) {
        final Profile own = app.getUserManager().getOwnProfile();
        zone.setUserId(own.getId());
        paymentTracker.trackPaymentZone(zone);
        final StartPaymentInfo startPaymentInfo = new StartPaymentInfo(zone, own.getId());
        final Intent intent = new Intent(app, PaymentActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PaymentData paymentData = buildPaymentData(feature);
        final InAppFragmentFactory factory = createFragmentFactory(startPaymentInfo);
        intent.putExtra(PaymentData.class.getName(), paymentData);
        intent.putExtra(StartPaymentInfo.class.getSimpleName(), startPaymentInfo);
        intent.putExtra(InAppFragmentFactory.class.getName(), factory);
        intent.putExtra(PaymentZone.class.getName(), zone);
        app.startActivity(intent);
    }

    protected PaymentData buildPaymentData(final Feature feature) {
        return new PaymentData(paymentMethod, inAppToken, app.getUserManager().getOwnProfile().getLogin(), feature);
    }

    protected InAppFragmentFactory createFragmentFactory(final StartPaymentInfo startPaymentInfo) {
        return new InAppFragmentFactory(startPaymentInfo);
    }

    /**
     * Opens the older payment screen and always marks the payment type as GW.
     */
    protected void startPaymentWebActivity(PaymentData paymentData, InAppFragmentFactory factory) {
        final Intent intent = new Intent(app, PaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PaymentType.class.getName(), PaymentType.GW);
        intent.putExtra(PaymentData.class.getName(), paymentData);
        intent.putExtra(InAppFragmentFactory.class.getName(), factory);
        app.startActivity(intent);
    }

    /**
     * Flags are checked in priority order CHOOSE, WEB, IN_APP. If none is set, WEB is used.
     */
    private PaymentMethod choosePaymentMethod(Context context) {
        if (context.getResources().getBoolean(BooleanResources.payment_method_choose))
            return PaymentMethod.CHOOSE;
        if (context.getResources().getBoolean(BooleanResources.payment_method_web))
            return PaymentMethod.WEB;
        if (context.getResources().getBoolean(BooleanResources.payment_method_in_app))
            return PaymentMethod.IN_APP;
        return PaymentMethod.WEB;
    }

    /**
     * Any payment event clears the pending flag. Only a successful one requests the last order,
     * whose result arrives in onMsServerAction, and marks the payment completed.
     */
    public void onEvent(PaymentEvent event) {
        app.getVManager().setPaymentPending(false);
        if (event.isSuccessful()) {
            paymentTracker.getLastSuccessfulOrder();
            app.getVManager().setPaymentCompleted(true);
        }
    }

    /**
     * Find next available feature of order;
     * @param featuresOrder List of features in order of checking;
     * @param currentFeature Index after which the check starts;
     * @return First available feature or null if not found any available;
     */
    private Feature findNextAvailable(final List<Feature> featuresOrder, final int currentFeature) {
        final ProfileMs own = app.getUserManager().getOwnProfile();
        final int end = currentFeature - 1 < 0 ? 0 : currentFeature - 1; // need check feature with index 0;
        int next = currentFeature;
        do {
            // Walks the list circularly starting after currentFeature and stops after checking
            // index end. Example with two entries: currentFeature 0 checks 1 then 0, while
            // currentFeature 1 checks only 0.
            next = (next + 1) % featuresOrder.size();
            if (featuresOrder.get(next).isAvailableToBuy(own)) {
                return featuresOrder.get(next);
            }
        } while (next != end);
        return null;
    }

    /**
     * Subclasses can override this to cycle through another feature list.
     */
    protected List<Feature> getFeatures() {
        return freeFeatures;
    }

    public Feature nextFeature() {
        final List<Feature> features = getFeatures();
        // Example: with the starting value FREE_TO_COMMUNICATE at index 1, only VIP_IN_SEARCH is
        // checked. If that result is null, the next call starts from index 0 and checks both
        // entries.
        feature = findNextAvailable(features, feature != null ? features.indexOf(feature) : 0);
        return feature;
    }

    /**
     * Should show payment banner with vip features?
     * @return Check feature is available and banner is enabled.
     */
    public boolean shouldShowBanner() {
        // The banner needs all three: the banner resource flag on, a paid own profile, and at
        // least one purchasable feature.
        final ProfileMs own = app.getUserManager().getOwnProfile();
        return bannerEnabled && own.isPaid() && hasAvailableFeature();
    }

    public boolean isBannerAllowed() {
        final ProfileMs own = app.getUserManager().getOwnProfile();
        // Same three conditions as shouldShowBanner.
        return bannerEnabled && own.isPaid() && hasAvailableFeature();
    }

    /**
     * Check if there is at least one feature available for payment.
     * @return True if user can buy at least one feature, false otherwise;
     */
    private boolean hasAvailableFeature() {
        final ProfileMs own = app.getUserManager().getOwnProfile();
        for (Feature feature : getFeatures()) {
            if (feature.isAvailableToBuy(own)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the order's amount, date, transaction id and currency as a purchase event. A failed
     * action or a null order sends nothing.
     */
    public void onMsServerAction(GetLastSuccessfulOrderMsAction action) {
        if (action.isSuccess()) {
            final PaymentOrderMs order = action.getResponse().getData();
            if (order != null) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_revenue", order.getAmount());
                eventValue.put("af_date_a", order.getDate());
                eventValue.put("af_content_id", order.getTransactionId());
                eventValue.put("af_currency", order.getCurrency());
                com.appsflyer.AppsFlyerLib.getInstance().trackEvent(app, "af_purchase", eventValue);
            }
        }
    }

}
