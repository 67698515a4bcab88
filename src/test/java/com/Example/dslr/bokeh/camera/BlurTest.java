/*
 * Drives the Blur screen end to end on a 320 x 240 JPEG that is red on the left half and blue on
 * the right. Blur stacks two layers in one frame: blur_image below and blur_image1 above. The
 * helpers map picture pixels to view coordinates through the top layer's image matrix, send
 * touches there, and read back what the frame draws. Brush strokes down the colour edge show
 * blurred pixels, whose blue rises near the edge, and the eraser brings back the sharp ones. Other
 * tests cover saving, zoom, the seek bars, lifecycle, bad input and blurBitmap itself.
 */
package com.Example.dslr.bokeh.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.editephotopro.alqaisi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTest {
    private Blur start() throws Exception {
        // 320 x 240 on the 320 px wide screen: red left of x = 160, blue right of it.
        String path = TestFiles.jpeg("in.jpg", 320, 240);
        // The brush size is static: each test starts from its first value.
        ReflectionHelpers.setStaticField(Blur.class, "brushSize", 30);
        return Robolectric.buildActivity(Blur.class, new Intent().putExtra("path1", path)).setup().get();
    }

    /** A finger stroke down the picture's red|blue edge, from y0 to y1 in picture pixels. */
    private void stroke(Blur a, int y0, int y1) {
        View layer = a.findViewById(R.id.blur_image1);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Points 0 to 3 sit at y0, the midpoint, y1 and y1 again. For example, stroke(a, 20,
            // 100) touches y 20, 60, 100 and 100, all at x = 160.
            float[] p = {160, y0 + (y1 - y0) * Math.min(i, 2) / 2f};
            ((ImageView) layer).getImageMatrix().mapPoints(p);
            // mapPoints has turned the picture point into view pixels, which is where a real
            // finger would land.
            TestFiles.touch(layer, actions[i], p[0], p[1]);
        }
    }

    /** Blue of what the screen shows at picture pixel (x, y). */
    private int shownBlue(Blur a, float x, float y) {
        ImageView layer = a.findViewById(R.id.blur_image1);
        View frame = (View) layer.getParent();
        // Drawing the parent frame composites both layers as the screen would, so the pixel shows
        // whichever layer shows through.
        Bitmap screen = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(screen));
        float[] p = {x, y};
        // Uses the same matrix as stroke, so a picture pixel is read back from the same screen
        // spot the stroke touched.
        layer.getImageMatrix().mapPoints(p);
        return Color.blue(screen.getPixel((int) p[0], (int) p[1]));
    }

    @Test
    public void brushRevealsBlurAndEraserRestoresOriginal() throws Exception {
        Blur a = start();
        // Before any stroke, (155, 60) is sharp red, 5 px left of the edge.
        assertTrue(shownBlue(a, 155, 60) < 40);
        stroke(a, 20, 100);
        // The stroke covers y 20 to 100, so (155, 60) now shows blur with blue mixed in from x >=
        // 160, while y = 200, below the stroke, stays sharp.
        assertTrue(shownBlue(a, 155, 60) > 60);
        assertTrue(shownBlue(a, 155, 200) < 40);
        a.findViewById(R.id.blur_eraser).performClick();
        // The same stroke with the eraser brings the sharp picture back over the spot.
        stroke(a, 20, 100);
        assertTrue(shownBlue(a, 155, 60) < 40);
    }

    @Test
    public void saveWritesMergedJpegAndOpensSave() throws Exception {
        Blur a = start();
        stroke(a, 20, 100);
        a.findViewById(R.id.save111).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Save.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("pathh"));
        // Saves go to a folder named after the app in external storage, under a numeric file name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)), file.getParentFile());
        assertTrue(file.getName().matches("\\d+\\.jpg"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(file.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        // The saved JPEG is full picture size, with the brushed spot blurred and the unbrushed one
        // sharp.
        assertEquals(320, saved.getWidth());
        assertTrue(Color.blue(saved.getPixel(155, 60)) > 60);
        assertTrue(Color.blue(saved.getPixel(155, 200)) < 40);
    }

    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void zoomMovesBothLayersTogether() throws Exception {
        Blur a = start();
        ImageView top = a.findViewById(R.id.blur_image1);
        float scale = values(top)[0];
        a.findViewById(R.id.blur_zoom).performClick();
        // Two taps 100 ms apart make a double tap, which zooms the view; the one-second idle lets
        // the zoom animation end.
        for (int tap = 0; tap < 2; tap++) {
            TestFiles.tap(top);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // A drag from x 200 through 160 to 120, released at 120, pans the zoomed view left.
            TestFiles.touch(top, actions[i], 200 - 40 * Math.min(i, 2), 120);
        }
        assertTrue(values(top)[0] > scale);
        // The lower layer must carry the same matrix within 0.01, or the strokes and the picture
        // below them would drift apart.
        assertArrayEquals(values(top), values(a.findViewById(R.id.blur_image)), 0.01f);
    }

    @Test
    public void barsSetRadiusAndBrushSizeResetDiscardsStrokesAndBackFinishes() throws Exception {
        Blur a = start();
        View bottom = a.findViewById(R.id.blur_image);
        View size = a.findViewById(R.id.brushsize_seekbar);
        a.findViewById(R.id.Brush).performClick();
        // A touch at the bar's right end sets the largest brush size.
        TestFiles.touch(size, MotionEvent.ACTION_DOWN, size.getWidth() - 1, size.getHeight() / 2f);
        TestFiles.touch(size, MotionEvent.ACTION_UP, size.getWidth() - 1, size.getHeight() / 2f);
        stroke(a, 20, 100);
        // With the larger brush, blurred pixels show even at x = 130, 30 px from the stroke line.
        assertTrue(shownBlue(a, 130, 60) > 20);
        a.findViewById(R.id.resetimage).performClick();
        // Reset drops the strokes, so sharp red is back at the brushed spot.
        assertTrue(shownBlue(a, 155, 60) < 40);

        a.findViewById(R.id.blur_apply_blur).performClick();
        View radius = a.findViewById(R.id.blur_seekbar);
        // A touch near the bar's left end picks a small radius, so the lower blurred layer at x =
        // 130 stays almost pure red.
        TestFiles.touch(radius, MotionEvent.ACTION_DOWN, radius.getPaddingLeft() + 10, radius.getHeight() / 2f);
        TestFiles.touch(radius, MotionEvent.ACTION_UP, radius.getPaddingLeft() + 10, radius.getHeight() / 2f);
        Bitmap blurred = ((BitmapDrawable) ((ImageView) bottom).getDrawable()).getBitmap();
        assertTrue(Color.blue(blurred.getPixel(130, 60)) < 10);
        a.findViewById(R.id.back12).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveThatCannotWriteStaysAndToasts() throws Exception {
        Blur a = start();
        // A file where the app's folder belongs: the JPEG can't be written.
        new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).createNewFile();
        a.findViewById(R.id.save111).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Error: Can not save image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationKeepsPictureVolumeKeyKeepsEditsBackDeletesSource() throws Exception {
        String path = TestFiles.jpeg("in.jpg", 320, 240);
        ActivityController<Blur> controller = Robolectric.buildActivity(Blur.class, new Intent().putExtra("path1", path)).setup();
        // recreate acts as a rotation: the new instance must still show the picture and keep
        // running.
        Blur a = controller.recreate().get();
        assertFalse(a.isFinishing());
        assertNotNull(((ImageView) a.findViewById(R.id.blur_image)).getDrawable());
        // A volume key must not act as back: the screen stays open and the source file survives.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(a.isFinishing());
        assertTrue(new File(path).exists());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The source file is checked after destroy, which follows the back key.
        controller.destroy();
        assertFalse(new File(path).exists());
    }

    @Test
    public void unreadablePictureToastsAndFinishes() throws Exception {
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.jpg");
        bad.getParentFile().mkdirs();
        // Decoding three arbitrary bytes fails, so Blur must toast and finish.
        java.nio.file.Files.write(bad.toPath(), new byte[]{1, 2, 3});
        Blur a = Robolectric.buildActivity(Blur.class, new Intent().putExtra("path1", bad.getPath())).setup().get();
        assertEquals("Image not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void blurBitmapAveragesColourOnlyWithinRadius() {
        Bitmap flat = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // A flat, half-transparent colour must come back unchanged along a whole row, alpha
        // included.
        flat.eraseColor(0x80336699);
        Bitmap out = Blur.blurBitmap(flat, 5);
        for (int x = 0; x < 30; x++) {
            assertEquals(flat.getPixel(x, 10), out.getPixel(x, 10));
        }
        Bitmap edge = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.RED);
        Canvas c = new Canvas(edge);
        c.clipRect(20, 0, 40, 10);
        c.drawColor(Color.BLUE);
        out = Blur.blurBitmap(edge, 5);
        // x = 19 sits next to the blue half, so radius 5 mixes in blue there. x = 10 and x = 30
        // each lie 10 px from the edge at x = 20, so both keep their pure colour.
        int near = out.getPixel(19, 5);
        assertTrue(Color.blue(near) > 60 && Color.red(near) < 200);
        assertEquals(Color.RED, out.getPixel(10, 5));
        assertEquals(Color.BLUE, out.getPixel(30, 5));
        // Radius 0 gives null rather than a copy.
        assertNull(Blur.blurBitmap(edge, 0));
    }
}
