/*
 * Deferred task that gives focus to the search section's location input and then asks the fragment
 * mediator to show the soft keyboard for it.
 */
package com.galbeto.multisite.ui.widget;

class SearchLocationFocusRunnable implements Runnable {

    final SearchParamsLocationSection section;

    SearchLocationFocusRunnable(SearchParamsLocationSection section) {
        this.section = section;
    }

    @Override
    public void run() {
        section.locationInput.requestFocus();
        section.app.getFragmentMediator().showKeyboard(section.locationInput);
    }

}
