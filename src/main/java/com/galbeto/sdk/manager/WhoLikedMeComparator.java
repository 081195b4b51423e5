package com.galbeto.sdk.manager;

import java.util.Comparator;

import tn.network.core.models.data.WhoLikedMeUser;

/**
 * Orders the users who liked me newest first; users without a time go last.
 */
class WhoLikedMeComparator implements Comparator<WhoLikedMeUser> {

    final WhoLikedMeManager owner;

    WhoLikedMeComparator(WhoLikedMeManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(WhoLikedMeUser lhs, WhoLikedMeUser rhs) {
        if (lhs.getTime() == null || rhs.getTime() == null) {
            return lhs.getTime() == null ? (rhs.getTime() == null ? 0 : 1) : -1;
        }
        return rhs.getTime().compareTo(lhs.getTime());
    }
}
