/*
 * Lets the user paint blur onto a photo: a blurred copy lies under a sharp top layer, and brush
 * strokes cut feathered holes in the top layer so the blur shows through. onCreate loads the image
 * named in the launching intent, builds the blurred copy with the stack blur in blurBitmap and
 * calls initDrawing, which creates the top layer and the erasing paint. switchMode picks what lies
 * beneath, the blurred copy for the blur tool or the original for the eraser, and unless
 * initDrawing has just run it first flattens both layers into a new top layer through
 * mergeBitmaps, so earlier strokes survive the swap. onTouch maps screen touches into bitmap
 * coordinates for startStroke and moveStroke, or in zoom mode passes them to the image views.
 * Saving flattens the layers with combineImages, writes a JPEG and opens the Save screen.
 */
package com.Example.dslr.bokeh.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Example.dslr.bokeh.camera.android.ImageViewTouchAndDraw;
import com.Example.dslr.bokeh.camera.utlis.BitmapLoader;
import com.editephotopro.alqaisi.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Receives touches on the top image view and changes of the blur strength bar; the brush size bar
 * has its own listener.
 */
public class Blur extends Activity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so a size chosen here carries over to the next editor opened in the same process.
     * Both seek-bar listeners write it, and it is copied into the paint only when a stroke starts.
     */
    private static int brushSize = 30;
    private SeekBar brushSizeSeekBar;
    private String imagePath;
    private Paint paint;
    private float lastX;
    private float lastY;
    private Canvas drawCanvas;
    private ImageView resetImage;
    private int screenHeight;
    private int screenWidth;
    /**
     * Holds only the segment being drawn, because moveStroke paints and resets it on each move.
     */
    private Path strokePath;
    private ImageView eraserButton;
    LinearLayout blurLayout;
    LinearLayout brushSizeLayout;
    Context context;
    String fileName;
    String filePath;
    TextView zoomText;
    TextView blurText;
    TextView eraseText;
    TextView brushText;
    TextView resetText;
    ImageView backButton;
    ImageView saveButton;
    SharedPreferences preferences;
    private SeekBar blurSeekBar;
    private ImageViewTouchAndDraw imageView;
    private ImageViewTouchAndDraw blurredImageView;
    private ImageView applyBlurButton;
    private ImageView zoomButton;
    private ImageView brushButton;
    /**
     * Bottom layer while the blur tool is active; onStopTrackingTouch rebuilds it at the new
     * radius.
     */
    private Bitmap blurredBitmap = null;
    private final float scale = 1.0f;
    /**
     * Top layer: starts as a copy of the original, drawCanvas punches holes in it, and
     * blurredImageView shows it over imageView.
     */
    private Bitmap blurResult = null;
    private int progress = 0;
    private boolean brushMode = false;
    /**
     * Never written in the shown code, so initDrawing always asks switchMode for mode 1.
     */
    private int mode = 1;
    private int bitmapHeight = 0;
    private int bitmapWidth = 0;
    /**
     * Set by initDrawing so the next switchMode only shows the fresh layers and skips the
     * flattening, which would otherwise bake the old bottom layer into the new top layer.
     */
    private boolean needsInit = false;
    /**
     * True while the zoom tool is active; onTouch then moves and scales the images instead of
     * painting.
     */
    boolean eraseMode = false;
    private Canvas maskCanvas = null;
    /**
     * Scratch bitmap into which mergeBitmaps flattens both layers before copying the result into a
     * new top layer.
     */
    private Bitmap maskBitmap = null;
    /**
     * Last flattened image for saving; replaced on each combineImages call and recycled in
     * onDestroy.
     */
    private Bitmap resultBitmap = null;
    private Bitmap originalBitmap = null;

    /**
     * Zoom tool: hides both bars and turns off brush mode so touches pan and zoom the images.
     */
    class ZoomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Blur.this.brushSizeLayout.setVisibility(View.INVISIBLE);
            Blur.this.brushMode = false;
            Blur.this.blurLayout.setVisibility(View.GONE);
            // When zoom is already on the labels already show it, so nothing more is done.
            if (Blur.this.eraseMode) {
                return;
            }
            Blur.this.eraseMode = true;
            Blur.this.zoomText.setTextColor(Blur.this.getResources().getColor(R.color.colorAccent));
            Blur.this.blurText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.eraseText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.brushText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.resetText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
        }
    }

    /**
     * Eraser tool: flattens the current strokes and puts the original under the top layer, so new
     * strokes reveal the sharp image again.
     */
    class EraserClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Blur.this.brushSizeLayout.setVisibility(View.INVISIBLE);
            Blur.this.brushMode = false;
            Blur.this.eraseMode = false;
            // Saving the current blur first keeps the holes painted so far filled with blurred
            // pixels after the bottom layer changes.
            Blur.this.switchMode(1, 2);
            Blur.this.blurLayout.setVisibility(View.GONE);
            Blur.this.zoomText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.blurText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.eraseText.setTextColor(Blur.this.getResources().getColor(R.color.colorAccent));
            Blur.this.brushText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.resetText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
        }
    }

    /**
     * Blur tool: shows the strength bar and puts the blurred copy back under the top layer after
     * flattening.
     */
    class BlurClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.e("C00353", "yes");
            Blur.this.brushSizeLayout.setVisibility(View.INVISIBLE);
            // brushMode is left as it is, so after the brush button has been used, moving the blur
            // bar keeps changing the brush size as well.
            Blur.this.eraseMode = false;
            Blur.this.blurLayout.setVisibility(View.VISIBLE);
            Blur.this.switchMode(1, 1);
            Blur.this.zoomText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.blurText.setTextColor(Blur.this.getResources().getColor(R.color.colorAccent));
            Blur.this.eraseText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.brushText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.resetText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
        }
    }

    /**
     * Brush tool: shows only the size bar; it does not call switchMode, so strokes keep revealing
     * whichever layer is underneath.
     */
    class BrushClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Blur.this.brushSizeLayout.setVisibility(View.VISIBLE);
            Blur.this.blurLayout.setVisibility(View.INVISIBLE);
            Blur.this.brushMode = true;
            Blur.this.eraseMode = false;
            Blur.this.zoomText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.blurText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.eraseText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
            Blur.this.brushText.setTextColor(Blur.this.getResources().getColor(R.color.colorAccent));
            Blur.this.resetText.setTextColor(Blur.this.getResources().getColor(R.color.orignalcolor));
        }
    }

    class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps the 0 to 100 bar range to sizes 30 to 130; the new size is used from the next
            // stroke.
            Blur.brushSize = progress + 30;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Writes a JPEG at quality 90, named by the current milliseconds, into a folder under external
     * storage named after the app. filePath is set before writing. On a write error the stack
     * trace is printed, the partial file is removed and null is returned.
     */
    private File saveBitmap(Bitmap resultBitmap) {
        String numStr = Blur.this.getResources().getString(R.string.app_name);
        File storageDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + numStr);
        storageDir.mkdirs();
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        fileName = sb.toString();
        File file = new File(storageDir, fileName);
        filePath = file.toString();
        // The name comes from the current milliseconds, so an existing file of that name is
        // replaced.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Begins a stroke at a touch point; coordinates are in view space and the canvas matrix set by
     * onTouch maps them into the bitmap.
     */
    private void startStroke(float x, float y) {
        strokePath.reset();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;
        // The width is scaled by the canvas matrix as well, so at a zoom of 2 a size of 30 covers
        // 15 bitmap pixels and keeps the same size on screen.
        paint.setStrokeWidth(brushSize);
    }

    /**
     * Returns the nine values in row order; onTouch reads indices 0 and 4 as the scale and 2 and 5
     * as the translation.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Extends the stroke with a quadratic curve through the last point, ending at the midpoint to
     * the new one, and paints that piece at once.
     */
    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves shorter than one pixel on both axes are ignored, and lastX and lastY stay put, so
        // tiny jitters accumulate into one later segment.
        if (dx >= 1.0f || dy >= 1.0f) {
            // Ending at the midpoint and starting the next piece there keeps the joins smooth; for
            // last (10,10) and new (20,30) the piece ends at (15,20).
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f);
            drawCanvas.drawPath(strokePath, paint);
            // The painted piece is discarded so the next drawPath does not apply the erasing paint
            // again over the same pixels.
            strokePath.reset();
            strokePath.moveTo((x + lastX) / 2.0f, (y + lastY) / 2.0f);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Called on finger lift so a stale segment cannot join the next stroke.
     */
    private void resetPath() {
        strokePath.reset();
    }

    /**
     * Stack blur: a horizontal pass into separate channel arrays, then a vertical pass back into
     * the pixels, each sliding a triangular window of 2 * blurRadius + 1 pixels. Returns null when
     * blurRadius is below 1, so callers must clamp the radius first.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int blurRadius) {
        // The copy is mutable and is the bitmap returned; the input is not modified.
        Bitmap blurredBitmap = bitmap.copy(bitmap.getConfig(), true);
        if (blurRadius < 1) {
            return null;
        }
        int width = blurredBitmap.getWidth();
        int height = blurredBitmap.getHeight();
        int count = width * height;
        int[] pix = new int[count];
        Log.e("pix", width + " " + height + " " + count);
        blurredBitmap.getPixels(pix, 0, width, 0, 0, width, height);
        int widthMinus1 = width - 1;
        int heightMinus1 = height - 1;
        // With radius 70 the window holds 141 pixels.
        int blurDiameter = (blurRadius * 2) + 1;
        int[] r = new int[count];
        int[] g = new int[count];
        int[] b = new int[count];
        // Caches, per column or row, the clamped index of the pixel that enters the window, since
        // it is the same for every row or column.
        int[] vmin = new int[Math.max(width, height)];
        // The triangular weights sum to (blurRadius + 1) squared, and divisor is blurRadius + 1.
        // For radius 1 the weights are 1, 2, 1, the sum is 4, dv is 1024 and dv2[i] is i / 4.
        int divisor = (blurDiameter + 1) >> 1;
        int dv = (divisor * divisor) * 256;
        // Lookup table that replaces each division by a read; a channel sum is at most 255 times
        // divisor squared, which stays below dv. With radius 70 it holds 1,290,496 ints.
        int[] dv2 = new int[dv];
        for (int i = 0; i < dv; i++) {
            dv2[i] = i / (divisor * divisor);
        }
        // Ring buffer of the channel values currently in the window, one slot per position.
        int[][] stack = new int[blurDiameter][3];
        int r1 = blurRadius + 1;
        // yi walks over every pixel, yh marks the start of the current row
        int yi = 0;
        int yh = 0;
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Fills the window for the first pixel of the row; positions left of the edge repeat
            // the first pixel and positions past the right edge repeat the last.
            for (int i = -blurRadius; i <= blurRadius; i++) {
                int p = pix[Math.min(widthMinus1, Math.max(i, 0)) + yi];
                int[] slot = stack[i + blurRadius];
                slot[0] = (p & 16711680) >> 16;
                slot[1] = (p & 65280) >> 8;
                slot[2] = p & 255;
                // Weight falls from blurRadius + 1 at the centre to 1 at each end.
                int rbs = r1 - Math.abs(i);
                rSum += slot[0] * rbs;
                gSum += slot[1] * rbs;
                bSum += slot[2] * rbs;
                // Out sums hold the centre and left half, in sums the right half; each step the
                // left weights drop by one and the right weights grow by one.
                if (i > 0) {
                    rInSum += slot[0];
                    gInSum += slot[1];
                    bInSum += slot[2];
                } else {
                    rOutSum += slot[0];
                    gOutSum += slot[1];
                    bOutSum += slot[2];
                }
            }
            // The pointer marks the centre slot of the ring.
            int stackPointer = blurRadius;
            for (int x = 0; x < width; x++) {
                // Writes the average for this pixel before the window moves on.
                r[yi] = dv2[rSum];
                g[yi] = dv2[gSum];
                b[yi] = dv2[bSum];
                // Removing the out sum lowers every left weight by one, and the oldest slot then
                // leaves the window entirely.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // The slot of the pixel that has just left is reused for the one entering at x +
                // blurRadius + 1, clamped to the last column.
                int[] freedSlot = stack[(stackPointer - blurRadius + blurDiameter) % blurDiameter];
                rOutSum -= freedSlot[0];
                gOutSum -= freedSlot[1];
                bOutSum -= freedSlot[2];
                // Filled only on the first row, since the clamped column index is the same for
                // every row.
                if (y == 0) {
                    vmin[x] = Math.min(x + blurRadius + 1, widthMinus1);
                }
                int p = pix[yh + vmin[x]];
                freedSlot[0] = (p & 16711680) >> 16;
                freedSlot[1] = (p & 65280) >> 8;
                freedSlot[2] = p & 255;
                rInSum += freedSlot[0];
                gInSum += freedSlot[1];
                bInSum += freedSlot[2];
                // Adding the in sum raises every right weight by one, the new pixel included with
                // weight 1.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // The next pixel becomes the centre and moves from the in half to the out half.
                stackPointer++;
                stackPointer %= blurDiameter;
                int[] centreSlot = stack[stackPointer % blurDiameter];
                rOutSum += centreSlot[0];
                gOutSum += centreSlot[1];
                bOutSum += centreSlot[2];
                rInSum -= centreSlot[0];
                gInSum -= centreSlot[1];
                bInSum -= centreSlot[2];
                yi++;
            }
            yh += width;
        }
        // Vertical pass over the horizontal results, one column at a time, with the same sliding
        // window.
        for (int x = 0; x < width; x++) {
            int yp = -blurRadius;
            // Starts blurRadius rows above the top; Math.max below clamps those reads to row 0.
            int rowOffset = yp * width;
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            for (; yp <= blurRadius; yp++) {
                int sampleIndex = Math.max(0, rowOffset) + x;
                int[] slot = stack[yp + blurRadius];
                slot[0] = r[sampleIndex];
                slot[1] = g[sampleIndex];
                slot[2] = b[sampleIndex];
                int rbs = r1 - Math.abs(yp);
                rSum += r[sampleIndex] * rbs;
                gSum += g[sampleIndex] * rbs;
                bSum += b[sampleIndex] * rbs;
                if (yp > 0) {
                    rInSum += slot[0];
                    gInSum += slot[1];
                    bInSum += slot[2];
                } else {
                    rOutSum += slot[0];
                    gOutSum += slot[1];
                    bOutSum += slot[2];
                }
                // Stops advancing at the last row, so windows taller than the image repeat the
                // bottom pixel.
                if (yp < heightMinus1) {
                    rowOffset += width;
                }
            }
            int stackPointer = blurRadius;
            int outIndex = x;
            for (int y = 0; y < height; y++) {
                // Keeps each pixel's alpha and replaces only its colour with the blurred value.
                pix[outIndex] = (pix[outIndex] & 0xff000000) | (dv2[rSum] << 16) | (dv2[gSum] << 8) | dv2[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] freedSlot = stack[(stackPointer - blurRadius + blurDiameter) % blurDiameter];
                rOutSum -= freedSlot[0];
                gOutSum -= freedSlot[1];
                bOutSum -= freedSlot[2];
                if (x == 0) {
                    // Stored as a row offset: the row entering the window, clamped to the last
                    // row, times the width.
                    vmin[y] = Math.min(y + r1, heightMinus1) * width;
                }
                int nextIndex = vmin[y] + x;
                freedSlot[0] = r[nextIndex];
                freedSlot[1] = g[nextIndex];
                freedSlot[2] = b[nextIndex];
                rInSum += freedSlot[0];
                gInSum += freedSlot[1];
                bInSum += freedSlot[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer++;
                stackPointer %= blurDiameter;
                int[] centreSlot = stack[stackPointer];
                rOutSum += centreSlot[0];
                gOutSum += centreSlot[1];
                bOutSum += centreSlot[2];
                rInSum -= centreSlot[0];
                gInSum -= centreSlot[1];
                bInSum -= centreSlot[2];
                outIndex += width;
            }
        }
        Log.e("pix", width + " " + height + " " + count);
        blurredBitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return blurredBitmap;
    }

    /**
     * Creates a fresh top layer equal to the original, with no strokes, and the erasing paint,
     * then shows the blurred copy beneath. The reset button calls it again to drop all painted and
     * merged work.
     */
    public void initDrawing() {
        paint = new Paint();
        // With alpha 0 and DST_IN, each painted pixel keeps the destination scaled by the paint's
        // alpha, so strokes make the top layer transparent.
        paint.setAlpha(0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(brushSize);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The mask filter softens stroke edges over a 15 pixel radius, so holes fade out instead
        // of ending sharply.
        paint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setFilterBitmap(false);
        strokePath = new Path();
        // Every layer uses the original's size, so the bitmaps line up when drawn at 0,0.
        blurResult = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas();
        drawCanvas.setBitmap(blurResult);
        drawCanvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);
        // The switch that follows only sets the bitmaps; see needsInit.
        needsInit = true;
        switchMode(0, mode);
    }

    /**
     * newMode 1 puts the blurred copy under the top layer and 2 puts the original; other values
     * change nothing beyond the optional flattening. A non-zero saveCurrentBlur first bakes what
     * is visible into the top layer.
     */
    public void switchMode(int saveCurrentBlur, int newMode) {
        // Directly after initDrawing the layers are only shown, without flattening and with true
        // passed to setBitmap.
        if (needsInit) {
            needsInit = false;
            if (newMode != 1) {
                if (newMode != 2) {
                    return;
                }
                imageView.setBitmap(originalBitmap, true, null);
                blurredImageView.setBitmap(blurResult, true, null);
                return;
            }
            imageView.setBitmap(blurredBitmap, true, null);
            blurredImageView.setBitmap(blurResult, true, null);
            return;
        }
        if (saveCurrentBlur != 0) {
            // Both layers are read from the views, so the bottom one is the layer shown before
            // this switch.
            mergeBitmaps(((BitmapDrawable) imageView.getDrawable()).getBitmap(), ((BitmapDrawable) blurredImageView.getDrawable()).getBitmap());
        }
        if (newMode != 1) {
            if (newMode == 2) {
                this.imageView.setBitmap(this.originalBitmap, false, null);
                this.blurredImageView.setBitmap(this.blurResult, false, null);
                // The touch listener is set again after each switch so painting continues on the
                // top view.
                this.blurredImageView.setOnTouchListener(this);
                return;
            }
            return;
        }
        imageView.setBitmap(blurredBitmap, false, null);
        blurredImageView.setBitmap(blurResult, false, null);
        blurredImageView.setOnTouchListener(this);
    }

    /**
     * Builds and loads an interstitial ad that is shown as soon as it has loaded; any exception
     * while setting it up is ignored.
     */
    public void loadInterstitialAd(Context context, String adUnitId) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Draws b1 then b2 into maskBitmap, then copies that into a new top layer, so the visible
     * picture becomes one opaque layer and earlier holes are filled with whatever showed through
     * them.
     */
    protected void mergeBitmaps(Bitmap b1, Bitmap b2) {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas();
        maskCanvas.setBitmap(maskBitmap);
        maskCanvas.drawBitmap(b1, 0.0f, 0.0f, null);
        maskCanvas.drawBitmap(b2, 0.0f, 0.0f, null);
        // The old top layer is recycled only after it has been drawn into maskBitmap; if
        // blurResult was null, no new bitmap is created here.
        if (blurResult != null) {
            blurResult.recycle();
            blurResult = null;
            blurResult = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        }
        // A new canvas is needed because the old one targets the recycled bitmap; the paint and
        // path remain as they were.
        drawCanvas = new Canvas();
        drawCanvas.setBitmap(blurResult);
        drawCanvas.drawBitmap(maskBitmap, 0.0f, 0.0f, null);
    }

    /**
     * Adds a smart banner to the given layout and makes the layout visible only once an ad has
     * loaded.
     */
    public void loadBannerAd(final RelativeLayout layout, Context context) {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.ads_bnr));
        mAdView.loadAd(new AdRequest.Builder().build());
        layout.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    /**
     * Flattens the bottom layer from imageView with the top layer into a new bitmap of the
     * original's size for saving. The returned bitmap stays owned by this activity and is recycled
     * on the next call or in onDestroy.
     */
    public Bitmap combineImages() {
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
            System.gc();
        }
        resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Whatever imageView shows at the moment is used, blurred copy or original, depending on
        // the last mode.
        Bitmap p1 = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        Canvas comboImage = new Canvas();
        comboImage.setBitmap(resultBitmap);
        comboImage.drawBitmap(p1, 0.0f, 0.0f, null);
        comboImage.drawBitmap(blurResult, 0.0f, 0.0f, null);
        return resultBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Loads the image, wires the tool buttons and both bars, and builds the blurred and top
     * layers; finishes at once with a message if the image cannot be loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        context = this;
        // The banner is requested only when AdGate.shouldShowAds returns true.
        if (AdGate.shouldShowAds(getBaseContext())) {
            loadBannerAd((RelativeLayout) findViewById(R.id.banner), this);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        imagePath = getIntent().getStringExtra("path1");
        // The image comes from the path in the "path1" extra, loaded with the screen width passed
        // to the loader.
        originalBitmap = new BitmapLoader(getApplicationContext()).loadBitmap(imagePath, screenWidth);
        if (originalBitmap == null) {
            Toast.makeText(context, "Image not supported", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // These sizes define every layer bitmap created later.
        bitmapWidth = originalBitmap.getWidth();
        bitmapHeight = originalBitmap.getHeight();
        zoomButton = (ImageView) findViewById(R.id.blur_zoom);
        applyBlurButton = (ImageView) findViewById(R.id.blur_apply_blur);
        eraserButton = (ImageView) findViewById(R.id.blur_eraser);
        imageView = (ImageViewTouchAndDraw) findViewById(R.id.blur_image);
        blurredImageView = (ImageViewTouchAndDraw) findViewById(R.id.blur_image1);
        blurLayout = (LinearLayout) findViewById(R.id.blur_linearlayout);
        brushSizeLayout = (LinearLayout) findViewById(R.id.brushsize_linearlayout);
        zoomText = (TextView) findViewById(R.id.zoomtext);
        blurText = (TextView) findViewById(R.id.blurtext);
        eraseText = (TextView) findViewById(R.id.erasetext);
        brushText = (TextView) findViewById(R.id.brushtext);
        resetText = (TextView) findViewById(R.id.resettext);
        blurText.setTextColor(getResources().getColor(R.color.colorAccent));
        blurredImageView.setOnTouchListener(this);
        brushButton = (ImageView) findViewById(R.id.Brush);
        brushButton.setOnClickListener(new BrushClickListener());
        brushSizeSeekBar = (SeekBar) findViewById(R.id.brushsize_seekbar);
        // Progress is set before the listener is attached, so this does not change brushSize.
        brushSizeSeekBar.setProgress(30);
        brushSizeSeekBar.setMax(100);
        brushSizeLayout.setVisibility(View.INVISIBLE);
        brushSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
        blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
        // The listener is attached first, so setProgress(30) stores 30 in progress.
        blurSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setProgress(30);
        blurSeekBar.setMax(100);
        blurLayout.setVisibility(View.VISIBLE);
        // The first blurred copy uses radius 70, whatever the bar shows.
        blurredBitmap = blurBitmap(originalBitmap, 70);
        initDrawing();
        applyBlurButton.setOnClickListener(new BlurClickListener());
        eraserButton.setOnClickListener(new EraserClickListener());
        zoomButton.setOnClickListener(new ZoomClickListener());
        resetImage = (ImageView) findViewById(R.id.resetimage);
        saveButton = (ImageView) findViewById(R.id.save111);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveButton.setBackgroundResource(R.drawable.conform1);
                brushSizeLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                // Flattens, writes the JPEG, and stops with a message when saveBitmap returns
                // null.
                if (saveBitmap(combineImages()) == null) {
                    Toast.makeText(context, "Error: Can not save image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Asks the media scanner to index the new file so galleries can list it.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + filePath)));
                Intent intent = new Intent(Blur.this, Save.class);
                intent.putExtra("pathh", filePath);
                startActivity(intent);
                // The interstitial is requested after the Save screen has been started.
                loadInterstitialAd(Blur.this, Blur.this.getString(R.string.ads_inter));
            }
        });
        backButton = (ImageView) findViewById(R.id.back12);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.setBackgroundResource(R.drawable.back1);
                finish();
                backButton.setBackgroundResource(R.drawable.back);
            }
        });
        resetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomText.setTextColor(getResources().getColor(R.color.orignalcolor));
                blurText.setTextColor(getResources().getColor(R.color.orignalcolor));
                eraseText.setTextColor(getResources().getColor(R.color.orignalcolor));
                brushText.setTextColor(getResources().getColor(R.color.orignalcolor));
                resetText.setTextColor(getResources().getColor(R.color.colorAccent));
                // Leaves the current blur radius and tool flags unchanged; only the layers are
                // rebuilt.
                initDrawing();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
            System.gc();
        }
        if (blurResult != null && !blurResult.isRecycled()) {
            blurResult.recycle();
            blurResult = null;
            System.gc();
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
            System.gc();
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
            System.gc();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            // The source file is deleted once the editor that loaded it finishes; a failed load or
            // a recreation, such as on rotation, leaves it in place.
            if (isFinishing()) {
                new File(imagePath).delete();
            }
            originalBitmap.recycle();
            originalBitmap = null;
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back finishes the activity; other keys, such as volume, keep the edits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the blur bar value; while brushMode is on it also sets the brush size to progress +
     * 10.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (brushMode) {
            brushSize = progress + 10;
        }
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Rebuilds the blurred copy once the user lets go of the bar, not on every step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // blurBitmap returns null for radius 0, so the smallest radius used is 1.
        if (progress == 0) {
            progress = 1;
        }
        blurredBitmap = blurBitmap(originalBitmap, progress).copy(Bitmap.Config.ARGB_8888, true);
        // Flattens before the bottom layer is replaced: imageView still shows the old blurred
        // copy, so holes painted so far keep the old radius and the new radius applies only to
        // areas revealed afterwards.
        switchMode(1, 1);
    }

    /**
     * In zoom mode forwards the event to both views; otherwise paints on the top layer. Returns
     * true while painting so the rest of the gesture keeps arriving.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageViewTouchAndDraw image1 = (ImageViewTouchAndDraw) v;
        image1.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        if (eraseMode) {
            try {
                imageView.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                blurredImageView.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                imageView.onTouchEvent(event);
                // Each zoom touch event flattens the layers and returns to mode 1.
                switchMode(1, 1);
                return image1.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            // Maps view coordinates back into bitmap coordinates: subtract the image translation,
            // then scale by the inverse scale. With scale 2 and translation (100, 50), a touch at
            // (300, 250) lands on bitmap point (100, 100).
            Matrix matrixInverse = new Matrix();
            Matrix m = new Matrix(image1.getImageMatrix());
            matrixInverse.reset();
            float[] data = getMatrixValues(m);
            m.invert(m);
            float[] dataInv = getMatrixValues(m);
            matrixInverse.postTranslate(-data[2], -data[5]);
            matrixInverse.postScale(dataInv[0], dataInv[4]);
            drawCanvas.setMatrix(matrixInverse);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                Log.e("touch_start", "yes");
                startStroke(event.getX(), event.getY());
            } else if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    Log.e("move touch", "yes");
                    moveStroke(event.getX(), event.getY());
                }
            } else {
                // Finger lift ends the stroke; other actions only refresh the view.
                resetPath();
            }
            // Sets the top layer again so the view redraws with the new holes.
            image1.setImageBitmap(blurResult);
            return true;
        }
    }
}
