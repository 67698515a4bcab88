/*
 * Checks the banner slot, R.id.banner, on all four ad screens in both network states. With
 * Robolectric's default connected network, each screen puts an AdView as the slot's first child;
 * with no ad served, the slot stays GONE. After the shadow ConnectivityManager reports no active
 * network, AdGate.shouldShowAds returns false and each slot stays empty.
 */
package com.Example.dslr.bokeh.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.editephotopro.alqaisi.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    private static final Class<?>[] SCREENS = {Second.class, Blur.class, Autoblur.class, Save.class};

    private static ViewGroup banner(Class<?> screen) throws Exception {
        String path = TestFiles.jpeg("DCIM/ad.jpg", 40, 30);
        // All three extra names carry the same file because the screens read different keys:
        // Second reads path, Blur and Autoblur read path1, and Save reads pathh.
        Intent intent = new Intent().putExtra("path", path).putExtra("path1", path).putExtra("pathh", path);
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.banner);
    }

    @Test
    public void bannersAreAskedForOnlyWhenAdGateAllows() throws Exception {
        TestFiles.forgetFileProviderRoots();
        for (Class<?> screen : SCREENS) {
            ViewGroup banner = banner(screen);
            assertTrue(screen.getSimpleName(), banner.getChildAt(0) instanceof AdView);
            // No ad server answers, so the banner stays as laid out.
            assertEquals(View.GONE, banner.getVisibility());
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo return null, the case AdGate treats as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<?> screen : SCREENS) {
            assertEquals(screen.getSimpleName(), 0, banner(screen).getChildCount());
        }
    }
}
