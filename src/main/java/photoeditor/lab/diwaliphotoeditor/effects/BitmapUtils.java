/*
 * Scales a bitmap to fit a box while keeping its aspect ratio.
 */
package photoeditor.lab.diwaliphotoeditor.effects;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Scales the bitmap so that it fits inside width x height with its aspect ratio kept; one side
     * fills its bound, the other is at most its bound.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height) {
        // Example: 4000 x 3000 into 1080 x 1080 gives a scale of min(0.27, 0.36) = 0.27, so the
        // result is 1080 x 810.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The minimum of 1 keeps a very thin image from rounding to a zero side, which
        // createScaledBitmap rejects.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
