// Stand-in for the GPU filter renderer's image-file utility (org.wysaid.myUtils.ImageUtil).
// Writes the bitmap as a JPEG under external storage/libCGE and returns the file's path.
package org.wysaid.myUtils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    public static String saveBitmap(Bitmap bmp) {
        File dir = new File(Environment.getExternalStorageDirectory(), "libCGE");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
