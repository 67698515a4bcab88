package com.Example.dslr.bokeh.camera.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    // Files are read by path, so the context is not needed.
    public BitmapLoader(Context context) {
    }

    /**
     * The image at path scaled to exactly width pixels wide, aspect kept, or null when the file
     * can't be decoded. It is decoded at the largest power-of-two reduction that still leaves it at
     * least width wide, so a large photo never loads whole.
     */
    public Bitmap loadBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (srcWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, srcHeight * width / srcWidth, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
