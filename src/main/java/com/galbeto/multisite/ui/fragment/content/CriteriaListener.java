package com.galbeto.multisite.ui.fragment.content;

/**
 * Told when the user changed the search criteria in a criteria panel or section.
 */
public interface CriteriaListener {

    void onCriteriaChanged();
}
