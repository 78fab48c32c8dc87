package com.mivorio.dev660614.app720089;

/**
 * When InterstitialHelperBase runs its pending action relative to the ad.
 */
final class AdState {
    /** At once, before any ad. */
    static final int IMMEDIATE = 0;
    /** As soon as the ad is asked for. */
    static final int AFTER_REQUEST = 1;
    /** Once the ad has shown. */
    static final int AFTER_SHOWN = 2;
    /** Once the ad has shown or failed to. */
    static final int AFTER_SHOWN_OR_FAILED = 3;
}
