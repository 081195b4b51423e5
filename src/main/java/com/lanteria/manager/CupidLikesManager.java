/*
 * Network manager held as a process-wide singleton that maps friend operations onto likes. Adding
 * likes a profile, removing dislikes it, and listing friends requests a page of the profiles the
 * current user likes. It can also send a discount request.
 */
package com.lanteria.manager;

import android.content.Context;

import com.galbeto.multisite.manager.MultisiteNetworkManager;

import tn.multisite.api.actions.ApplyDiscount;
import tn.multisite.api.actions.likes.GetProfileLikes;
import tn.network.core.models.data.profile.Profile;

public class CupidLikesManager extends MultisiteNetworkManager {

    protected static CupidLikesManager instance;

    protected CupidLikesManager(Context context) {
        super(context);
    }

    public static CupidLikesManager getInstance(Context context) {
        if (instance == null) {
            instance = new CupidLikesManager(context);
        }
        return instance;
    }

    @Override
    public void addFriend(Profile user) {
        likeProfileFrom(user.getId(), false);
    }

    @Override
    public void removeFriend(Profile user) {
        dislikeProfileFrom(user.getId(), false);
    }

    @Override
    public void showFriends(int page) {
        requestProfileLikes(GetProfileLikes.LikesType.WHO_I_LIKE, page);
    }

    /**
     * The ApplyDiscount action is handed to multisiteApi and no result is read here;
     * PaymentManagerMs calls this when it offers the discount.
     */
    public void requestDiscount() {
        ApplyDiscount request = new ApplyDiscount();
        multisiteApi.executeAction(request);
    }
}
