/* Stand-in for the Google Mobile Ads SDK (play-services-ads): the served 19.0.1 lacks this API and newer versions are not served. Shows no ads. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
