/*
 * Opens Autoblur on a 40 x 30 JPEG passed in path1 and checks both ways out. Done hands the same
 * file to Save in pathh, while back deletes the file and finishes.
 */
package com.Example.dslr.bokeh.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.editephotopro.alqaisi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoblurTest {
    private String path;
    private Autoblur activity;

    @Before
    public void start() throws Exception {
        path = TestFiles.jpeg("auto_1.jpg", 40, 30);
        activity = Robolectric.buildActivity(Autoblur.class, new Intent().putExtra("path1", path)).setup().get();
    }

    @Test
    public void doneOpensSaveWithPicture() {
        // The main image holds the picture at its full 40 px width, not a reduced copy.
        assertEquals(40, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainImageView)).getDrawable()).getBitmap().getWidth());
        // Clicking the Done area must start Save with the path unchanged, so the file is passed on
        // as it is.
        activity.findViewById(R.id.donelayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Save.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("pathh"));
    }

    @Test
    public void backDeletesPicture() {
        activity.onBackPressed();
        // Leaving by back discards the picture, so the file at path must be gone.
        assertFalse(new File(path).exists());
        assertTrue(activity.isFinishing());
    }
}
