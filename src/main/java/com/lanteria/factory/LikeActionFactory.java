/*
 * Makes the like-or-not screen use LikeActionHandler as its presenter, built from the given view
 * and the inherited application; everything else comes from the base like-action factory.
 */
package com.lanteria.factory;

import com.lanteria.factory.likeornot.LikeActionHandler;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.factory.BaseLikeActionFactory;
import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.multisite.likeornot.LikeOrNotView;

public class LikeActionFactory extends BaseLikeActionFactory {

    public LikeActionFactory(DatingApplicationMS datingApplication) {
        super(datingApplication);
    }

    @Override
    public LikeOrNotPresenter createLikeAction(LikeOrNotView likeOrNotView) {
        return new LikeActionHandler(application, likeOrNotView);
    }
}
