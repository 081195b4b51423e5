package com.galbeto.multisite.factory;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.multisite.likeornot.LikeOrNotPresenterImpl;
import com.galbeto.multisite.likeornot.LikeOrNotView;
import com.galbeto.multisite.presentation.auth.presenter.AuthPresenter;
import com.galbeto.multisite.presentation.auth.presenter.LifecycleHooks;
import com.galbeto.multisite.presentation.auth.view.AuthListener;

/**
 * Default factory: the like-or-not presenter and the auth presenter, each bound to its view.
 */
public class BaseLikeActionFactory implements ActionFactory {

    protected final DatingApplicationMS application;

    public BaseLikeActionFactory(DatingApplicationMS application) {
        this.application = application;
    }

    @Override
    public LikeOrNotPresenter createLikeAction(LikeOrNotView view) {
        return new LikeOrNotPresenterImpl(application, view);
    }

    @Override
    public LifecycleHooks create(AuthListener view) {
        return new AuthPresenter(application, view);
    }
}
