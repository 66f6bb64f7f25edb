/*
 * Keeps the image URL of a splash advert, as given.
 */
package com.galnodex.android.stock.module.api;

/**
 * Splash advert.
 */
public class Advert {
    private String mImageUrl;

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
