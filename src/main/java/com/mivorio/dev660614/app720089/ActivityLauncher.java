/*
 * Routes screen starts through a single interstitial helper and answers the Up and About menu
 * actions for AppCompat screens. launch passes a StartActivityRunnable for the activity and intent
 * to the helper, which every caller shares. Up finishes the current screen and reports the item
 * handled. About reads this package's versionName and shows it in a dialog titled with the app
 * name.
 */
package com.mivorio.dev660614.app720089;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Starts screens through the interstitial ad, and answers Up and About.
 */
final class ActivityLauncher {

    /**
     * A single helper for the whole process, created when the class first loads.
     */
    private static final InterstitialHelperBase interstitial = new AdNetworkInterstitialHelper();

    /**
     * The screen starts once the interstitial is done with, or at once when it has no ad.
     */
    static void launch(final Activity activity, final Intent intent) {
        interstitial.showAd(new StartActivityRunnable(activity, intent));
    }

    static boolean onHomeSelected(final AppCompatActivity activity) {
        activity.finish();
        return true;
    }

    static boolean onAboutSelected(final AppCompatActivity activity) {
        // Stays empty if the lookup throws, so the dialog still shows.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // our own package is always installed
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
