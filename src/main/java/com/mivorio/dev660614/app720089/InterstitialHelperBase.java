/*
 * Base for interstitial ad helpers: a subclass reports its state and readiness through the
 * abstract methods and calls onAdShown or onAdFailed, while showAd holds a callback to run once
 * the ad flow allows it. getState decides when the callback runs: right away, after the request,
 * after the ad is shown, or also after a failure. onAdShown and onAdFailed always report
 * AdLoader.onInterstitialFinished. The static audio fields are shared by all helpers;
 * AudioServiceReceiver stores the broadcast audio item when a Paused status arrives while
 * waitingForPause is set.
 */
package com.mivorio.dev660614.app720089;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    static Context appContext;
    static AudioItem lastAudioItem;
    static AudioServiceReceiver audioReceiver;
    static boolean waitingForPause;


    private Runnable pendingAction;
    boolean adEnabled = true;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    final String status = intent.getStringExtra("");
                    switch (AudioPlayer.AudioPlaybackState.valueOf(status)) {
                        case Paused:
                            if (waitingForPause) {
                                lastAudioItem = intent.getParcelableExtra("");
                                waitingForPause = false;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clears the callback after running it, so the overlapping paths in showAd and the later
     * callbacks run it at most once.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isAdLoaded();

    protected abstract boolean isReadyToShow();

    protected abstract int getState();

    protected abstract boolean canShowAd(final Activity activity);

    protected abstract void loadAd();

    /**
     * Returns whether the ad was ready; when it was not, the callback has already run.
     */
    public final boolean showAd(Runnable whenShown) {
        pendingAction = whenShown;
        int state = getState();

        if (state == AdState.IMMEDIATE) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        boolean isReady = isReadyToShow();

        if (!isReady || getState() == AdState.AFTER_REQUEST) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        return isReady;
    }

    protected final void onAdShown() {
        int state = getState();

        if (state == AdState.AFTER_SHOWN || state == AdState.AFTER_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }

    protected void onAdClosed() {
    }

    protected final void onAdFailed() {
        int state = getState();

        if (state == AdState.AFTER_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }
}
