/*
 * Runs PotraitBlurService on a 16 x 32 JPEG and checks its broadcast and its output. Exactly one
 * PotraitFinished broadcast must arrive, and its myimage must point to a new file beside the input
 * that is sharp inside the subject and blurred outside it.
 */
package com.Example.dslr.bokeh.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Example.dslr.bokeh.camera.autoblur.PotraitBlurService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PotraitBlurServiceTest {
    @Test
    public void blursAroundSubjectAndBroadcastsResult() throws Exception {
        // Red left of x = 8, blue right of it: the subject is the centred ellipse x 4..12.
        String path = TestFiles.jpeg("auto.jpg", 16, 32);
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> got = new ArrayList<>();
        // Registered before the service starts, so its single broadcast cannot be missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("PotraitFinished"));
        Robolectric.buildService(PotraitBlurService.class, new Intent(context, PotraitBlurService.class)
                .putExtra("path", path)).create().startCommand(0, 1);
        // onHandleIntent runs on the IntentService's worker looper, and idling every looper drains
        // it. The local broadcast is then delivered from the main looper, hence the second idle.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        File out = new File(got.get(0).getStringExtra("myimage"));
        assertEquals(new File(path).getParentFile(), out.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(out.getPath());
        // (5, 16) lies in the subject on the red side and keeps its sharp red. The corners (0, 0)
        // and (15, 31) are background, where radius 25 mixes the two halves.
        assertTrue(Color.blue(result.getPixel(5, 16)) < 40);
        assertTrue(Color.blue(result.getPixel(0, 0)) > 30);
        assertTrue(Color.red(result.getPixel(15, 31)) > 30);
    }
}
