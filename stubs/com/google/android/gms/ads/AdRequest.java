/*
 * Stand-in for the mobile ads SDK's AdRequest, which cannot be had here: an empty request that
 * the AdView stand-in takes and ignores.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
