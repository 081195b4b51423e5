/*
 * Runs one payment screen in one of two modes chosen from the intent: WAP, which hosts a web
 * payment fragment, and GW, which sells server-defined memberships through Google Play billing. In
 * GW mode, restoreState asks the server for the payment status, the status reply requests the
 * package list, and the package reply starts billing setup on a BillingHelper. Choosing a
 * membership inits an order on the server, whose order id is kept in PaymentTokenStore until an
 * update or decline clears it. The store flow is then launched, and the server update decides
 * whether to finish, consume or report a failure. Outcomes travel as PaymentEvent posts on the
 * default EventBus, and the failure or message fragments replace the content container.
 */
package com.galbeto.multisite.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.payment.checkout.BillingHelper;
import com.galbeto.multisite.payment.checkout.NotificationHelper;
import com.galbeto.multisite.payment.checkout.PaymentMethod;
import com.galbeto.multisite.payment.checkout.PaymentTokenStore;
import com.galbeto.multisite.manager.TrackingManager;
import com.galbeto.multisite.payment.inventory.SkuRepository;
import com.galbeto.multisite.payment.factory.InAppFragmentFactory;
import com.galbeto.multisite.payment.model.PaymentData;
import com.galbeto.multisite.payment.model.PaymentEvent;
import com.galbeto.multisite.payment.model.PurchaseFailedEvent;
import com.galbeto.multisite.payment.model.PurchaseInitEvent;
import com.galbeto.multisite.payment.model.PurchaseTag;
import com.galbeto.multisite.payment.model.SkuDetails;
import com.galbeto.multisite.payment.ui.fragments.FailedPaymentFragment;
import com.galbeto.multisite.payment.ui.fragments.FailedPaymentListener;
import com.galbeto.multisite.payment.ui.fragments.MembershipSelectListener;
import com.galbeto.multisite.payment.ui.fragments.PaymentWebFragment;
import com.galbeto.multisite.payment.ui.fragments.TrialEndListener;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import tn.multisite.api.actions.DeclinePurchaseMsAction;
import tn.multisite.api.actions.GetAndroidInAppPackagesMsAction;
import tn.multisite.api.actions.GetMembershipPaymentStatusMsAction;
import tn.multisite.api.actions.InitPurchaseMsAction;
import tn.multisite.api.actions.SendBillingErrorDataMsAction;
import tn.multisite.api.actions.UpdatePurchaseMsAction;
import tn.multisite.api.data.Feature;
import tn.multisite.api.data.Membership;
import tn.multisite.api.data.PackageType;
import tn.multisite.api.data.Packages;
import tn.multisite.api.data.PaymentStatusMs;
import tn.multisite.api.data.PaymentType;
import tn.multisite.api.data.ProfileMs;
import tn.multisite.api.data.ServerMsResponse;

/**
 * Receives server replies through the onMsServerAction overloads and purchase events through the
 * onEvent overloads, and is the callback target of the failure, membership-selection and trial-end
 * fragments.
 */
public class PaymentActivity extends BaseActivity implements FailedPaymentListener, MembershipSelectListener, TrialEndListener {
    public static final String TAG = PaymentActivity.class.getSimpleName();
    /**
     * Last package list from the server; onPaymentSuccess reuses it to rebuild the offer after a
     * membership purchase.
     */
    protected Packages packages;
    private PaymentZone paymentZone;
    protected PaymentType paymentType;
    protected InAppFragmentFactory fragmentFactory;
    protected PaymentData paymentData;
    protected DatingApplicationMS application;
    MultisiteNetworkManager networkManager;
    private TextView titleView;
    private View backButton;
    private ContentLoadingProgressBar progressBar;
    private PaymentWebFragment paymentFragment;
    BillingHelper billingHelper;
    /**
     * Status from the first server call; stays null if that call failed, and filterMemberships
     * then skips re-initing stored purchases.
     */
    private PaymentStatusMs paymentStatus;
    /**
     * Credit card memberships from the package reply, passed on to the packages fragment under the
     * "credit card members" key.
     */
    private List<Membership> creditCardMemberships;
    /**
     * When true, back finishes the screen with a PaymentEvent instead of popping fragments.
     */
    private boolean finishOnBack;
    /**
     * Filled only when the intent carries no payment type; see setDefaultPaymentType.
     */
    protected PaymentType defaultPaymentType;
    /**
     * Whether Google Play billing may be offered: any payment method but web-only.
     */
    protected boolean inappConfig;
    TrackingManager trackingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // paymentType must be set before anything switches on it: getLayoutId and restoreState
        // both do, and a switch on a null enum throws.
        readPaymentType();
        application = (DatingApplicationMS) getApplication();
        trackingManager = (TrackingManager) application.getTrackingManager();
        super.onCreate(savedInstanceState);
        application.getUiMediatorPrimary().openActivity(this);

        // Comes after super.onCreate because it looks up views with findViewById.
        restoreState(savedInstanceState);
        if (needsProfileRefresh()) {
            application.getNetworkManager().setBusy(true);
        }
    }

    /**
     * Stores the status only on success, but moves on to the package request either way, so a
     * failed status call does not stall the flow.
     */
    public void onMsServerAction(GetMembershipPaymentStatusMsAction action) {
        if (action.isSuccess() && action.getResponse() != null) {
            paymentStatus = action.getResponse().getData();
        }
        requestPaymentStatus();
    }

    public void onMsServerAction(SendBillingErrorDataMsAction action) {
        if (!action.isSuccess()) {
            if (action.getResponse().getError() != null) {
                Logger.error(TAG, "[SendBillingErrorDataMsAction > Error Decline Purchase] : " + action.getResponse().getError().getCode());
            }
        } else {
            Logger.debug(TAG, "[SendBillingErrorDataMsAction > Success Purchase] : " + action.getResponse().toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Server replies are only subscribed in GW mode; WAP mode sends no server actions from
        // here.
        if (paymentType == PaymentType.GW) {
            networkManager.registerServerAction(this, GetMembershipPaymentStatusMsAction.class, GetAndroidInAppPackagesMsAction.class,
                    InitPurchaseMsAction.class, UpdatePurchaseMsAction.class, SendBillingErrorDataMsAction.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first keeps repeated resumes from registering the same subscriber twice.
        EventBus.getDefault().unregister(this, PurchaseInitEvent.class);
        EventBus.getDefault().register(this, PurchaseInitEvent.class);
        EventBus.getDefault().unregister(this, PurchaseFailedEvent.class);
        EventBus.getDefault().register(this, PurchaseFailedEvent.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (paymentType == PaymentType.GW) {
            EventBus.getDefault().unregister(this, PurchaseFailedEvent.class, PurchaseInitEvent.class);
            networkManager.unregisterMsActions(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only GW state is saved. paymentZone is not written here, so after recreation
        // restoreState reads it from the intent instead.
        if (paymentType == PaymentType.GW) {
            outState.putParcelable(PaymentData.class.getName(), paymentData);
            outState.putParcelable(InAppFragmentFactory.class.getName(), fragmentFactory);
        }
    }

    /**
     * True when the user is not authorized or no current profile is loaded; onCreate then marks
     * the network manager busy.
     */
    private boolean needsProfileRefresh() {
        MultisiteNetworkManager accountManager = application.getNetworkManager();
        ProfileMs profileMs = application.getUserManager().getCurrentProfile();
        return !accountManager.isAuthorized() || profileMs == null;
    }

    protected void initViews() {
        titleView = (TextView) findViewById(ViewIds.inapp_bar_title);
        backButton = findViewById(ViewIds.inapp_bar_back);
        backButton.setOnClickListener(new BackClickListener(this));
        progressBar = (ContentLoadingProgressBar) findViewById(ViewIds.inapp_payment_progress);

        // Initial title
        titleView.setText(StringResourceIds.inapp_payment_process_title);

        // Hide action bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    /**
     * Shows the spinner until a fragment replaces it; showFragment hides it again.
     */
    private void requestPaymentStatus() {
        showProgress();
        networkManager.getInAppPackages();
    }

    /**
     * A null package list is still passed on, and handlePackages turns it into a payment error.
     */
    public void onMsServerAction(GetAndroidInAppPackagesMsAction action) {
        Packages packages = action.getResponse().getData();
        this.packages = packages;
        this.creditCardMemberships = packages != null ? packages.getCreditcardMembershipList() : null;
        if (packages != null) {
            Logger.info(TAG, "==== Google Packages = " + packages.toString());
        }
        onPackagesLoaded(packages);
    }

    protected void onPackagesLoaded(Packages packages) {
        handlePackages(packages);
    }

    /**
     * Hook that subclasses can override; here the flag is returned unchanged.
     */
    protected boolean isInappAvailable(boolean inappConfig) {
        return inappConfig;
    }

    protected void handlePackages(Packages packages) {
        // Initiate billing helper
        if (packages != null && ((packages.getMembershipList() != null && !packages.getMembershipList().isEmpty()) ||
                (packages.getFeatureList() != null && !packages.getFeatureList().isEmpty()))) {
            startBillingSetup(packages);
        } else {
            onPaymentError("No memberships from server arrived – double check server", null);
        }
    }

    private void startBillingSetup(final Packages packages) {
        // Each call creates a new helper keyed by the billing security token, so calling
        // handlePackages again, as onPaymentSuccess does, restarts setup.
        billingHelper = new BillingHelper(getApplicationContext(), paymentData.billingSecurityToken);
        billingHelper.enableDebugLogging(false);
        Logger.info(TAG, "Starting setup.");
        billingHelper.startSetup(new BillingSetupListener(this, packages));
    }

    public void onMsServerAction(InitPurchaseMsAction action) {
        // On success the server order id becomes the pending token, and updates and declines later
        // send it back.
        if (action.isSuccess() && action.getResponse().getData() != null) {
            String token = action.getResponse().getData().getOrderId();

            PaymentTokenStore.saveToken(this, token);

            // A PurchaseTag here means the init came from initPurchaseWithTag for a purchase the
            // store already holds, so the server update is sent at once with that tag.
            if (action.getTag() != null && action.getTag() instanceof PurchaseTag) {
                final PurchaseTag tag = (PurchaseTag) action.getTag();
                networkManager.updatePurchase(token, action.getMembership(), tag, false);
            }
        }
        // Posted on success and failure alike; onEvent(PurchaseInitEvent) either launches the
        // store flow or shows the error.
        EventBus.getDefault().post(new PurchaseInitEvent(action.isSuccess(), action.getMembership()));
    }

    public void onMsServerAction(UpdatePurchaseMsAction action) {
        // The pending token is cleared before the result is examined, so a failed update does not
        // leave it behind to be declined later.
        PaymentTokenStore.saveToken(getApplicationContext(), null);
        if (billingHelper != null && action.getTag() != null) {
            if (action.isNeedToVerify()) {
                PurchaseTag tag = (PurchaseTag) action.getTag();
                if (action.isSuccess()) {
                    // Subscriptions end at success. Other item types are consumed first, and
                    // ConsumeFinishedListener handles what follows.
                    if (tag.getItemType().equals("subs")) {
                        onPaymentSuccess(tag.getSku());
                    } else {
                        billingHelper.consumeAsync(tag, new ConsumeFinishedListener(PaymentActivity.this));
                    }
                } else {
                    // A duplicate error for a one-time item means the server already recorded this
                    // purchase. If the tag's payload was built for this membership, the item is
                    // just consumed; otherwise DuplicatePurchaseTask handles it after 500 ms.
                    if (isDuplicateError(action.getResponse() != null ? action.getResponse().getError() : null) && tag.getItemType() == "inapp") {
                        if (matchesTag(action.getMembership(), tag)) {
                            billingHelper.consumeAsync(tag, new ConsumeFinishedListener(PaymentActivity.this));
                        } else {
                            getWindow().getDecorView().postDelayed(
                                    new DuplicatePurchaseTask(PaymentActivity.this, tag), 500);
                        }
                    } else {
                        // Any other failure reports "Validation error" when the server sent no
                        // error, else the package id, the purchase JSON and the server error code.
                        final String message = (action.getResponse() == null || action.getResponse().getError() == null) ? "Validation error"
                                : "[Error updating the paid purchase]: " + action.getMembership().getPackageId() +
                                "\n" + tag.getOriginalJson() + "\n[Server response]: " + action.getResponse().getError().getCode();
                        showPaymentFailedFragment();
                        postPaymentFailureWithReason(tag.getSku(), message);
                    }
                }
            } else {
                // With no verification needed, the purchase is consumed and
                // UnverifiedConsumeListener receives both the purchase and the action.
                billingHelper.consumeAsync((PurchaseTag) action.getTag(), new UnverifiedConsumeListener(this, action));
            }
        }
    }

    /**
     * ignoreTag is passed to the network manager unchanged; filterMemberships passes true when a
     * pending token exists.
     */
    void updatePurchase(Membership membership, PurchaseTag tag, boolean ignoreTag) {
        showProgress();
        networkManager.updatePurchase(PaymentTokenStore.getToken(getApplicationContext()), membership, tag, ignoreTag);
    }

    @Override
    public void onMembershipSelected(Membership membership) {
        // A token still stored here belongs to an order that was inited but never updated, so it
        // is declined on the server before a new order starts.
        if (!TextUtils.isEmpty(PaymentTokenStore.getToken(getApplicationContext()))) {
            networkManager.declinePurchase(PaymentTokenStore.getToken(getApplicationContext()), "Old rejected order");
        }
        onPaymentStarted();
        initPurchase(membership);
    }

    public void onMsServerAction(DeclinePurchaseMsAction action) {
        // The token is dropped whatever the server answered, so a failed decline is logged and not
        // retried.
        PaymentTokenStore.saveToken(getApplicationContext(), null);
        if (!action.isSuccess()) {
            if (action.getResponse().getError() != null) {
                Logger.error(TAG, "[Error Decline Purchase]: " + action.getResponse().getError().getCode());
            }
        }
    }

    private void initPurchase(Membership membership) {
        networkManager.initPurchase(membership);
    }

    void initPurchaseWithTag(Membership membership, PurchaseTag tag) {
        networkManager.initPurchaseWithTag(membership, tag);
    }

    @Override
    public void onTrialEnd() {
        finish();
    }

    @Override
    public void onCloseClicked() {
        finish();
    }

    @Override
    public void onRetryClicked() {
        // With a back stack, retry returns to the previous fragment. Otherwise the current
        // fragment is removed and the flow restarts from the package request.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            onBackPressed();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.inapp_payment_container);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
            requestPaymentStatus();
        }
    }

    public void onEvent(PurchaseFailedEvent purchaseFailedEvent) {
        onPaymentError("Purchase failed", purchaseFailedEvent.message);
    }

    public void onEvent(PurchaseInitEvent initPurchaseEvent) {
        if (!initPurchaseEvent.isSuccess()) {
            onPaymentError("Error init purchase", initPurchaseEvent.getMembership().getPackageId());
        } else {
            // Both one-time types use the in-app flow and subscriptions use the subscription flow.
            // Other types launch nothing and the spinner stays. Request code 1027 comes back
            // through onActivityResult, and the developer payload is the key from buildTagKey.
            switch (initPurchaseEvent.getMembership().getType()) {
                case MANAGED:
                case UNMANAGED:
                    billingHelper.launchPurchaseFlow(this, initPurchaseEvent.getMembership().getPackageId(), 1027,
                            new PurchaseResultListener(this, initPurchaseEvent.getMembership()), buildTagKey(initPurchaseEvent.getMembership()));
                    break;
                case SUBSCRIPTION:
                    billingHelper.launchSubscriptionPurchaseFlow(this, initPurchaseEvent.getMembership().getPackageId(), 1027,
                            new PurchaseResultListener(this, initPurchaseEvent.getMembership()), buildTagKey(initPurchaseEvent.getMembership()));
                    break;
            }
        }
    }

    protected void showPackagesFragment(Packages packages) {

        Bundle args = new Bundle();
        // Feature package types list features under "members"; every other type lists memberships
        // under the same key.
        switch (packages.getType()) {
            case FEATURE_FREE_TO_COMMUNICATE:
            case FEATURE_VIP_IN_SEARCH:
            case FEATURE_VIP_CONNECT:
            case FEATURE_INCOGNITO:
            case FEATURE_LIKEBOOK_PRIORITY:
            case FEATURE_PACKAGE_PROMO:
                args.putParcelableArrayList("members", (ArrayList) packages.getFeatureList());
                break;
            default:
                args.putParcelableArrayList("members", (ArrayList) packages.getMembershipList());
        }
        args.putSerializable(PaymentType.class.getName(), paymentType);
        args.putSerializable("type", packages.getType());
        if (paymentZone != null) {
            args.putSerializable(PaymentZone.class.getName(), paymentZone);
        }
        args.putParcelableArrayList("credit card members", (ArrayList) creditCardMemberships);

        // The fragment class is chosen by getPackageType, which subclasses can override.
        showFragment(fragmentFactory.createFragment(this, getPackageType(packages), args), false);
    }

    protected PackageType getPackageType(Packages packages) {
        return packages.getType();
    }

    protected void showMessage(String message) {
        showFragment(fragmentFactory.createUsernameFragment(message), false);
    }

    protected void showPaymentFailedFragment() {

        boolean addToBackStack = getSupportFragmentManager().getFragments() == null ? false : true
                && getSupportFragmentManager().getBackStackEntryCount() == 0;

        showFragment(FailedPaymentFragment.newInstance(paymentData.userKey), addToBackStack);
    }

    /**
     * commitAllowingStateLoss lets server replies that arrive after onSaveInstanceState still swap
     * fragments, where commit would throw IllegalStateException.
     */
    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        hideProgress();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(ViewIds.inapp_payment_container, fragment).commitAllowingStateLoss();
    }

    private void showProgress() {
        progressBar.show();
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.hide();
        }
    }

    protected void restoreState(Bundle savedInstanceState) {

        // Types other than WAP and GW do nothing here.
        switch (paymentType) {
            case WAP:
                Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
                toolbar.setVisibility(View.GONE);

                // After recreation the fragment manager restores the web fragment, so a new one is
                // added only on a fresh start.
                if (savedInstanceState == null) {
                    Intent i = getIntent();
                    StartPaymentInfo paymentInfo = i.getParcelableExtra(StartPaymentInfo.class.getSimpleName());
                    showWebPayment(paymentInfo);
                }
                break;
            case GW:
                application = (DatingApplicationMS) getApplication();
                networkManager = application.getNetworkManager();

                // Saved state wins over the intent for both payment data and fragment factory, so
                // values restored after recreation are used in place of the launch extras.
                if (savedInstanceState != null && savedInstanceState.containsKey(PaymentData.class.getName())) {
                    paymentData = savedInstanceState.getParcelable(PaymentData.class.getName());
                } else if (getIntent().hasExtra(PaymentData.class.getName())) {
                    paymentData = getIntent().getParcelableExtra(PaymentData.class.getName());
                }

                if (savedInstanceState != null && savedInstanceState.containsKey(InAppFragmentFactory.class.getName())) {
                    fragmentFactory = savedInstanceState.getParcelable(InAppFragmentFactory.class.getName());
                } else if (getIntent().hasExtra(InAppFragmentFactory.class.getName())) {
                    fragmentFactory = getIntent().getParcelableExtra(InAppFragmentFactory.class.getName());
                }

                if (savedInstanceState != null && savedInstanceState.containsKey(PaymentZone.class.getName())) {
                    paymentZone = (PaymentZone) savedInstanceState.getSerializable(PaymentZone.class.getName());
                } else {
                    paymentZone = (PaymentZone) getIntent().getSerializableExtra(PaymentZone.class.getName());
                }

                // GW mode cannot run without payment data, a billing security token and a user
                // key; a missing one ends onCreate with IllegalArgumentException.
                if (paymentData == null) {
                    throw new IllegalArgumentException("no payment data passed");
                }

                if (TextUtils.isEmpty(paymentData.billingSecurityToken)) {
                    throw new IllegalArgumentException("billingSecurityToken is empty");
                }
                if (TextUtils.isEmpty(paymentData.userKey)) {
                    throw new IllegalArgumentException("user key is empty");
                }
                inappConfig = paymentData.paymentMethod != PaymentMethod.WEB;
                // When neither the saved state nor the intent carries a factory, one is built from
                // the StartPaymentInfo extra.
                if (fragmentFactory == null) {
                    StartPaymentInfo paymentInfo = getIntent().getParcelableExtra(StartPaymentInfo.class.getSimpleName());
                    fragmentFactory = new InAppFragmentFactory(paymentInfo);
                }

                initViews();
                // First server call of the GW flow; its reply is handled in
                // onMsServerAction(GetMembershipPaymentStatusMsAction).
                networkManager.getMembershipPaymentStatus();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing helper receives the result of the purchase flow launched with request code
        // 1027; the result is dropped when no helper exists yet.
        if (paymentType == PaymentType.GW && billingHelper != null) {
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void showWebPayment(StartPaymentInfo paymentInfo) {
        paymentFragment = (PaymentWebFragment) application.getFragmentMediator().createPaymentWebFragment();
        Bundle b = new Bundle();
        b.putParcelable(StartPaymentInfo.class.getSimpleName(), paymentInfo);
        paymentFragment.setArguments(b);

        // Only reached from onCreate on a fresh start, before state is saved, so a plain commit is
        // used.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.content_container, paymentFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The home button only acts as back in WAP mode.
        if (paymentType == PaymentType.WAP && item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paymentType == PaymentType.GW) {
            if (billingHelper != null) {
                // Releasing the billing connection, then clearing the field, makes late
                // UpdatePurchase replies skip the billing steps, since those check for a helper.
                billingHelper.dispose();
            }
            billingHelper = null;
        }
    }

    protected void readPaymentType() {
        Intent i = getIntent();
        paymentType = (PaymentType) i.getSerializableExtra(PaymentType.class.getName());
        // Only when the intent has no type does the overridable default decide.
        if (paymentType == null) {
            setDefaultPaymentType();
            paymentType = defaultPaymentType;
        }
    }

    /**
     * The payment type used when the intent names none.
     */
    protected void setDefaultPaymentType() {
        defaultPaymentType = PaymentType.WAP;
    }

    @Override
    protected int getLayoutId() {
        // Stays 0 for any type other than WAP or GW.
        int result = 0;

        switch (paymentType) {
            case WAP:
                result = LayoutResources.activity_payment;
                break;
            case GW:
                result = LayoutResources.activity_inapp_payment;
                break;
        }

        return result;
    }

    private void filterMemberships(List<Membership> membershipList, List<Membership> creditCardMemberships, SkuRepository skuRepository) {
        // Sorts memberships against what the store already holds. A stored purchase whose item
        // type and payload fail the check is skipped. With a pending token it is sent to the
        // server with ignoreTag true; without one, and with a known status other than CHARGED, its
        // order is inited with the tag.
        for (Membership membership: membershipList) {
            if (skuRepository.hasPurchase(membership.getPackageId())) {
                PurchaseTag tag = skuRepository.getPurchase(membership.getPackageId());
                if (tag.getItemType() != "inapp" && !matchesTag(membership, tag)) {
                    continue;
                }
                if (!TextUtils.isEmpty(PaymentTokenStore.getToken(PaymentActivity.this))) {
                    updatePurchase(membership, tag, true);
                } else {
                    if (paymentStatus != null && paymentStatus.getStatus() != PaymentStatusMs.Status.CHARGED) {
                        initPurchaseWithTag(membership, tag);
                    }
                }
            } else {
                // No purchase for this SKU yet; offer it unless it is a test item
                final SkuDetails skuDetails = skuRepository.getSkuDetails(membership.getPackageId());
                if (skuDetails != null) {
                    // Memberships whose store title contains "test" or "Test" are not offered.
                    if (!skuDetails.getTitle().contains("test") && !skuDetails.getTitle().contains("Test")) {
                        creditCardMemberships.add(membership);
                    }
                }
            }
        }
    }

    /**
     * In the subscription path the message is the purchased SKU.
     */
    void onPaymentSuccess(String message) {
        Logger.error(TAG, "**** Purchase Success ****");
        // When no feature was preset and the reply had features, a membership purchase is followed
        // by an offer of the features: the feature is set to VIP_CONNECT so this branch runs once,
        // billing restarts and a notification is shown. Otherwise a message fragment shows the
        // text.
        if (paymentData.feature == null && (packages.getFeatureList() != null) && (!packages.getFeatureList().isEmpty())) {
            paymentData.feature = Feature.VIP_CONNECT;
            handlePackages(packages);
            showPaymentNotification();
        } else {
            showMessage(message);
        }
        postPaymentSuccess(message);
    }

    private void showPaymentNotification() {
        NotificationData notificationData = new NotificationData(NotificationData.NotificationType.PAYMENT_SUCCESS);
        final String title = application.getResources().getString(StringResourceIds.payment_notification_title);
        final String message = application.getResources().getString(StringResourceIds.payment_notification_text);
        notificationData.setTitle(title);
        notificationData.setBody(message);
        // The notification helper is taken after onAppStart and attached to this activity;
        // PaymentNotificationTask uses both one second later.
        application.onAppStart();
        NotificationHelper notificationHelper = application.getNotificationHelper();
        notificationHelper.attach(this);

        new Handler().postDelayed(new PaymentNotificationTask(this, notificationHelper, notificationData), 1000);
    }

    /**
     * The first argument is only logged; the second travels on the failure event.
     */
    private void onPaymentError(String paymentError, String message) {
        Logger.error(TAG, "**** Purchase Error: " + paymentError);
        onPaymentError(message);
    }

    /**
     * Overridable point where every failure path meets: failure fragment plus PaymentEvent with
     * success false.
     */
    protected void onPaymentError(String message) {
        showPaymentFailedFragment();
        postPaymentFailure(message);
    }

    /**
     * A membership was chosen and its purchase begins.
     */
    protected void onPaymentStarted() {
        showProgress();
    }

    @Override
    public void onNoMembership() {
        onPaymentError("No memberships to offer", null);
    }

    final void logError(int responseCode, String message, String packageId, String additionalDescription) {
        // Builds "[code] message [PackageId=id]"; for example 7, "Item owned" and "p1" give "[7]
        // Item owned [PackageId=p1]".
        MultisiteNetworkManager manager = application.getNetworkManager();
        manager.sendBillingError("[" + responseCode + "]" + " " + message + " [PackageId=" + packageId + "]", additionalDescription);
    }

    private void postPaymentSuccess(String message) {
        Logger.info(TAG, "InApp payment succeeded");
        EventBus.getDefault().post(new PaymentEvent(message, true));
    }

    private void postPaymentFailure(String message) {
        Logger.info(TAG, "InApp payment failed");
        EventBus.getDefault().post(new PaymentEvent(message, false));
    }

    private void postPaymentFailureWithReason(String message, String errorMessage) {
        Logger.info(TAG, "InApp payment failed");
        EventBus.getDefault().post(new PaymentEvent(message, false, errorMessage));
    }

    /**
     * A payload matches when it equals the key this activity would build for the membership,
     * meaning the purchase was started here for the same user and package.
     */
    boolean matchesTag(Membership membership, PurchaseTag payload) {
        return payload.getDeveloperPayload().equals(buildTagKey(membership));
    }

    private String buildTagKey(Membership membership) {
        // Joins the package id, the first 10 characters of the billing token and the user key;
        // "p1", "abcdefghijXY" and "u7" give "p1abcdefghiju7". The token needs at least 10
        // characters, or substring throws.
        return membership.getPackageId() + paymentData.billingSecurityToken.substring(0, 10) + paymentData.userKey;
    }

    private boolean isDuplicateError(ServerMsResponse.Error error) {
        // Duplicate means the server error carries an "info" entry equal to "duplicate"; a missing
        // error or error map counts as not duplicate.
        return error != null && error.getErrors() != null
                && "duplicate".equals(error.getErrors().getErrorsMap().get("info"));
    }

    /**
     * True when the payment data already names a feature, the same condition that blocks the
     * feature follow-up in onPaymentSuccess.
     */
    protected boolean hasFeatureOverride(PaymentData paymentData) {
        return (paymentData.feature != null);
    }

    private List<String> collectPackageIds(List<Membership> membershipList, List<Membership> creditCardMemberships) {
        // Null lists are skipped and repeated ids are kept, so an id in both lists appears twice.
        List<String> result = new ArrayList<String>();
        if (membershipList != null) {
            for (Membership membership : membershipList) {
                result.add(membership.getPackageId());
            }
        }
        if (creditCardMemberships != null) {
            for (Membership membership : creditCardMemberships) {
                result.add(membership.getPackageId());
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Leaving with an empty back stack schedules a ping after 300000 ms, five minutes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            application.getUiMediatorPrimary().schedulePing(300000L);
        }

        if (finishOnBack) {
            // This PaymentEvent is built with only a flag, unlike the success and failure posts.
            EventBus.getDefault().post(new PaymentEvent(true));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void setFinishOnBack(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }
}
