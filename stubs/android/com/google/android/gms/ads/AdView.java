/* Stand-in for the Google Mobile Ads SDK (play-services-ads): the served 19.0.1 lacks this API and newer versions are not served. Shows no ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Takes no space and loads nothing. */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void loadAd(AdRequest request) {
    }
}
