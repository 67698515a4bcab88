// Stand-in for the GPU filter renderer's message utility (org.wysaid.b.c): a short Toast.
package org.wysaid.b;

import android.content.Context;
import android.widget.Toast;

public class c {
    public static void a(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
