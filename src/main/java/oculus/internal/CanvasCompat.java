/*
 * Wraps a Canvas that must be a RecordingCanvas and forwards circle draws whose position, radius
 * and paint come from CanvasProperty values.
 */
package oculus.internal;

import android.graphics.Canvas;
import android.graphics.CanvasProperty;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;

public class CanvasCompat {
    private RecordingCanvas mCanvas;

    public CanvasCompat(Canvas canvas) {
        // A Canvas of any other kind fails here with ClassCastException.
        mCanvas = (RecordingCanvas) canvas;
    }
    public void drawCircle(CanvasProperty<Float> xProp, CanvasProperty<Float> yProp,
    CanvasProperty<Float> radiusProp, CanvasProperty<Paint> paintProp) {
        mCanvas.drawCircle(xProp, yProp, radiusProp, paintProp);
    }
}
