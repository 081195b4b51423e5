package com.galbeto.sdk.manager;

import com.galbeto.sdk.model.Wink;

import java.util.Comparator;

/**
 * Orders winks newest first.
 */
class WinkComparator implements Comparator<Wink> {

    final WinkManager owner;

    WinkComparator(WinkManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Wink lhs, Wink rhs) {
        return Long.compare(rhs.getTime(), lhs.getTime());
    }
}
