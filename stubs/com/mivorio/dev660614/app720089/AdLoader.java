// Stand-in for the ad network's banner loader: ads are not rebuilt, so no ad is ever loaded and
// the ad layout stays empty.
package com.mivorio.dev660614.app720089;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdLoader {

    static void loadAds(final Activity activity, final LinearLayout adLayout, final AdSettings.AdPlacement placement) {
    }

    static void onInterstitialFinished() {
    }
}
