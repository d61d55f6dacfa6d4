/*
 * Wraps one integer advert value in a mutable bean that defaults to 0 until set.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 广告返回类
 */

public class AdvertModel {
    private int advert;

    public int getAdvert() {
        return advert;
    }

    public void setAdvert(int advert) {
        this.advert = advert;
    }
}
