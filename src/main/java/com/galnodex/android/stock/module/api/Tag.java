/*
 * Holds a tag's name, color and description as three strings with plain accessors.
 */
package com.galnodex.android.stock.module.api;

/**
 * A product tag.
 */
public class Tag {
    private String mTagName;
    private String mTagColor;    // "blue", "red" or other
    private String mTagDescription;

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        mTagName = tagName;
    }

    /**
     * Color is returned as the raw string set; no mapping to a display color happens here.
     */
    public String getTagColor() {
        return mTagColor;
    }

    public void setTagColor(String tagColor) {
        mTagColor = tagColor;
    }

    public String getTagDescription() {
        return mTagDescription;
    }

    public void setTagDescription(String tagDescription) {
        mTagDescription = tagDescription;
    }
}
