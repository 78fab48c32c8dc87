// Stand-in for the ad network's interstitial helper: ads are not rebuilt, so it never has an ad
// loaded and showAd runs its action at once.
package com.mivorio.dev660614.app720089;

import android.app.Activity;

final class AdNetworkInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean isReadyToShow() {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.AFTER_SHOWN_OR_FAILED;
    }

    @Override
    protected boolean canShowAd(final Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
