package com.galbeto.multisite.manager;

/**
 * The tutorials the app shows once, each with the tag its dialog is shown under.
 */
enum TutorialType {
    SEARCH_START("search_start_tutorial");

    final String tag;

    TutorialType(String tag) {
        this.tag = tag;
    }
}
