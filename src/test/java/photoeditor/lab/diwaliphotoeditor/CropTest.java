/*
 * The tests run the crop flow on a known four-colour picture. The picture is handed to
 * CropActivity through the static ImageEdit.pickedBitmap, and the cropped result, written back to
 * the same field, is checked by its size and its corner colours. Buttons are clicked through their
 * id names, so one loop can cover every ratio option. Drags and colour probes take picture
 * coordinates and map them through the crop view's image matrix, so they hit the same picture
 * spots however the view scales it. One test also goes through ImageEdit's gallery pick, done and
 * cancel paths end to end.
 */
package photoeditor.lab.diwaliphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import photoeditor.lab.diwaliphotoeditor.Activity.CropActivity;
import photoeditor.lab.diwaliphotoeditor.Activity.ImageEdit;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;

/**
 * Native graphics mode makes bitmaps hold real pixels, and every colour check here depends on
 * that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CropTest.RealMediaBitmap.class)
public class CropTest {
    /** Robolectric's own shadow gives a blank 100x100 bitmap; this one runs the real decoding. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // @Direct calls the framework's own method instead of this shadow, so the picked PNG
            // decodes to its real size and colours.
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    /**
     * These are opaque colours, which survive drawing, PNG encoding and cropping unchanged, so
     * getPixel can be compared with plain equality.
     */
    private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;

    /** A 200x100 picture: red and green quarters on top, blue and yellow below. */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colours = {RED, GREEN, BLUE, YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colours[i]);
            // i % 2 picks the column and i / 2 the row. For i = 3 this gives yellow at (100, 50)
            // to (200, 100).
            canvas.drawRect(i % 2 * 100, i / 2 * 50, i % 2 * 100 + 100, i / 2 * 50 + 50, paint);
        }
        return bitmap;
    }

    private static void assertCrop(int width, int height, int... corners) {
        Bitmap b = ImageEdit.pickedBitmap;
        // Width and height are compared as one string, so a failure shows both.
        assertEquals(width + "x" + height, b.getWidth() + "x" + b.getHeight());
        // Corners are read in the order top-left, top-right, bottom-left, bottom-right, which is
        // the order callers list them.
        int[] seen = {b.getPixel(0, 0), b.getPixel(width - 1, 0), b.getPixel(0, height - 1), b.getPixel(width - 1, height - 1)};
        for (int i = 0; i < 4; i++) {
            assertEquals("corner " + i, corners[i], seen[i]);
        }
    }

    /** Opens the crop screen on a fresh picture and clicks the views named. */
    private static CropActivity crop(String... ids) {
        // Each call puts in a fresh picture, so one crop never feeds the next.
        ImageEdit.pickedBitmap = picture();
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        for (String id : ids) {
            view(activity, id).performClick();
        }
        return activity;
    }

    private static <T extends android.view.View> T view(Activity activity, String id) {
        // Ids are found by name so a loop can build names like "ll_" + option.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Taps the gallery button, returns the file as the picked image and gives the crop request. */
    private static ShadowActivity.IntentForResult pick(ImageEdit edit, File file) {
        edit.findViewById(R.id.img_gallary).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The request code ImageEdit is expected to use for the gallery pick.
        assertEquals(4, pick.requestCode);
        // The started intent wraps the ACTION_PICK request in its EXTRA_INTENT extra.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The saved file is returned as the picked image; ImageEdit is then expected to open the
        // crop screen at once.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(156, started.requestCode);
        assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void galleryPictureIsCroppedSquareOntoTheBackground() throws Exception {
        // The shared static bitmap is filled before ImageEdit is built.
        ImageSelectionActivity.decodedBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ImageEdit edit = Robolectric.buildActivity(ImageEdit.class).setup().get();
        ImageView background = edit.findViewById(R.id.imgbg);
        File file = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult started = pick(edit, file);
        // Width 200 proves the real decoder ran on the PNG.
        assertEquals(200, ImageEdit.pickedBitmap.getWidth());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
        // A 1:1 crop of the 200x100 picture is the centred 100x100 square, x 50..150, which takes
        // one quarter colour at each corner.
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        assertTrue(crop.isFinishing());
        assertCrop(100, 100, RED, GREEN, BLUE, YELLOW);
        // The crop screen's result code and intent are passed back to ImageEdit as the reply to
        // its crop request.
        shadowOf(edit).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The background must show the very bitmap the crop left in the shared field.
        assertSame(ImageEdit.pickedBitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());

        // Picked again, then cancelled: nothing changes.
        Object shown = background.getDrawable();
        started = pick(edit, file);
        Bitmap picked = ImageEdit.pickedBitmap;
        crop = Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonCancel).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        shadowOf(edit).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // A cancel leaves the freshly picked bitmap in place, and the background keeps its earlier
        // drawable.
        assertSame(picked, ImageEdit.pickedBitmap);
        assertSame(shown, background.getDrawable());
    }

    @Test
    public void eachRatioOptionIsHighlightedAloneAndShapesTheCrop() {
        String[] names = {"free", "Original", "1_1", "3_4", "4_3", "4_6", "6_4", "9_16", "16_9"};
        // Free and Original both keep the whole 2:1 picture.
        float[] ratios = {2f, 2f, 1f, 3 / 4f, 4 / 3f, 4 / 6f, 6 / 4f, 9 / 16f, 16 / 9f};
        for (int i = 0; i < names.length; i++) {
            CropActivity activity = crop("lll_" + names[i], "buttonDone");
            int accent = activity.getResources().getColor(R.color.colorAccent);
            for (int j = 0; j < names.length; j++) {
                // Only the clicked option may have a colour filter on its icon and the accent
                // colour on its text; every other option must have neither.
                assertEquals(names[i] + "/" + names[j], i == j, ((ImageView) view(activity, "ll_" + names[j])).getColorFilter() != null);
                assertEquals(i == j, ((TextView) view(activity, "tv_" + names[j])).getCurrentTextColor() == accent);
            }
            // No ratio is wider than 2, so every crop keeps the full 100 px height.
            assertEquals(100, ImageEdit.pickedBitmap.getHeight());
            // Width over 100 gives the ratio. 16:9 gives about 178 px, within 0.01 of 1.778.
            assertEquals(names[i], ratios[i], ImageEdit.pickedBitmap.getWidth() / 100f, 0.01f);
        }
    }

    @Test
    public void rotationTurnsTheCrop() {
        crop("buttonRotateLeft", "buttonDone");
        // A left turn makes the picture 100x200, and the old top-right (green) becomes the
        // top-left.
        assertCrop(100, 200, GREEN, YELLOW, RED, BLUE);
        crop("buttonRotateRight", "buttonDone");
        // A right turn brings the old bottom-left (blue) to the top-left.
        assertCrop(100, 200, BLUE, RED, YELLOW, GREEN);
        crop("buttonRotateRight", "buttonRotateRight", "lll_16_9", "buttonDone");
        // Two right turns flip the picture, so a 16:9 crop, 178x100, starts at yellow on the
        // top-left.
        assertCrop(178, 100, YELLOW, BLUE, GREEN, RED);
    }

    /** The colour drawn by the crop view over picture point (x, y). */
    private static int drawnAt(CropImageView view, float x, float y) {
        // The whole view is drawn, the crop frame's overlay included, so the sample shows what the
        // user sees at that point.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float[] point = toView(view, x, y);
        return shot.getPixel((int) point[0], (int) point[1]);
    }

    private static float[] toView(CropImageView view, float x, float y) {
        float[] point = {x, y};
        // The image matrix maps picture pixels into the content area. The padding is added because
        // the view draws in full-view coordinates.
        view.getImageMatrix().mapPoints(point);
        point[0] += view.getPaddingLeft();
        point[1] += view.getPaddingTop();
        return point;
    }

    /** Drags on the crop view between two picture points. */
    private static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        float[] from = toView(view, fromX, fromY);
        float[] to = toView(view, toX, toY);
        // All three events share one timestamp; a single move is enough for the view to apply the
        // whole drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    @Test
    public void frameAnimatesToTheNewModeAndFollowsDrags() {
        CropActivity activity = crop();
        CropImageView view = activity.findViewById(R.id.cropImageView);
        // Running the looper lets the first layout settle, with the frame over the whole picture.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RED, drawnAt(view, 25, 25));
        view(activity, "lll_1_1").performClick();
        // Right after the click the frame is unchanged; the new 1:1 frame appears only after the
        // looper runs for a while.
        assertEquals(RED, drawnAt(view, 25, 25));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The square frame now covers x 50..150, so (25, 25) is outside it and drawn over, while
        // (75, 25) inside stays red.
        assertNotEquals(RED, drawnAt(view, 25, 25));
        assertEquals(RED, drawnAt(view, 75, 25));

        // A drag from inside the frame moves it. Moving its centre from x 100 to 0 pushes the
        // square against the left edge, at 0..100.
        drag(view, 100, 50, 0, 50);
        // Dragging the bottom-right corner from (100, 100) to (60, 40) shrinks the square to
        // 60x60.
        drag(view, 100, 100, 60, 40);
        view(activity, "buttonDone").performClick();
        // Rows 0..49 are red and rows 50..59 blue, so the top corners are red and the bottom ones
        // blue.
        assertCrop(60, 60, RED, RED, BLUE, BLUE);
        // A move far past the picture stops the frame at the bottom-right, covering 140..200 by
        // 40..100.
        drag(view, 30, 30, 300, 300);
        drag(view, 140, 40, 170, 50);
        view(activity, "buttonDone").performClick();
        // After the corner drag the 50x50 crop lies wholly inside the yellow quarter.
        assertCrop(50, 50, YELLOW, YELLOW, YELLOW, YELLOW);
        view(activity, "lll_free").performClick();
        drag(view, 200, 100, 120, 30);
        view(activity, "buttonDone").performClick();
        // A 120x30 crop from the top-left crosses from red into green on the same top rows.
        assertCrop(120, 30, RED, GREEN, RED, GREEN);
    }
}
