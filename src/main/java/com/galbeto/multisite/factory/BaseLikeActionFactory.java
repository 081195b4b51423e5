package com.galbeto.multisite.factory;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.multisite.likeornot.LikeOrNotPresenterImpl;
import com.galbeto.multisite.likeornot.LikeOrNotView;

/**
 * Default factory: a like-or-not presenter bound to the given view.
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
}
