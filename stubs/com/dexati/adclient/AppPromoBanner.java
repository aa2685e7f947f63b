/*
 * Stand-in for the ad client's promo banner of other apps, which cannot be had here: it shows
 * nothing and leaves the banner slot empty.
 */
package com.dexati.adclient;

import android.app.Application;
import android.widget.LinearLayout;

public class AppPromoBanner {

    public static void show(Application application, LinearLayout bannerLayout, int count, String[] keys,
                            String[] titles, String[] packages, Integer[] images) {
    }
}
