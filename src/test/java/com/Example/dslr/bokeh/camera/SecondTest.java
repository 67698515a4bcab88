/*
 * Robolectric tests of the Second editing activity, run on a 64x48 JPEG that is red on the left
 * and blue on the right. They drive the filter list, tabs, adjust panel, display mode, gallery
 * pick and blur choices with touches and clicks. Results are read back by reflection from the
 * ImageGLSurfaceView: its filterConfig, filterIntensity and picture fields, and its image
 * handler's intensities map. Most helpers idle the main looper after acting, so posted work has
 * run before the assertions. pick() carries out a full ACTION_PICK round trip through
 * TestFiles.Gallery.
 */
package com.Example.dslr.bokeh.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Example.dslr.bokeh.camera.autoblur.PotraitBlurService;
import com.editephotopro.alqaisi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondTest {
    /**
     * This is the config expected once the adjust panel ends, with each of the four adjustments at
     * its middle value.
     */
    static final String NEUTRAL = "@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0";
    ActivityController<Second> controller;
    Second second;
    ImageGLSurfaceView view;
    RecyclerView list;

    @Before
    public void start() throws Exception {
        String path = TestFiles.jpeg("DCIM/photo.jpg", 64, 48);
        controller = Robolectric.buildActivity(Second.class, new Intent().putExtra("path", path)).setup();
        second = controller.get();
        view = second.findViewById(R.id.mainImageView);
        list = second.findViewById(R.id.holist);
    }

    private static void idle() {
        // Runs every task posted to the main looper that is due now; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The return type comes from the caller's assignment, so a mismatched field fails there with
     * ClassCastException.
     */
    private <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    private Map<Integer, Float> adjustments() {
        // Keys are adjustment indexes; the adjust test reads 0 to 3 in the order britness,
        // contrest, saltration, sharpen.
        return field(view.getImageHandler(), "intensities");
    }

    private Bitmap picture() {
        return field(view, "picture");
    }

    private void tapItem(int position) {
        list.scrollToPosition(position);
        // A second of looper time lets the scroll and layout finish; without it the position may
        // have no view holder yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Touch coordinates are in the list's frame, so the item's left and top plus half its size
        // give its centre.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // Sending the events to the list, not the item, makes the tap pass through RecyclerView's
        // own touch dispatch.
        TestFiles.touch(list, MotionEvent.ACTION_DOWN, x, y);
        TestFiles.touch(list, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private void click(int id) {
        second.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view that shows text and has a click handler (the layout's android:onClick). */
    private void clickText(String text) {
        ArrayList<View> found = new ArrayList<>();
        second.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // findViewsWithText also returns plain labels, so only the first match with a click
            // listener is clicked.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * The tab number is 1-based: the chosen tab's text must be colorAccent, and the other four
     * orignalcolor.
     */
    private void assertTab(int tab) {
        int[] tabs = {R.id.filter1, R.id.filter2, R.id.filter3, R.id.filter4, R.id.filter5};
        for (int i = 0; i < tabs.length; i++) {
            int color = second.getResources().getColor(i == tab - 1 ? R.color.colorAccent : R.color.orignalcolor);
            assertEquals("tab " + (i + 1), color, ((Button) second.findViewById(tabs[i])).getCurrentTextColor());
        }
    }

    private void pick(String path) {
        TestFiles.Gallery.picked = path;
        // Creating the provider registers it under the authority "gallery", so the PHOTO Uri
        // resolves to the file at picked.
        Robolectric.buildContentProvider(TestFiles.Gallery.class).create("gallery");
        TestFiles.tap(second.findViewById(R.id.gallry));
        Intent pick = shadowOf(second).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Pausing before the result and resuming after it follows the lifecycle of a return from
        // another activity.
        controller.pause();
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestFiles.Gallery.PHOTO));
        controller.resume();
    }

    private static String withOrientation(String path, int orientation) throws Exception {
        // The tag is written into the file itself, and the same path is returned so a call can be
        // nested inside pick().
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return path;
    }

    @Test
    public void tappingAFilterAppliesItMarksItsThumbnailAndHighlightsItsTab() {
        // The list has one item per entry of Main.filterConfigs.
        assertEquals(Main.filterConfigs.length, list.getAdapter().getItemCount());
        tapItem(3);
        assertEquals(Main.filterConfigs[3], field(view, "filterConfig"));
        CircleImageView thumbnail = (CircleImageView) list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(second.getResources().getColor(R.color.colorAccent), thumbnail.getBorderColor());
        assertTab(1);
    }

    @Test
    public void theTabOfAPositionFollowsTheFiveRanges() {
        // These pairs test the range edges: up to 20 is tab 1, 21–40 tab 2, 41–60 tab 3, 61–80 tab
        // 4, and 81 onward tab 5.
        int[][] positionAndTab = {{20, 1}, {21, 2}, {40, 2}, {41, 3}, {60, 3}, {61, 4}, {80, 4}, {81, 5}, {90, 5}};
        for (int[] pair : positionAndTab) {
            tapItem(pair[0]);
            assertEquals(Main.filterConfigs[pair[0]], field(view, "filterConfig"));
            assertTab(pair[1]);
        }
    }

    @Test
    public void aTabReappliesTheCurrentFilterScrollsAndHighlights() {
        tapItem(50);
        click(R.id.close);
        list.scrollToPosition(0);
        idle();
        // Tab 5 keeps the current filter 50 and scrolls back near it, so the last visible position
        // reaches at least 48.
        click(R.id.filter5);
        assertEquals(Main.filterConfigs[50], field(view, "filterConfig"));
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= 48);
        assertTab(5);

        // Tab 1 instead applies the first filter and scrolls to the top.
        click(R.id.filter1);
        assertEquals(Main.filterConfigs[0], field(view, "filterConfig"));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertTab(1);
    }

    @Test
    public void theAdjustPanelSetsEachAdjustmentAndCloseOrYesEndIt() {
        View panel = second.findViewById(R.id.effectll);
        SeekBar bar = second.findViewById(R.id.seekBar);
        clickText("Adjust");
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The seek bar stays hidden until an adjustment is chosen.
        assertEquals(View.GONE, bar.getVisibility());
        int[] buttons = {R.id.britness, R.id.contrest, R.id.saltration, R.id.sharpen};
        // Progress 50 is each adjustment's middle and progress 100 its maximum: brightness 1,
        // contrast 3, saturation 3, sharpen 10.
        float[] maxima = {1f, 3f, 3f, 10f};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(50, bar.getProgress());
            bar.setProgress(100);
            assertEquals(maxima[i], adjustments().get(i), 0f);
        }
        click(R.id.close);
        assertEquals(NEUTRAL, field(view, "filterConfig"));
        // Visibility is checked only after 500 ms of looper time, so delayed work that hides the
        // panel has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, panel.getVisibility());

        Bitmap before = picture();
        clickText("Adjust");
        click(R.id.yes);
        // Yes replaces the picture with a new bitmap of the same size and also restores the
        // neutral config.
        assertNotSame(before, picture());
        assertEquals(before.getWidth(), picture().getWidth());
        assertEquals(NEUTRAL, field(view, "filterConfig"));
    }

    @Test
    public void adjustmentsMapOntoTheirRangeInTwoHalves() {
        Second.FilterParam contrast = second.filterParams[1];
        // The lower half maps linearly onto 0.1–1, so 0.25 gives 0.1 + 0.5 × 0.9 = 0.55. The upper
        // half maps onto 1–3, so 0.75 gives 2. Out-of-range inputs clamp: -1 gives 0.1 and 2 gives
        // 3.
        float[][] intensityAndValue = {{-1f, 0.1f}, {0f, 0.1f}, {0.25f, 0.55f}, {0.5f, 1f}, {0.75f, 2f}, {1f, 3f}, {2f, 3f}};
        for (float[] pair : intensityAndValue) {
            assertEquals(pair[1], contrast.mapIntensity(pair[0]), 1e-6f);
        }
    }

    @Test
    public void theStrengthBarSetsTheFilterIntensity() {
        ((SeekBar) second.findViewById(R.id.seekBar1)).setProgress(40);
        // Progress 40 gives intensity 0.4, so progress is divided by 100.
        assertEquals(0.4f, (float) field(view, "filterIntensity"), 1e-6f);
    }

    @Test
    public void resetPutsEveryAdjustmentBackToItsMiddle() {
        clickText("Adjust");
        click(R.id.contrest);
        ((SeekBar) second.findViewById(R.id.seekBar)).setProgress(0);
        TestFiles.tap(second.findViewById(R.id.resetBtn));
        // The middles are 0, 1, 1, 0, the same values as NEUTRAL, even after contrast was dragged
        // to 0.
        float[] middles = {0f, 1f, 1f, 0f};
        for (int i = 0; i < middles.length; i++) {
            assertEquals(middles[i], adjustments().get(i), 0f);
        }
    }

    @Test
    public void displayModeCyclesFillFitAndScaleToFill() {
        ImageView.ScaleType[] cycle = {ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.FIT_CENTER};
        // This first tap leaves the view in one of the three cycle modes, so the loop can predict
        // the next one from its position.
        clickText("Display");
        for (int tap = 0; tap < 3; tap++) {
            int next = (java.util.Arrays.asList(cycle).indexOf(view.getScaleType()) + 1) % 3;
            clickText("Display");
            assertEquals(cycle[next], view.getScaleType());
        }
    }

    @Test
    public void anotherPhotoIsScaledToAtMost2048AndTurnedByItsExif() throws Exception {
        pick(withOrientation(TestFiles.jpeg("DCIM/tall.jpg", 1000, 3000), ExifInterface.ORIENTATION_ROTATE_90));
        // 1000x3000 turned by 90° becomes 3000x1000, and its longer side is scaled to 2048. The
        // height becomes 1000 × 2048 / 3000 = 682.67, stored as 682.
        assertEquals(2048, picture().getWidth());
        assertEquals(682, picture().getHeight());
    }

    @Test
    public void aSmallPhotoKeepsItsSizeAndAnUnreadablePickToasts() throws Exception {
        pick(TestFiles.jpeg("DCIM/small.jpg", 40, 30));
        assertEquals(40, picture().getWidth());
        assertEquals(30, picture().getHeight());

        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        try (FileWriter out = new FileWriter(text)) {
            out.write("not a photo");
        }
        Bitmap shown = picture();
        pick(text.getPath());
        assertEquals("Error: Can not open image", ShadowToast.getTextOfLatestToast());
        // A pick that cannot be decoded keeps the very same bitmap shown before.
        assertSame(shown, picture());
    }

    @Test
    public void exifTurnsAndFlipsThePicture() throws Exception {
        String path = TestFiles.jpeg("DCIM/turn.jpg", 40, 30);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // With no orientation tag, the same bitmap object comes back.
        assertSame(bitmap, Second.orientBitmapByExif(bitmap, path));
        // 1 means the sampled pixel near the bottom-left corner should be blue. A 180° turn or a
        // horizontal flip moves the blue right half to the left; a vertical flip or a 270° turn
        // leaves red there.
        int[][] orientationAndLeftBlue = {
                {ExifInterface.ORIENTATION_ROTATE_180, 1}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 1},
                {ExifInterface.ORIENTATION_FLIP_VERTICAL, 0}, {ExifInterface.ORIENTATION_ROTATE_270, 0}};
        for (int[] pair : orientationAndLeftBlue) {
            Bitmap turned = Second.orientBitmapByExif(bitmap, withOrientation(path, pair[0]));
            int left = turned.getPixel(2, turned.getHeight() - 3);
            // Masking with 0xFF takes the blue channel of the ARGB pixel.
            assertEquals("orientation " + pair[0], pair[1] == 1, (left & 0xFF) > 128);
        }
    }

    private void chooseBlur(int which) {
        TestFiles.tap(second.findViewById(R.id.saveImageBtn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    @Test
    public void manualBlurSavesThePictureAndOpensBlurWithIt() {
        chooseBlur(0);
        Intent blur = shadowOf(second).getNextStartedActivity();
        assertEquals(Blur.class.getName(), blur.getComponent().getClassName());
        // Blur receives a saved copy at the full 64x48 size under "path1".
        Bitmap saved = BitmapFactory.decodeFile(blur.getStringExtra("path1"));
        assertEquals(64, saved.getWidth());
        assertEquals(48, saved.getHeight());
    }

    @Test
    public void autoBlurRunsTheServiceAndOpensAutoblurWithItsResult() {
        chooseBlur(1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PotraitBlurService.class.getName(), started.getComponent().getClassName());
        // The service is handed the path of a file already written.
        assertTrue(new File(started.getStringExtra("path")).exists());

        PotraitBlurService service = Robolectric.buildService(PotraitBlurService.class, started).create().startCommand(0, 1).get();
        // The service does its work on its own looper; idling that looper and then the main one
        // delivers its result, which starts Autoblur.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        idle();
        Intent autoblur = shadowOf(second).getNextStartedActivity();
        assertEquals(Autoblur.class.getName(), autoblur.getComponent().getClassName());
        assertTrue(new File(autoblur.getStringExtra("path1")).exists());
    }
}
