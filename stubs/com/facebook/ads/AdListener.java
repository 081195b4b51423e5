// Stand-in for Facebook Audience Network 4.x (com.facebook.ads.AdListener), which can't be had here.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
