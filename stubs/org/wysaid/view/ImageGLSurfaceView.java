// Stand-in for the GPU filter renderer's view (org.wysaid ImageGLSurfaceView, a native GL renderer).
// No GL here: a plain ImageView that keeps what it is handed and shows the picture as set.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGEImageHandler;

public class ImageGLSurfaceView extends ImageView {
    public enum DisplayMode { DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final CGEImageHandler imageHandler = new CGEImageHandler();
    private Bitmap picture;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private String filterConfig;
    private float filterIntensity = 1f;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        picture = bmp;
        super.setImageBitmap(bmp);
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    // One adjustment's value, handed to the image handler.
    public void setFilterIntensityForIndex(float value, int index, boolean process) {
        imageHandler.setFilterIntensityAtIndex(value, index, process);
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    public void requestRender() {
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        switch (mode) {
            case DISPLAY_SCALE_TO_FILL:
                setScaleType(ScaleType.FIT_XY);
                break;
            case DISPLAY_ASPECT_FILL:
                setScaleType(ScaleType.CENTER_CROP);
                break;
            default:
                setScaleType(ScaleType.FIT_CENTER);
                break;
        }
    }

    public void setZOrderOnTop(boolean onTop) {
    }

    // Hands the callback a copy of the current picture.
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        if (picture != null) {
            callback.get(picture.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    // Nothing to free.
    public void release() {
    }

    public void onPause() {
    }

    // The surface would be (re)created here, as a GL surface is after every pause.
    public void onResume() {
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }
}
