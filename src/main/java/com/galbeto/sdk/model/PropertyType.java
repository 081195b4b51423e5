package com.galbeto.sdk.model;

/**
 * The properties of a profile ("about" fields).
 */
public enum PropertyType {
    ABOUT_TARGET_GENDER,
    ABOUT_HEIGHT,
    ABOUT_WEIGHT,
    ABOUT_BUILD,
    ABOUT_HAIR_COLOR,
    ABOUT_EYE_COLOR,
    ABOUT_RACE,
    ABOUT_ORIENTATION,
    ABOUT_FAMILY_STATUS,
    ABOUT_CHILDREN,
    ABOUT_SMOKER,
    ABOUT_DRINK,
    ABOUT_EDUCATION,
    ABOUT_EMPLOYMENT,
    ABOUT_INCOME,
    ABOUT_PROFESSION,
    ABOUT_LOOKING_FOR,
    ABOUT_POLITICS,
    ABOUT_RELIGION
}
