/*
 * Provides a LoginInput with separate email and phone fields, where a Spinner offering the two
 * variants chooses which field is active. focusedInput holds the active field, starts as the email
 * field, and is what getLogin, getFocusedText, isEmailSelected, highlightError and refocusInput
 * work on. init prepares the FormErrorStyler colours before setupViews inflates the layout, wires
 * the spinner and registers a layout listener. While attached, the view listens for
 * ReloadRequestEvent on the application event bus and answers by refocusing the active field. The
 * animator factories pass this view and the animated view to their listener objects, and
 * switchInput defers its work through post.
 */
package com.galbeto.multisite.ui.widget.logininput;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galbeto.multisite.ui.widget.form.FormErrorStyler;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ResourceIds2;
import com.galbeto.sdk.ResourceIds3;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.events.ReloadRequestEvent;
import com.galbeto.sdk.ui.widget.input.LoginInput;
import com.galbeto.sdk.util.ViewUtils;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.v;

import java.util.ArrayList;
import java.util.List;

public class SpinnerLoginInputSwitcher extends RelativeLayout implements LoginInput {

    protected EditText emailInput, phoneInput;

    private EditText focusedInput;

    private List<String> loginVariants;

    private FormErrorStyler inputHelper;

    private Spinner variantSpinner;

    protected TextInputLayout emailLayout;

    protected TextInputLayout phoneLayout;

    /**
     * Off by default, so postSwitch passes a zero duration until this is set to true.
     */
    protected boolean animationEnabled = false;

    private DatingApplication app;

    @SuppressWarnings("unused")
    public SpinnerLoginInputSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("unused")
    public SpinnerLoginInputSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        inputHelper = new FormErrorStyler();
        int enteredColor = context.getResources().getColor(ResourceIds2.auth_textColorPrimary);
        int errorColor = context.getResources().getColor(ResourceIds2.auth_errorColor);

        inputHelper.setNormalColor(enteredColor);
        inputHelper.setErrorColor(errorColor);

        setupViews(context);
    }

    protected void setupViews(Context context) {
        inflate(context, LayoutIds.section_login_input_material, this);

        findEmailViews();
        findPhoneViews();

        // The listener comes from an overridable factory, so subclasses can supply their own
        // global layout handling.
        getViewTreeObserver().addOnGlobalLayoutListener(createLayoutListener());

        variantSpinner = (Spinner) findViewById(ViewIds.login_variants);
        // Position 0 holds the email hint and position 1 the phone hint, in the order they are
        // added.
        loginVariants = new ArrayList<>();
        loginVariants.add(getContext().getString(StringIds.login_mail_hint));
        loginVariants.add(getContext().getString(StringIds.login_phone_hint));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), LayoutIds.login_variant_row, loginVariants);
        adapter.setDropDownViewResource(LayoutIds.login_variant_dropdown_row);
        variantSpinner.setAdapter(adapter);
        variantSpinner.a(createVariantListener());

        // Email is the starting field, so getLogin and isEmailSelected have a target before any
        // spinner choice is made.
        setFocusedInput(emailInput);

        // onAttachedToWindow and refocusInput dereference app, so it must be set here before the
        // view is attached.
        app = (DatingApplication) getContext().getApplicationContext();
    }

    protected void findEmailViews() {
        emailLayout = (TextInputLayout) findViewById(ViewIds.emailHolder);
        emailInput = (EditText) findViewById(ViewIds.input_email);
    }

    protected void findPhoneViews() {
        phoneLayout = (TextInputLayout) findViewById(ViewIds.phoneHolder);
        phoneInput = (EditText) findViewById(ViewIds.input_phone);
    }

    protected ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
        return new SpinnerLayoutListener(this);
    }

    protected Runnable createFocusRunnable(View animatedView, View requestFocusedView, int duration) {
        return new SwitchInputRunnable(this, animatedView, requestFocusedView);
    }

    private Animator createFadeOutAnimator(final View animatedView) {
        // Fades from fully opaque to transparent; FadeOutListener receives this switcher and the
        // view.
        final Animator animator = ObjectAnimator.ofFloat(animatedView, "alpha", 1f, 0f);
        animator.addListener(new FadeOutListener(this, animatedView));

        return animator;
    }

    private Animator createSlideAnimator(final View animatedView) {
        Resources res = getContext().getResources();
        // Moves the view down from its resting place by the
        // LoginInputSwitcher_Animation_Move_Offset dimension, which getDimension returns in
        // pixels.
        final Animator animator = ObjectAnimator.ofFloat(animatedView, "translationY", 0f,
                res.getDimension(ResourceIds3.LoginInputSwitcher_Animation_Move_Offset));
        animator.addListener(new SlideListener(this, animatedView));

        return animator;
    }

    final Animator createFadeInAnimator(final View animatedView) {
        // Reverse of the fade-out: alpha goes from 0 to 1, with FadeInListener attached.
        final Animator animator = ObjectAnimator.ofFloat(animatedView, "alpha", 0f, 1f);
        animator.addListener(new FadeInListener(this, animatedView));

        return animator;
    }

    protected void switchInput(View animatedView, View requestFocusedView) {
        // Always asks for 300 ms, which postSwitch turns into 0 while animationEnabled is false.
        postSwitch(animatedView, requestFocusedView, 300);
    }

    // The duration only applies while animations are enabled
    private void postSwitch(View animatedView, View requestFocusedView, int duration) {
        // post queues the runnable on the view's message queue, so the switch runs after the
        // current event or layout work completes instead of inline.
        post(createFocusRunnable(animatedView, requestFocusedView, !animationEnabled ? 0 : duration));
    }

    private v createVariantListener() {
        return new VariantSelectedListener(this);
    }

    public EditText getFocusedInput() {
        return focusedInput;
    }

    protected void setFocusedInput(EditText focusedInput) {
        this.focusedInput = focusedInput;
    }

    public void onEvent(ReloadRequestEvent event) {
        refocusInput();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscribes only to ReloadRequestEvent; the matching unregister in onDetachedFromWindow
        // stops a detached view from receiving reloads.
        app.getEventBus().register(this, ReloadRequestEvent.class, new Class[0]);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        app.getEventBus().unregister(this);
    }

    @Override
    public String getEmail() {
        return ViewUtils.cleanText(emailInput.getText().toString());
    }

    @Override
    public void setEmail(String login) {
        emailInput.setText(login);
    }

    @Override
    public void setPhone(String phone) {
        phoneInput.setText(phone);
    }

    @Override
    public String getFocusedText() {
        return ViewUtils.cleanText(getFocusedInput().getText().toString());
    }

    @Override
    public void focusEmail() {
        emailInput.requestFocus();
    }

    @Override
    public void focusPhone() {
        phoneInput.requestFocus();
    }

    @Override
    public void refocusInput() {
        // Clearing focus first makes the following requestFocus a real focus change even when the
        // field already had focus; the keyboard is then shown for that same field.
        getFocusedInput().clearFocus();
        getFocusedInput().requestFocus();
        app.getFragmentMediator().showKeyboard(getFocusedInput());
    }

    @Override
    public boolean hasFocusedInput() {
        return getFocusedInput() != null;
    }

    @Override
    public String getLogin() {
        // Returns an empty string when no field is active; otherwise returns the active field's
        // text passed through cleanText.
        return getFocusedInput() != null ? ViewUtils.cleanText(focusedInput.getText().toString()) : "";
    }

    @Override
    public boolean isEmailSelected() {
        // False when the phone field is active or focusedInput is null.
        return emailInput.equals(focusedInput);
    }

    @Override
    public void highlightError() {
        // Without an active field, nothing is marked.
        if (getFocusedInput() != null) {
            inputHelper.markError(getFocusedInput());
        }
    }

}
