/*
 * Stand-in for the ad client's AdManager, which cannot be had here: promo, interstitial, exit and
 * plain ads are never ready, so every screen goes its ad-free way.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

import com.dexati.adclient.promo.PromoAd;

public class AdManager {

    public static void setupPromo(Activity activity, Application application, PromoAd promoAd, boolean show) {
    }

    public static boolean isExitAdAvailable(Application application) {
        return false;
    }

    public static void showExitAd(Activity activity) {
    }

    public static boolean isInterstitialLoaded(Application application) {
        return false;
    }

    public static void showInterstitial() {
    }

    public static boolean isAdReady(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
