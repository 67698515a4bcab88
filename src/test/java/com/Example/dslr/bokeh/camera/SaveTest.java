/*
 * Robolectric tests of the Save activity. Each test starts it on a fresh 40x30 JPEG whose path is
 * passed as the "pathh" extra. start() clears FileProvider's cached roots before writing that
 * picture, so content Uris are built against the current test's external storage. tap() presses a
 * button in its middle and returns the next activity that the press started, which the sharing and
 * home tests inspect.
 */
package com.Example.dslr.bokeh.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.editephotopro.alqaisi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    private String path;
    private Save activity;

    @Before
    public void start() throws Exception {
        // This must run before the activity is built: the cache is static and would still hold the
        // previous test's storage root.
        TestFiles.forgetFileProviderRoots();
        path = TestFiles.jpeg("Bokeh Camera/1.jpg", 40, 30);
        // setup() runs create, start and resume, so the views exist and hold the picture before
        // any tap.
        activity = Robolectric.buildActivity(Save.class, new Intent().putExtra("pathh", path)).setup().get();
    }

    private Intent tap(int id) {
        TestFiles.tap(activity.findViewById(id));
        // This takes the intent off the queue, so each tap sees only what it started; with nothing
        // started it returns null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareButtonsSendPictureThroughProvider() {
        // Width 40 matches the JPEG written in start(), so the file is shown unscaled.
        assertEquals(40, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainImageView)).getDrawable()).getBitmap().getWidth());
        int[] ids = {R.id.facebook, R.id.insta, R.id.whatsup, R.id.share};
        // Entries pair with ids by index; null for the generic share means its send intent names
        // no package.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
        for (int i = 0; i < ids.length; i++) {
            Intent chooser = tap(ids[i]);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real ACTION_SEND intent inside EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals("image/*", send.getType());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertEquals("com.example.photoeditor.provider", uri.getAuthority());
            // The last Uri segment is the file name, e.g. "1.jpg" for "Bokeh Camera/1.jpg".
            assertEquals(new File(path).getName(), uri.getLastPathSegment());
        }
    }

    @Test
    public void saveToasts() {
        tap(R.id.save);
        assertEquals("save image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDeletesPictureAndFinishes() {
        tap(R.id.back);
        assertFalse(new File(path).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeOpensMain() {
        assertEquals(Main.class.getName(), tap(R.id.home).getComponent().getClassName());
    }
}
