/*
 * Shows the memberships passed in the fragment arguments as a single-choice list, and on a buy
 * click hands the checked membership to the host activity or reports that there is none. The host
 * activity must implement both MembershipSelectListener and FailedPaymentListener, because
 * onAttach casts it to each. onCreate reads the "members" and "type" arguments before
 * onViewCreated builds the views. For a timer offer, setupViews works out the trial time left from
 * the stored payment time and starts a countdown, which onPause cancels. The static price and
 * period helpers are shared with the row adapter.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import tn.multisite.api.data.Membership;
import tn.multisite.api.data.PackageType;

public class InAppPaymentProcessFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from the host activity in onAttach and called when a membership is chosen.
     */
    protected MembershipSelectListener selectionListener;
    protected FailedPaymentListener noMembershipListener;
    protected DatingApplicationMS application;
    protected ListView membershipList;
    protected Button buyButton;
    /**
     * Comes from the "members" argument, so it is non-null only if the caller put that list in the
     * arguments bundle.
     */
    protected ArrayList<Membership> memberships;
    protected ArrayList<Membership> creditCardMemberships;
    private ArrayAdapter<Membership> adapter;
    protected PackageType packageType;
    /**
     * Created only on a timer offer that still has time left, so it stays null otherwise.
     */
    private TrialCountDownTimer trialTimer;
    TextView trialDays;
    TextView trialHours;
    TextView trialMinutes;
    View trialContainer;
    TextView trialDaysText;
    TextView trialHoursText;
    TextView trialMinutesText;

    public static InAppPaymentProcessFragment newInstance(Bundle data) {
        InAppPaymentProcessFragment fragment = new InAppPaymentProcessFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A ClassCastException here means the host activity does not implement the listener
        // interface.
        selectionListener = (MembershipSelectListener) activity;
        noMembershipListener = (FailedPaymentListener) activity;
        application = (DatingApplicationMS) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set by newInstance; creating the fragment without arguments makes
        // these lookups fail.
        memberships = getArguments().getParcelableArrayList("members");
        packageType = (PackageType) getArguments().get("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is passed only for layout params; the fragment manager attaches the view
        // itself.
        View root = inflater.inflate(LayoutResources.fragment_inapp_payment_process_standard_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        setupViews(root);
    }

    protected void setupViews(View root) {
        getActivity().setTitle(StringResourceIds.inapp_payment_process_title);
        membershipList = (ListView) root.findViewById(ViewIds.inapp_payment_process_membership_container);
        buyButton = (Button) root.findViewById(ViewIds.inapp_payment_process_buy);
        buyButton.setOnClickListener(this);
        // The cast requires any override of createAdapter to return a MembershipAdapter2, because
        // the field is typed as an ArrayAdapter.
        adapter = (MembershipAdapter2) createAdapter(root.getContext());
        membershipList.setAdapter(adapter);
        membershipList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checking row 0 at setup means getCheckedItemPosition already returns 0 before the user
        // taps a row.
        membershipList.setItemChecked(0, true);


        // for trial offer
        trialContainer = root.findViewById(ViewIds.inapp_trial_container);
        trialDays = (TextView) root.findViewById(ViewIds.trial_days);
        trialHours = (TextView) root.findViewById(ViewIds.trial_hours);
        trialMinutes = (TextView) root.findViewById(ViewIds.trial_minutes);
        trialDaysText = (TextView) root.findViewById(ViewIds.trial_days_text);
        trialHoursText = (TextView) root.findViewById(ViewIds.trial_hours_text);
        trialMinutesText = (TextView) root.findViewById(ViewIds.trial_minutes_text);


        // The trial views are optional in the layout; a null container skips the countdown
        // entirely.
        if (trialContainer != null && packageType == PackageType.TIMER_OFFER) {

            long timePayment = application.getVManager().getPaymentTime();
            long nowTime = System.currentTimeMillis() + 1;

            // Used only when no membership has a price without sale.
            long trialDaysMS = TimeUnit.DAYS.toMillis(30); // default 30 day

            TextView title = (TextView) root.findViewById(ViewIds.inapp_payment_process_trial_title);
            // Each discounted membership overwrites the title and the trial length, so the last
            // one in the list wins; for example, getDays() of "7" gives 604,800,000 ms.
            for (Membership membership : memberships) {
                if (!TextUtils.isEmpty(membership.getPriceWithOutSale())) {
                    Spanned trialMonth = Html.fromHtml(membership.getCurrencyLiteral()) ;
                    title.setText(String.format(getString(StringResourceIds.inapp_payment_trial_text), trialMonth + membership.getPrice(), getString(StringResourceIds.app_name)));
                    // A non-numeric day count makes Long.parseLong throw a NumberFormatException.
                    trialDaysMS = TimeUnit.DAYS.toMillis(Long.parseLong(membership.getDays()));
                }
            }

            // Example: a 30-day trial paid 10 days ago leaves 20 days, so the container is shown
            // and the timer gets 20 days in milliseconds; an expired trial leaves the container as
            // the layout defines it.
            if (nowTime - timePayment < trialDaysMS) {
                trialContainer.setVisibility(View.VISIBLE);

                long currentTimeDiff = trialDaysMS - (nowTime - timePayment);

                // The timer counts down the time left and ticks every 5 seconds.
                trialTimer = new TrialCountDownTimer(this, currentTimeDiff, 5 * DateUtils.SECOND_IN_MILLIS);
                trialTimer.start();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (trialTimer != null) {
            trialTimer.cancel();
        }
    }

    protected BaseAdapter createAdapter(Context context) {
        return new MembershipAdapter2(this, context, memberships);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sets the title again each time the fragment is shown, so the activity title matches this
        // screen after other fragments have changed it.
        if (!hidden)
            getActivity().setTitle(StringResourceIds.inapp_payment_process_title);
    }

    @Override
    public void onClick(View v) {
        int position = membershipList.getCheckedItemPosition();
        // The empty check comes first, so getItem is never called when there is no row to check.
        if (adapter.isEmpty()) {
            noMembershipListener.onNoMembership();
        } else {
            Membership membership = adapter.getItem(position);
            selectionListener.onMembershipSelected(membership);
        }
    }

    /**
     * Return price based on days period
     * @param price price for the period
     */
    protected static String formatPrice(Membership membership, final String price) {
        // Stays empty for any display period other than day, month, year or term.
        String finalPrice = "";
        if (membership.getPriceDisplayPeriod().equals("day") || membership.getPriceDisplayPeriod().equals("month") || membership.getPriceDisplayPeriod().equals("year"))  {
            // Divides the price by the number of periods from getPeriodDays and formats it with
            // two decimals, then turns a comma decimal separator into a dot so that integerPart
            // and decimalPart can split on the dot; for example, "29.99" over 90 days shown per
            // month gives 29.99 / 3 = 9.9966, which becomes "10.00".
            finalPrice = String.format("%4.2f", (Double.valueOf(price) / Integer.valueOf(getPeriodDays(membership)))).replace(",",".");
        } else if (membership.getPriceDisplayPeriod().equals("term"))   {
            // A term period returns the membership's own price string as it is, with no division
            // or formatting.
            finalPrice = membership.getPrice() ;
        }

        return  finalPrice;
    }

    /**
     * Return the translated accrual period
     */
    protected static String accrualPeriod(Membership membership) {
        return membership.getTranslate().getAccrualPeriod();
    }

    /**
     * Return the membership length counted in its display period
     */
    protected static String getPeriodDays(Membership membership) {
        String days = "";
        // Integer division truncates, so 45 days shown per month gives "1", and 365 days shown per
        // year gives "1".
        if (membership.getPriceDisplayPeriod().equals("day") || membership.getPriceDisplayPeriod().equals("term"))  {
            days = membership.getDays();
        } else if (membership.getPriceDisplayPeriod().equals("month"))  {
            // A non-numeric day count throws a NumberFormatException from Integer.valueOf.
            days = String.valueOf(Integer.valueOf(membership.getDays()) / 30);
        } else if (membership.getPriceDisplayPeriod().equals("year"))  {
            days = String.valueOf(Integer.valueOf(membership.getDays()) / 360);
        }

        return  days;
    }

    protected static String integerPart(Membership membership) {
        String price = formatPrice(membership, membership.getPrice());
        int pos = price.indexOf(".");
        // Only a dot after the first character splits the price; "10.00" gives "10", and a price
        // with no dot is returned whole.
        return pos > 0 ? price.substring(0,pos) : price;
    }

    protected static String decimalPart(Membership membership) {
        String price = formatPrice(membership, membership.getPrice());
        int pos = price.indexOf(".");
        // The dot is kept in the result, so "10.00" gives ".00"; a price with no dot gives an
        // empty string.
        return pos >= 0 ? price.substring(pos,price.length()) : "";
    }

    protected static int getMembershipTypeLabel(Membership membership) {

        // Stays 0 for any type other than MANAGED, UNMANAGED or SUBSCRIPTION.
        int labelId = 0;

        switch (membership.getType()) {
            case MANAGED:
            case UNMANAGED:
                labelId = StringResourceIds.inapp_payment_process_membership_type_package;
                break;
            case SUBSCRIPTION:
                labelId = StringResourceIds.inapp_payment_process_membership_type_subscription;
                break;
        }

        return  labelId;
    }

    protected int getLayoutId() {
        // Row layout that MembershipAdapter2 inflates for each membership; subclasses can override
        // it to pick another row.
        return LayoutResources.section_inapp_membership;
    }
}
