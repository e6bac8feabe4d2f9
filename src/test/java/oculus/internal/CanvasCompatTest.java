/*
 * Checks that CanvasCompat draws a circle whose centre, radius and paint come from CanvasProperty
 * values onto a RecordingCanvas. The DisplayListRecorder shadows capture the drawn circles, so the
 * test can read the values and the paint handle back after recording ends.
 */
package oculus.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.CanvasProperty;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;

import com.lorletix.stubs.DisplayListRecorder;
import com.lorletix.stubs.DisplayListRecorder.Circle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DisplayListRecorder.ShadowCanvasProperty.class,
        DisplayListRecorder.ShadowRecordingCanvas.class})
public class CanvasCompatTest {
    @Test
    public void drawsCircleFromPropertiesOnRecordingCanvas() {
        RenderNode node = new RenderNode("circle");
        // The canvas must come from a RenderNode's recording, and endRecording must follow, for
        // the draw to be captured.
        RecordingCanvas canvas = node.beginRecording(100, 100);
        CanvasProperty<Paint> paint = CanvasProperty.createPaint(new Paint());
        new CanvasCompat(canvas).drawCircle(CanvasProperty.createFloat(10f),
                CanvasProperty.createFloat(20f), CanvasProperty.createFloat(5f), paint);
        node.endRecording();

        // takeCircles returns what the shadows captured during this recording: one circle is
        // expected.
        List<Circle> circles = DisplayListRecorder.takeCircles();
        assertEquals(1, circles.size());
        Circle circle = circles.get(0);
        assertEquals(10f, circle.x, 0f);
        assertEquals(20f, circle.y, 0f);
        assertEquals(5f, circle.radius, 0f);
        // The paint is matched by its native container handle, showing the property itself was
        // passed rather than a copy of its Paint.
        assertEquals(paint.getNativeContainer(), circle.paintHandle);
    }

}
