/*
 * Walks Main's pick flow against TestFiles.Gallery, registered as a content provider under the
 * authority gallery with the picked JPEG's path. The button must start an image pick for a result.
 * A RESULT_OK reply carrying the PHOTO Uri must then open Second with that file's path in path.
 */
package com.Example.dslr.bokeh.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.editephotopro.alqaisi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void galleryPicksAPhotoAndOpensSecondWithItsPath() throws Exception {
        TestFiles.Gallery.picked = TestFiles.jpeg("DCIM/picked.jpg", 40, 30);
        Robolectric.buildContentProvider(TestFiles.Gallery.class).create("gallery");
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        main.findViewById(R.id.gallry).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // receiveResult replays the pick's result, so it reaches onActivityResult with the request
        // code Main used.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestFiles.Gallery.PHOTO));
        Intent second = shadow.getNextStartedActivity();
        assertEquals(Second.class.getName(), second.getComponent().getClassName());
        assertEquals(TestFiles.Gallery.picked, second.getStringExtra("path"));
    }
}
