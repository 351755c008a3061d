/*
 * Converts dp to pixels, saves a view as a screen-sized PNG in the app's private files, and
 * loadImage decodes that file back by the same name.
 */
package com.obnebex.music.tune.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    public static int dpToPx(float dp, Resources resources) {
        // Rounds dp times density: 8 dp at density 2.625 is 21 px.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * Lays the view out at the screen's size, draws it and stores it as a PNG in the app's files.
     */
    public static void saveViewAsImage(Context context, View view, String fileName) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Measured and laid out at full screen size so the view has a size before drawing, even
        // when it is not on screen; its current layout is replaced.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);

        // ARGB_8888 takes 4 bytes per pixel, about 8.3 MB for 1080 by 1920.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is only logged; the caller is not told.
            e.printStackTrace();
        }
    }

    public static void loadImage(Context context, String fileName, ImageView imageView) {
        // decodeFile returns null for a missing or undecodable file, which leaves the image view
        // empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getPath()));
    }
}
