package com.galbeto.sdk.manager;

import java.util.Comparator;

import tn.network.core.models.data.MatchesUser;

/**
 * Orders matches unread first.
 */
class MatchesComparator implements Comparator<MatchesUser> {

    final MatchesManager owner;

    MatchesComparator(MatchesManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(MatchesUser lhs, MatchesUser rhs) {
        return Boolean.compare(rhs.isUnread(), lhs.isUnread());
    }
}
