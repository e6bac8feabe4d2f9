/*
 * Sends haptic requests to native code: each public method hands its arguments to the
 * INativeWrapper in nativeWrapper and returns that wrapper's boolean unchanged. The default
 * NativeWrapper loads the haptics_jni library and runs nativeInit before its first native call. It
 * tracks this in the static sInit flag, so all Haptics instances share one initialization. Because
 * the field is protected and not final, a subclass can swap in another INativeWrapper, and then no
 * native library is loaded.
 */
package com.lorletix.os;

public class Haptics {
    /**
     * A subclass can replace this wrapper for its own instance. The default wrapper does no work
     * until one of its methods is first called.
     */
    protected INativeWrapper nativeWrapper = new NativeWrapper();

    public interface INativeWrapper {
        boolean setAppendBufferedHaptics(long value, float[] samples);

        boolean setBufferedHaptics(long value, double amplitude, float[] samples);

        boolean setSimpleHaptics(long value, float frequency);
    }

    private static native void nativeInit();

    private static native boolean nativeSetAppendBufferedHaptics(long value, float[] samples);

    private static native boolean nativeSetBufferedHaptics(long value, double amplitude, float[] samples);

    private static native boolean nativeSetSimpleHaptics(long value, float frequency);

    public boolean setBufferedHaptics(long value, double amplitude, float[] samples) {
        return this.nativeWrapper.setBufferedHaptics(value, amplitude, samples);
    }

    public boolean setAppendBufferedHaptics(long value, float[] samples) {
        return this.nativeWrapper.setAppendBufferedHaptics(value, samples);
    }

    public boolean setSimpleHaptics(long value, float frequency) {
        return this.nativeWrapper.setSimpleHaptics(value, frequency);
    }

    private static class NativeWrapper implements INativeWrapper {
        /**
         * Static, so the first call through any NativeWrapper does the load, and every later
         * instance skips it.
         */
        private static boolean sInit = false;

        // Loads the JNI library and initializes it on first use.
        private void initJni() {
            if (!sInit) {
                // The library must load before nativeInit, because that method is implemented in
                // it. sInit is set only after both steps succeed, so if either throws, the next
                // call retries.
                System.loadLibrary("haptics_jni");
                Haptics.nativeInit();
                sInit = true;
            }
        }

        @Override
        public boolean setBufferedHaptics(final long value, final double amplitude, final float[] samples) {
            initJni();
            return Haptics.nativeSetBufferedHaptics(value, amplitude, samples);
        }

        @Override
        public boolean setAppendBufferedHaptics(final long value, final float[] samples) {
            initJni();
            return Haptics.nativeSetAppendBufferedHaptics(value, samples);
        }

        @Override
        public boolean setSimpleHaptics(final long value, final float frequency) {
            initJni();
            return Haptics.nativeSetSimpleHaptics(value, frequency);
        }
    }
}
