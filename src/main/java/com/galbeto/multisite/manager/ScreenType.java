package com.galbeto.multisite.manager;

/**
 * The screens a remarketing banner can be placed in.
 */
public enum ScreenType {
    SEARCH_LIST
}
