// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public enum PackageType {
    STANDARD_MEMBERSHIPS,
    STANDARD_MEMBERSHIPS_NEW,
    FEATURE_INCOGNITO,
    FEATURE_FREE_TO_COMMUNICATE,
    FEATURE_VIP_CONNECT,
    FEATURE_VIP_IN_SEARCH,
    FEATURE_LIKEBOOK_PRIORITY,
    FEATURE_PACKAGE_PROMO,
    EXCLUSIVE_MEMBERSHIPS,
    FUNNEL_OFFER,
    TIMER_OFFER,
    PROMO_CODE,
    DISCOUNT
}
