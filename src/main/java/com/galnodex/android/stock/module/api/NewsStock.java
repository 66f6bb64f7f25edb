/*
 * Holds one stock named in an article: its code, name, price and a percentage.
 */
package com.galnodex.android.stock.module.api;

/**
 * A stock named in an article.
 */
public class NewsStock {
    private String mStockCode;
    private String mStockName;
    /**
     * The price is a String while mAmpPercent is a double, so only the percentage can be used in
     * arithmetic without parsing.
     */
    private String mPrice;
    private double mAmpPercent;

    public String getStockCode() {
        return mStockCode;
    }

    public void setStockCode(String stockCode) {
        mStockCode = stockCode;
    }

    public String getStockName() {
        return mStockName;
    }

    public void setStockName(String stockName) {
        mStockName = stockName;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public double getAmpPercent() {
        return mAmpPercent;
    }

    public void setAmpPercent(double ampPercent) {
        mAmpPercent = ampPercent;
    }
}
