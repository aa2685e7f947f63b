/*
 * Stand-in for the ad client's promo settings, which cannot be had here: it takes what
 * MainActivity sets and keeps nothing, since the AdManager stand-in never shows the promo.
 */
package com.dexati.adclient.promo;

public class PromoAd {

    public void setImageResource(int imageResource) {
    }

    public void setMarketUrl(String marketUrl) {
    }

    public void setPackageName(String packageName) {
    }

    public void setImageName(String imageName) {
    }
}
