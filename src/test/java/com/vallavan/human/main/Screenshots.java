/*
 * Renders a window's decor view, taken from an Activity or a Dialog, onto an ARGB_8888 bitmap and
 * writes it as a PNG under the given name, returning the file. Both public overloads hand the
 * decor view to one private method. That method first lays out a view with no size at the
 * display's pixel size, then draws it and compresses it into the folder named by the
 * screenshot.dir system property, or target by default.
 */
package com.vallavan.human.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Draws an activity's or a dialog's decor view on a Bitmap (needs @GraphicsMode(NATIVE)) and writes a PNG. */
public final class Screenshots {
    private Screenshots() {}

    public static File save(Activity activity, String name) throws IOException {
        return save(activity.getWindow().getDecorView(), name);
    }

    public static File save(android.app.Dialog dialog, String name) throws IOException {
        return save(dialog.getWindow().getDecorView(), name);
    }

    private static File save(View decor, String name) throws IOException {
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w == 0 || h == 0) { // not laid out yet: lay it out at the screen size
            w = decor.getResources().getDisplayMetrics().widthPixels;
            h = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target"));
        // The result of mkdirs is ignored; if the folder can't be made, opening the stream below
        // throws instead.
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            // compress reports failure by returning false, so that is turned into an IOException;
            // the stream is still closed by the try block.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IOException("Bitmap.compress failed");
            }
        }
        return out;
    }
}
