package com.galbeto.sdk.ui.adapter;

import tn.network.core.models.data.Property;

/**
 * Told which report reason the user picked.
 */
public interface ReasonAdapterListener {

    void onReasonSelected(Property reason);
}
