/*
 * Stand-in for the ad client's promo settings, which cannot be had here: it only holds what
 * MainActivity sets; the AdManager stand-in never shows the promo.
 */
package com.dexati.adclient.promo;

public class PromoAd {

    private int imageResource;
    private String marketUrl;
    private String packageName;
    private String imageName;

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
