/*
 * Stand-in for the ad client's interstitial helper, which cannot be had here: loading does
 * nothing and no ad is ever ready to show.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class a_2 {

    /** Loads an ad. */
    public static void a(Application application) {
    }

    /** Whether an ad is ready to show. */
    public static boolean d(Application application) {
        return false;
    }

    /** Shows the ready ad. */
    public static void a(Activity activity) {
    }
}
