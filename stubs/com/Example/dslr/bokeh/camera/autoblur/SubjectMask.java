// Stands in for a person-segmentation model, which can't be had here: the subject is taken to be
// a centred ellipse.
package com.Example.dslr.bokeh.camera.autoblur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SubjectMask {
    /**
     * A mask of the picture's size: opaque over a centred ellipse half the width and 70% of the
     * height, transparent elsewhere.
     */
    public static Bitmap of(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(mask).drawOval(new RectF(width * 0.25f, height * 0.15f, width * 0.75f, height * 0.85f), new Paint());
        return mask;
    }
}
