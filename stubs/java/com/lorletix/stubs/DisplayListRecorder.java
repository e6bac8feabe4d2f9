// Stand-in for the GPU renderer's display list (HWUI), which Robolectric's legacy graphics does not
// have: shadows that give each CanvasProperty a handle to its value, and record each circle that a
// RecordingCanvas draws from canvas properties with the values those properties hold. Installed by
// naming ShadowCanvasProperty and ShadowRecordingCanvas in a test's (or robolectric.properties')
// shadows.
package com.lorletix.stubs;

import android.graphics.CanvasProperty;
import android.graphics.RecordingCanvas;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVirtualRefBasePtr;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class DisplayListRecorder {
    /** A circle as the renderer would draw it; paintHandle is the paint property's handle. */
    public static final class Circle {
        public final float x;
        public final float y;
        public final float radius;
        public final long paintHandle;

        Circle(float x, float y, float radius, long paintHandle) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.paintHandle = paintHandle;
        }
    }

    private static final List<Circle> sCircles = new ArrayList<>();

    private DisplayListRecorder() {}

    /** Returns the circles recorded since the last call, and forgets them. */
    public static synchronized List<Circle> takeCircles() {
        List<Circle> circles = new ArrayList<>(sCircles);
        sCircles.clear();
        return circles;
    }

    // Property handles live in the registry that Robolectric's VirtualRefBasePtr shadow keeps.
    private static long newProperty(Object value) {
        return ReflectionHelpers.callStaticMethod(ShadowVirtualRefBasePtr.class, "put",
                ClassParameter.from(Object.class, value));
    }

    private static float floatValue(long handle) {
        return ReflectionHelpers.<Float>callStaticMethod(ShadowVirtualRefBasePtr.class, "get",
                ClassParameter.from(long.class, handle), ClassParameter.from(Class.class, Float.class));
    }

    @Implements(value = CanvasProperty.class, isInAndroidSdk = false)
    public static class ShadowCanvasProperty {
        @Implementation
        protected static long nCreateFloat(float value) {
            return newProperty(value);
        }

        @Implementation
        protected static long nCreatePaint(long paintPtr) {
            return newProperty(paintPtr);
        }
    }

    @Implements(value = RecordingCanvas.class, isInAndroidSdk = false)
    public static class ShadowRecordingCanvas extends org.robolectric.shadows.ShadowRecordingCanvas {
        /**
         * canvasPtr is ignored, so circles from every canvas go into the one static list, and the
         * coordinates are read once here; Android's native nDrawCircle adds the circle to that
         * canvas's own display list.
         */
        @Implementation
        protected static void nDrawCircle(long canvasPtr, long xProp, long yProp, long radiusProp,
                long paintProp) {
            synchronized (DisplayListRecorder.class) {
                sCircles.add(new Circle(floatValue(xProp), floatValue(yProp), floatValue(radiusProp),
                        paintProp));
            }
        }
    }
}
