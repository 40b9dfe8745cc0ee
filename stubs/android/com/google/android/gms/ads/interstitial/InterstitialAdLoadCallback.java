/* Stand-in for the Google Mobile Ads SDK (play-services-ads): the served 19.0.1 lacks this API and newer versions are not served. Shows no ads. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
