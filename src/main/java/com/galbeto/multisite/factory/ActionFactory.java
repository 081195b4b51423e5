package com.galbeto.multisite.factory;

import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.multisite.likeornot.LikeOrNotView;

/**
 * Builds the presenters the screens ask the application for.
 */
public interface ActionFactory {

    LikeOrNotPresenter createLikeAction(LikeOrNotView view);
}
