/*
 * Renders an activity's window to a PNG file for inspection. The decor view is drawn into a bitmap
 * of its current size and written under the directory named by the screenshot.dir system property,
 * target/screenshots by default.
 */
package com.paicheng.bms;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Draws an activity's decor view into a Bitmap and writes it as PNG (needs @GraphicsMode(NATIVE)). */
final class Screenshots {
    private Screenshots() {}

    static File save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Uses the laid-out size. A decor view not yet laid out has width 0, and createBitmap
        // throws IllegalArgumentException on it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        // The result is ignored: if the directory cannot be made, opening the stream fails
        // instead. A file with the same name is overwritten.
        dir.mkdirs();
        File out = new File(dir, name);
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IOException("Bitmap.compress returned false");
            }
        }
        return out;
    }
}
