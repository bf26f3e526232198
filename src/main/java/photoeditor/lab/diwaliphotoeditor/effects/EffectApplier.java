/*
 * Each public method builds a ColorMatrix and sets it on the ImageView through apply, except
 * applyOriginal, which clears it. Nothing is kept between calls. A matrix comes from one of three
 * sources: setSaturation, channels for a per-channel scale and offset, or a 4 x 5 array written
 * out in full. Two effects chain a saturation matrix with a channels matrix.
 */
package photoeditor.lab.diwaliphotoeditor.effects;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects as colour filters on an ImageView. The same call previews an effect on a
 * thumbnail and applies it to the picture; view.draw() bakes the filter into a captured bitmap.
 * Each effect replaces the previous one.
 */
public class EffectApplier {

    /**
     * The filter acts when the view draws. The bitmap held by the view is not changed.
     */
    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * The array is the row-major 4 x 5 form that ColorMatrix takes. Each row gives one output
     * channel (R, G, B, A) as a weighted sum of the inputs plus a constant.
     */
    private static void apply(ImageView view, float[] matrix) {
        apply(view, new ColorMatrix(matrix));
    }

    /**
     * A saturation of 0 gives gray, 1 leaves colours unchanged, and values above 1 strengthen
     * them.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /** Scales each channel and adds an offset (0..255) to it. */
    private static float[] channels(float r, float g, float b, float offset) {
        // Example: channels(1, 1, 1, 50) maps a red of 100 to 100 + 50 = 150. Results clamp to
        // 0..255, so a red of 230 becomes 255. The last row passes alpha through unchanged.
        return new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0};
    }

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    /** Grayscale. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        // Each output is a weighted sum of the input red, green and blue. The red row's weights
        // add up to 1.351, so bright pixels clamp to 255 in red.
        apply(view, new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
    }

    /** Negative. */
    public static void applyEffect4(ImageView view) {
        // Example: a value of 200 becomes -200 + 255 = 55.
        apply(view, channels(-1, -1, -1, 255));
    }

    /** Brighter. */
    public static void applyEffect5(ImageView view) {
        apply(view, channels(1, 1, 1, 50));
    }

    /** Darker. */
    public static void applyEffect6(ImageView view) {
        apply(view, channels(0.6f, 0.6f, 0.6f, 0));
    }

    /** High contrast. */
    public static void applyEffect7(ImageView view) {
        // Example: 200 becomes 1.6 * 200 - 76 = 244, 50 becomes 4, and 128 stays near 128. Values
        // spread away from the middle.
        apply(view, channels(1.6f, 1.6f, 1.6f, -76));
    }

    /** Warm. */
    public static void applyEffect9(ImageView view) {
        apply(view, channels(1.2f, 1.05f, 0.75f, 0));
    }

    /** Cool. */
    public static void applyEffect12(ImageView view) {
        apply(view, channels(0.75f, 1.05f, 1.25f, 0));
    }

    /** Vivid: doubled saturation. */
    public static void applyEffect14(ImageView view) {
        apply(view, saturation(2));
    }

    /** Muted: low saturation. */
    public static void applyEffect15(ImageView view) {
        apply(view, saturation(0.35f));
    }

    /** Red tint. */
    public static void applyEffect16(ImageView view) {
        apply(view, channels(1, 0.5f, 0.5f, 0));
    }

    /** Green tint. */
    public static void applyEffect17(ImageView view) {
        apply(view, channels(0.5f, 1, 0.5f, 0));
    }

    /** Blue tint. */
    public static void applyEffect18(ImageView view) {
        apply(view, channels(0.5f, 0.5f, 1, 0));
    }

    /** Red and blue channels swapped. */
    public static void applyEffect19(ImageView view) {
        // The first row reads input blue into red and the third reads input red into blue. Green
        // and alpha pass through unchanged.
        apply(view, new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
    }

    /** Faded: lower contrast, lifted blacks. */
    public static void applyEffect20(ImageView view) {
        apply(view, channels(0.7f, 0.7f, 0.7f, 50));
    }

    /** Vintage: sepia-like tones, faded. */
    public static void applyEffect21(ImageView view) {
        ColorMatrix matrix = saturation(0.3f);
        // postConcat applies the tint after the desaturation, so the tone is laid over an image
        // that is almost gray.
        matrix.postConcat(new ColorMatrix(channels(0.9f, 0.8f, 0.6f, 30)));
        apply(view, matrix);
    }

    /** Black and white with strong contrast. */
    public static void applyEffect22(ImageView view) {
        ColorMatrix matrix = saturation(0);
        // After the gray step, a level of 100 becomes 2 * 100 - 128 = 72. Levels of 64 or below go
        // to 0, and levels of 192 or above go to 255.
        matrix.postConcat(new ColorMatrix(channels(2, 2, 2, -128)));
        apply(view, matrix);
    }
}
