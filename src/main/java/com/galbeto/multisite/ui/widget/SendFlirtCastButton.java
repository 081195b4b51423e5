/*
 * Floating action button that opens the send-flirtcast dialog. On construction it reads a boolean
 * resource to decide whether it is shown at all, sets its icon and installs
 * SendFlirtCastClickListener, which reads this button's application and flirtcast manager fields.
 * While attached to a window it is registered with the multisite network manager, and a successful
 * SendFlirtcastMsAction hides it.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.ui.dialog.SendFlirtCastDialog;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.FlirtCastManager;

import tn.multisite.api.actions.SendFlirtcastMsAction;

public class SendFlirtCastButton extends FloatingActionButton {

    private FragmentActivity        activity;

    DatingApplication               application;

    FlirtCastManager                flirtCastManager;

    private View.OnClickListener    clickListener   = new SendFlirtCastClickListener(this);

    public SendFlirtCastButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The context must be a FragmentActivity; it is kept so its fragment manager can show the
        // dialog.
        activity = (FragmentActivity) getContext();
        application = (DatingApplication) activity.getApplication();
        boolean flirtCastEnabled = application.getResources().getBoolean(BooleanResources.flirt_cast_button_enabled);
        // GONE rather than INVISIBLE, so the button takes no layout space when the feature is off.
        setVisibility(flirtCastEnabled ? VISIBLE : GONE);

        flirtCastManager = application.getFlirtCastManager();
        applyIcon();
        setOnClickListener(clickListener);
    }

    private void applyIcon() {
        setImageResource(DrawableRes2.ico_flirtbomb);
    }

    final void openFlirtCast() {
        showFlirtCastDialog();
    }

    protected void showFlirtCastDialog() {
        SendFlirtCastDialog.newInstance().show(activity.getSupportFragmentManager().beginTransaction(), SendFlirtCastDialog.class.getSimpleName());
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration on attach is undone on detach, so a detached button gets no server actions;
        // the network manager must be the multisite one for the cast.
        super.onAttachedToWindow();
        ((MultisiteNetworkManager)application.getNetworkManager()).registerMsActions(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((MultisiteNetworkManager) application.getNetworkManager()).unregisterMsActions(this);
    }

    /**
     * Only a successful send hides the button; a failed action leaves it as it is.
     */
    public void onMsServerAction(SendFlirtcastMsAction action) {
        if (action.isSuccess()){
            setVisibility(GONE);
        }
    }

}
