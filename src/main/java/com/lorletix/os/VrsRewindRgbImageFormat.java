/*
 * Lists the two Rgb image formats; each holds a string equal to its constant name.
 */
package com.lorletix.os;

/**
 * {@hide}
 */
public enum VrsRewindRgbImageFormat {
    YUV("YUV"),
    RGBB("RGBB");

    private String mValue;

    public String getValue() {
        return mValue;
    }

    VrsRewindRgbImageFormat(String value) {
        mValue = value;
    }
}
