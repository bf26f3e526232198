/*
 * Each getFontN names one file and loads it through load. A new Typeface is made on every call and
 * nothing is cached, so callers that reuse a font should keep the result.
 */
package photoeditor.lab.diwaliphotoeditor.effects;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The eleven typefaces of the text tool, read from the font files under assets/fonts.
 */
public class TypefaceProvider {

    private static Typeface load(Context context, String file) {
        // createFromAsset throws when the asset is missing, so each name must match a file under
        // assets/fonts exactly, including case.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
    }

    /**
     * The number in each getter's name is the only link to its file. Adding a font therefore means
     * adding a getter.
     */
    public static Typeface getFont1(Context context) {
        return load(context, "NotoMono-Regular.ttf");
    }

    public static Typeface getFont2(Context context) {
        return load(context, "DejaVuSansMono.ttf");
    }

    public static Typeface getFont3(Context context) {
        return load(context, "DejaVuSansMono-Bold.ttf");
    }

    public static Typeface getFont4(Context context) {
        return load(context, "DejaVuSansMono-Oblique.ttf");
    }

    public static Typeface getFont5(Context context) {
        return load(context, "DejaVuSansMono-BoldOblique.ttf");
    }

    public static Typeface getFont6(Context context) {
        return load(context, "DejaVuSerif.ttf");
    }

    public static Typeface getFont7(Context context) {
        return load(context, "DejaVuSerif-Italic.ttf");
    }

    public static Typeface getFont8(Context context) {
        return load(context, "DejaVuSerif-BoldItalic.ttf");
    }

    public static Typeface getFont9(Context context) {
        return load(context, "DejaVuSerifCondensed.ttf");
    }

    public static Typeface getFont10(Context context) {
        return load(context, "DejaVuSerifCondensed-Bold.ttf");
    }

    public static Typeface getFont11(Context context) {
        return load(context, "DejaVuSerifCondensed-Italic.ttf");
    }
}
