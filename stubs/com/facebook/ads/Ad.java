// Stand-in for Facebook Audience Network 4.x (com.facebook.ads.Ad), which can't be had here.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
