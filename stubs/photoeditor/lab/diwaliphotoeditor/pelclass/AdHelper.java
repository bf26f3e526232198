/*
 * Every method body is empty, so calls have no effect.
 */
package photoeditor.lab.diwaliphotoeditor.pelclass;

import android.app.Activity;

/**
 * Stand-in for the app's ad service, which is not part of this project: it shows no ads. The
 * screens call it at the moments an ad would be shown or its lifecycle followed.
 */
public class AdHelper {

    public static void showInterstitial() {
    }

    public static void showAd() {
    }

    public static void onShareOpened() {
    }

    public static void onImageSaved() {
    }

    public static void resume(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void destroy() {
    }

    public static void onDestroy() {
    }
}
