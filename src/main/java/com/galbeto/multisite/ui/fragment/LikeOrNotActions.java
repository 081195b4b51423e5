package com.galbeto.multisite.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;

/**
 * The like-or-not action bar: like, profile and skip, plus undo once a user was passed. Each
 * button posts its event on the bus.
 */
public class LikeOrNotActions extends FrameLayout {

    DatingApplication app;
    private View likeButton;
    private View profileButton;
    private View skipButton;
    private View undoButton;

    public LikeOrNotActions(Context context) {
        super(context);
        init();
    }

    public LikeOrNotActions(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeOrNotActions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        app = (DatingApplication) getContext().getApplicationContext();
        LayoutInflater.from(getContext()).inflate(LayoutResources.widget_like_or_not_actions, this, true);
        likeButton = findViewById(ViewIds.like_or_not_button_like);
        profileButton = findViewById(ViewIds.like_or_not_button_profile);
        skipButton = findViewById(ViewIds.like_or_not_button_skip);
        undoButton = findViewById(ViewIds.like_or_not_button_undo);
        likeButton.setOnClickListener(new LikeButtonClickListener(this));
        profileButton.setOnClickListener(new NotClickListener(this));
        skipButton.setOnClickListener(new SkipClickListener(this));
        // Undo is a paid feature: it asks for the upgrade.
        undoButton.setOnClickListener(new LikeClickListener(this));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        likeButton.setEnabled(enabled);
        profileButton.setEnabled(enabled);
        skipButton.setEnabled(enabled);
        undoButton.setEnabled(enabled);
    }

    public void hideActions() {
        setVisibility(View.INVISIBLE);
    }

    public void showActions() {
        setVisibility(View.VISIBLE);
    }

    public void showUndo() {
        undoButton.setVisibility(View.VISIBLE);
    }

    /**
     * Undo is offered again only by showUndo, for the next user shown.
     */
    public void refresh() {
        undoButton.setVisibility(View.GONE);
    }
}
