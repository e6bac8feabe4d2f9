/*
 * An immutable value with height, width and frame rate. The constructor takes height before width,
 * so arguments given in width-then-height order are silently swapped.
 */
package com.lorletix.os;

/**
 * Image configuration of a camera stream in a VRS replay session, as returned by
 * {@link VrsRewindService#getImageConfig(int)}.
 * {@hide}
 */
public final class VrsRewindImageConfig {
    private final int mHeight;
    private final int mWidth;
    private final int mFps;

    public VrsRewindImageConfig(int height, int width, int fps) {
        mHeight = height;
        mWidth = width;
        mFps = fps;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getFps() {
        return mFps;
    }
}
