/*
 * An ImageView that fetches and decodes an image from a URL on a new thread, then sets it on the
 * main thread through post.
 */
package net.duohuo.core.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class FrescoImageView extends ImageView {

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadView(String url) {
        new Thread(() -> {
            // Any failure to open, read or decode is swallowed and leaves the current image as it
            // was.
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                post(() -> setImageBitmap(bitmap));
            } catch (Exception e) {
            }
        }).start();
    }
}
