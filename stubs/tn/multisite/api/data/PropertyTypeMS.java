// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

/**
 * The profile properties of the multisite API; the key names them in GetUserInfoTextsMsAction.
 */
public enum PropertyTypeMS {
    ABOUT_DRINK("drinker"),
    ABOUT_EDUCATION("education"),
    ABOUT_EMPLOYMENT("employment"),
    ABOUT_FAMILY_STATUS("familystatus"),
    ABOUT_LOOKING_FOR("lookingfor"),
    ABOUT_POLITICS("politics"),
    ABOUT_RELIGION("religion"),
    ABOUT_ORIENTATION("sexuality"),
    ABOUT_SMOKER("smoker"),
    ABOUT_BUILD("build"),
    ABOUT_CHILDREN("children"),
    ABOUT_HEIGHT("height"),
    ABOUT_HAIRCOL("haircol"),
    ABOUT_RACE("race"),
    ABOUT_EYECOL("eyecol"),
    ABOUT_WEIGHT("weight"),
    ABOUT_INCOME("income"),
    ABOUT_PROFESSION("profession");

    private final String key;

    PropertyTypeMS(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
