/*
 * Safe-mode picker built from a snapping seek bar with one step per SafeMode value, a row of value
 * labels, a description and, in the full layout, an image and a save button. The seek bar position
 * is what counts: getSelectedMode derives the mode from it, and updateViews redraws the labels,
 * the description and the image for that mode. commitMode either applies and saves a free mode at
 * once, or starts a payment and keeps the choice in pendingMode. A ChatOpenEvent that arrives
 * while the picker is attached then applies and saves the pending mode. Subclasses change the
 * layout, the payment zone and the compact mode through three protected hooks that the constructor
 * uses while inflating.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.ChatOpenEvent;
import com.galbeto.sdk.model.payment.PaymentZone;

import tn.network.core.models.data.SafeMode;

public class SafeModeLayout extends RelativeLayout {

    private TextView descView;
    protected DatingApplication app;
    /**
     * Progress per mode step: the mode with ordinal n sits at progress 50 * n.
     */
    private final int stepWidth = 50;
    private SnappingSeekBar seekBar;
    private ViewGroup valuesRoot;
    private AppCompatImageView imageView;
    private SafeMode currentMode;
    /**
     * Set by commitMode and used up by onEvent.
     */
    SafeMode pendingMode;
    private OnSnapListener seekListener = new SafeModeSnapListener(this);
    private OnSeekChangeListener seekChangeListener = new SafeModeChangeListener(this);

    protected int getLayoutId() {
        return LayoutResources.section_safe_mode;
    }

    protected PaymentZone getPaymentZone() {
        return PaymentZone.SAFE_MODE;
    }

    protected boolean isCompact() {
        return false;
    }

    public SafeModeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.app = (DatingApplication) context.getApplicationContext();
        // getLayoutId can be overridden and is called from the constructor, so an override cannot
        // rely on the subclass's own fields being set.
        inflate(getContext(), getLayoutId(), this);
        initViews();
    }

    protected void initViews() {
        seekBar = (SnappingSeekBar) findViewById(ViewIds.safe_mode_seek_bar);
        seekBar.setOnSnapListener(seekListener);
        seekBar.setOnSeekChangeListener(seekChangeListener);


        valuesRoot = (ViewGroup) findViewById(ViewIds.safe_mode_values_root);

        descView = (TextView) findViewById(ViewIds.safe_mode_desc);

        if (!isCompact()) {
            imageView = (AppCompatImageView) findViewById(ViewIds.safemode_img);
            // Compact layouts skip the image and the save button, so imageView stays null there.
            findViewById(ViewIds.save_btn).setOnClickListener(new SafeModeSaveClickListener(this));
        }

        // Brings the labels and description in line with the seek bar's starting position.
        updateViews();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        app.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        app.getEventBus().unregister(this);
    }

    public void setMode(SafeMode mode) {
        if (mode != null) {
            currentMode = mode;
            // Example: a mode with ordinal 2 gives progress 100.
            int progress = stepWidth * mode.ordinal();
            seekBar.setSnappedProgress(progress);
            updateViews();
        }
    }

    // Returns true when the selected mode has to be paid for first
    public boolean commitMode() {
        // Reads the selection before setMode(currentMode) moves the bar.
        SafeMode mode = getSelectedMode();
        // Snaps the bar back to currentMode. If setMode has never had a non-null mode, currentMode
        // is null and this call does nothing.
        setMode(currentMode);
        // pendingMode is set on both paths; on the free path it stays set until a ChatOpenEvent
        // applies it again.
        pendingMode = mode;
        if (requiresPayment(mode)) {
            app.getPaymentManager().startPaymentForZone(getPaymentZone());
            return true;
        } else {
            // Only on the free path does the page show the chosen mode and the mode get saved.
            setMode(mode);
            saveMode(mode);
        }
        return false;
    }

    protected boolean requiresPayment(SafeMode mode) {
        // Only FULL can need payment, and only when the own profile is not paid; getOwnProfile()
        // must be non-null.
        return mode == SafeMode.FULL && !app.getUserManager().getOwnProfile().isPaid();
    }

    final void updateViews() {
        SafeMode mode = getSelectedMode();
        for (int i = 0; i < valuesRoot.getChildCount(); i++) {
            // Child i is taken as the label for the mode with ordinal i, so the labels must follow
            // enum order.
            valuesRoot.getChildAt(i).setSelected(i == mode.ordinal());
        }
        descView.setText(getDescriptionRes(mode));

    }

    private int getDescriptionRes(SafeMode value) {
        // In the full layout, this also sets the big image for the mode while it picks the text.
        boolean isCompact = isCompact();
        switch (value) {
            case OFF:
                if (isCompact) {
                    return StringResourceIds.safe_mode_off_in_search_text;
                }
                imageView.setImageResource(DrawableRes2.ic_safemode_big_off);
                return StringResourceIds.safe_mode_off_description;
            case BASIC:
                if (isCompact) {
                    return StringResourceIds.safe_mode_basic_in_search_text;
                }
                imageView.setImageResource(DrawableRes2.ic_safemode_big_basic);
                return StringResourceIds.safe_mode_basic_description;
            case FULL:
                if (isCompact) {
                    return StringResourceIds.safe_mode_full_in_search_text;
                }
                imageView.setImageResource(DrawableRes2.ic_safemode_big_full);
                return StringResourceIds.safe_mode_full_description;
        }
        return 0;
    }

    // Each mode takes one step on the seek bar
    private SafeMode getSelectedMode() {
        // Example: snapped progress 100 gives ratio 2.0, which is ordinal 2; progress 74 rounds to
        // ordinal 1 and 76 rounds to ordinal 2.
        float ratio = seekBar.getSnappedProgress() / (float) stepWidth;
        return SafeMode.values()[Math.round(ratio)];
    }

    public static void attachTo(View v, DatingApplication application) {
        SafeModeLayout layout = (SafeModeLayout) v.findViewById(ViewIds.safe_mode_layout);
        // The runnable goes on the view's message queue and runs later. v must contain the layout,
        // or this throws NullPointerException.
        layout.post(new SafeModeUpdateRunnable(application, layout));
    }

    public void saveMode(SafeMode mode) {
        app.getVManager().saveSafeMode(mode);
    }

    public void onEvent(ChatOpenEvent event) {
        // Applies a pending choice once and then clears it, so later events do nothing until
        // commitMode sets a new one.
        if (pendingMode != null) {
            setMode(pendingMode);
            saveMode(pendingMode);
            pendingMode = null;
        }
    }
}
