/*
 * Extends the like-or-not presenter so that a successful like, which the server reports as a
 * match, opens the user dialog for the liked profile.
 */
package com.lanteria.factory.likeornot;

import com.galbeto.multisite.likeornot.LikeOrNotPresenterImpl;
import com.galbeto.multisite.likeornot.LikeOrNotView;
import com.galbeto.sdk.DatingApplication;

import tn.network.core.models.data.LikeOrNotUser;
import tn.network.core.models.data.UserLikedData;
import tn.phoenix.api.actions.AddUserLikeAction;

public class LikeActionHandler extends LikeOrNotPresenterImpl {

    public LikeActionHandler(DatingApplication application, LikeOrNotView view) {
        super(application, view);
    }

    @Override
    public void onServerAction(AddUserLikeAction action) {
        // The user is captured before super.onServerAction runs, so the dialog uses the user at
        // currentIndex as it stood when the like response arrived.
        LikeOrNotUser user = likeOrNotUsers.get(currentIndex);
        super.onServerAction(action);
        if (action.isSuccess() && action.getResponse() != null) {
            UserLikedData data = action.getResponse().getData();
            if (data != null && data.isLikeMatched()) {
                application.getUiMediatorPrimary().showUserDialog(user.getId());
            }
        }
    }
}
