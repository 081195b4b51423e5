package com.galbeto.multisite.factory;

import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.multisite.likeornot.LikeOrNotView;
import com.galbeto.multisite.presentation.auth.presenter.LifecycleHooks;
import com.galbeto.multisite.presentation.auth.view.AuthListener;

/**
 * Builds the presenters the screens ask the application for.
 */
public interface ActionFactory {

    LikeOrNotPresenter createLikeAction(LikeOrNotView view);

    LifecycleHooks create(AuthListener view);
}
