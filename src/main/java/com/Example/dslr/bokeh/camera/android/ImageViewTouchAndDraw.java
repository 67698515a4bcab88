package com.Example.dslr.bokeh.camera.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * One of Blur's two layers. In IMAGE mode touches pan and zoom it; in DRAW mode it leaves touches
 * to Blur, which paints into the bitmap. A new bitmap keeps the current zoom and pan unless
 * setBitmap is asked to reset, so both layers stay aligned.
 */
public class ImageViewTouchAndDraw extends ImageViewTouch {
    public enum DrawMode {
        IMAGE, DRAW
    }

    private DrawMode drawMode = DrawMode.DRAW;

    public ImageViewTouchAndDraw(Context context) {
        super(context);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
    }

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    /**
     * reset true fits the bitmap to the view; otherwise matrix, or when it is null the current
     * zoom and pan, is kept.
     */
    public void setBitmap(Bitmap bitmap, boolean reset, Matrix matrix) {
        if (reset) {
            matrix = null;
        } else if (matrix == null) {
            matrix = getDisplayMatrix();
        }
        setImageBitmap(bitmap, matrix, ZOOM_INVALID, ZOOM_INVALID);
    }

    /**
     * Keeps the current zoom and pan, so strokes land where they were drawn.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap, false, null);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        // A BitmapDrawable rather than the library's FastBitmapDrawable: Blur reads the layers
        // back through BitmapDrawable.getBitmap().
        setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap), matrix, minZoom, maxZoom);
        if (getWidth() > 0) {
            // The library applies a new drawable and matrix at the next layout pass; doing it now
            // keeps the two layers, and any touch before that pass, on the same matrix.
            onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode == DrawMode.IMAGE) {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
