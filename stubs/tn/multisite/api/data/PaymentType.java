// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

/**
 * GW: Google Play billing; WAP: web (credit card) payment.
 */
public enum PaymentType {
    GW,
    WAP
}
