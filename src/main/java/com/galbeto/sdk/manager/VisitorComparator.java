package com.galbeto.sdk.manager;

import com.galbeto.sdk.model.Visitor;

import java.util.Comparator;

/**
 * Orders visitors newest first.
 */
class VisitorComparator implements Comparator<Visitor> {

    final VisitorsManager owner;

    VisitorComparator(VisitorsManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Visitor lhs, Visitor rhs) {
        return Long.compare(rhs.getTime(), lhs.getTime());
    }
}
