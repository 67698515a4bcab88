package com.Example.dslr.bokeh.camera.autoblur;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Example.dslr.bokeh.camera.Blur;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Blurs the background of the picture at "path" around its subject, writes the result as a new
 * JPEG in the same folder and sends the local broadcast "PotraitFinished" with its path in
 * "myimage".
 */
public class PotraitBlurService extends IntentService {
    public PotraitBlurService() {
        super("PotraitBlurService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent.getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap picture = BitmapFactory.decodeFile(path, options);
        Bitmap result = Blur.blurBitmap(picture, 25);
        // The subject alone: the mask with the picture drawn into its opaque part.
        Bitmap subject = SubjectMask.of(picture);
        Canvas subjectCanvas = new Canvas(subject);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        subjectCanvas.drawBitmap(picture, 0.0f, 0.0f, paint);
        new Canvas(result).drawBitmap(subject, 0.0f, 0.0f, null);
        File file = new File(new File(path).getParentFile(), "auto_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent done = new Intent("PotraitFinished");
        done.putExtra("myimage", file.getAbsolutePath());
        LocalBroadcastManager.getInstance(this).sendBroadcast(done);
    }
}
