/*
 * Tests the free-form cut screen. start places a 100x80 gradient photo in
 * ImageSelectionActivity.decodedBitmap, launches FreeCropActivity with a "selectedImg" path extra,
 * and takes the tracing view as the first child of freeCropLayout. Touches are written in photo
 * pixels and mapped to screen points by toScreen, which assumes the photo is fitted and centred
 * with its aspect kept. Pressing done replaces decodedBitmap with the traced region cut at photo
 * resolution, transparent outside the outline. When the outline encloses nothing, done leaves the
 * photo object untouched. Either way it then starts EraseActivity.
 */
package photoeditor.lab.diwaliphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photoeditor.lab.diwaliphotoeditor.Activity.EraseActivity;
import photoeditor.lab.diwaliphotoeditor.Activity.FreeCropActivity;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCropActivityTest {
    /**
     * Both fields are set by start, which every test must call before touch, trace or toScreen.
     */
    private Bitmap photo;
    private View traceView;

    /** Starts the screen as the picker does: photo in decodedBitmap, its path as "selectedImg". */
    private FreeCropActivity start() {
        photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // Pixel (x, y) is rgb(2x, 3y, 128), so every pixel is distinct and any offset in the cut
        // shows as a colour mismatch; the largest values, 198 and 237, stay within range.
        for (int y = 0; y < 80; y++)
            for (int x = 0; x < 100; x++) photo.setPixel(x, y, Color.rgb(x * 2, y * 3, 128));
        ImageSelectionActivity.decodedBitmap = photo;
        FreeCropActivity activity = Robolectric.buildActivity(FreeCropActivity.class,
                new Intent().putExtra("selectedImg", "/sdcard/p.jpg")).setup().get();
        // Runs the work queued on the main looper during setup before the tracing view is read.
        shadowOf(Looper.getMainLooper()).idle();
        traceView = ((FrameLayout) activity.findViewById(R.id.freeCropLayout)).getChildAt(0);
        return activity;
    }

    /** Screen point of a photo pixel position, with the photo fitted and centred, aspect kept. */
    private float[] toScreen(float px, float py) {
        // Example: for a 320x400 view, scale is min(3.2, 5) = 3.2 and the photo is shown 320x256,
        // offset (400 - 256) / 2 = 72 down; photo point (50, 40) then maps to (160, 200).
        float scale = Math.min(traceView.getWidth() / 100f, traceView.getHeight() / 80f);
        return new float[]{(traceView.getWidth() - 100 * scale) / 2 + px * scale,
                (traceView.getHeight() - 80 * scale) / 2 + py * scale};
    }

    private void touch(int action, float px, float py) {
        float[] p = toScreen(px, py);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; this is a single pointer with no meta state.
        MotionEvent ev = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        traceView.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Traces through photo points (x, y pairs); the finger lifts at the last one. */
    private void trace(float... pts) {
        touch(MotionEvent.ACTION_DOWN, pts[0], pts[1]);
        // Only the middle pairs become moves. A two-point list, (a, b, a, b), is a down and an up
        // at the same spot with no move.
        for (int i = 2; i < pts.length - 2; i += 2) touch(MotionEvent.ACTION_MOVE, pts[i], pts[i + 1]);
        touch(MotionEvent.ACTION_UP, pts[pts.length - 2], pts[pts.length - 1]);
    }

    @Test
    public void tracedSquareIsCutOutAtPhotoResolutionThenEraseStarts() {
        FreeCropActivity activity = start();
        // The full border is traced first to show that a new ACTION_DOWN starts a fresh outline
        // rather than extending the old one.
        trace(0, 0, 100, 0, 100, 80, 0, 80);
        // A square standing on a corner, 60 photo pixels wide and high; it replaces the first trace.
        touch(MotionEvent.ACTION_DOWN, 40, 10);
        touch(MotionEvent.ACTION_MOVE, 70, 40);
        Bitmap shown = Bitmap.createBitmap(traceView.getWidth(), traceView.getHeight(), Bitmap.Config.ARGB_8888);
        traceView.draw(new Canvas(shown));
        float[] onLine = toScreen(55, 25);
        // While the finger is still down, the midpoint (55, 25) of the first edge, from (40, 10)
        // to (70, 40), is drawn in red.
        assertEquals(Color.RED, shown.getPixel((int) onLine[0], (int) onLine[1]));
        touch(MotionEvent.ACTION_MOVE, 40, 70);
        // The diamond's corners are (40, 10), (70, 40), (40, 70) and (10, 40). Its bounds run from
        // 10 to 70 on both axes, which gives the 60x60 cut with its origin at photo (10, 10).
        touch(MotionEvent.ACTION_UP, 10, 40);

        activity.findViewById(R.id.txtDone).performClick();

        Bitmap cut = ImageSelectionActivity.decodedBitmap;
        assertEquals(60, cut.getWidth());
        assertEquals(60, cut.getHeight());
        // Cut (30, 30) is photo (40, 40), the diamond centre, and cut (30, 5) is photo (40, 15),
        // inside near the top corner. Cut (2, 2) and (57, 57) are photo (12, 12) and (67, 67),
        // where |x - 40| + |y - 40| = 56 > 30 puts them outside, so they are transparent.
        assertEquals(photo.getPixel(40, 40), cut.getPixel(30, 30));
        assertEquals(photo.getPixel(40, 15), cut.getPixel(30, 5));
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(0, Color.alpha(cut.getPixel(57, 57)));
        assertEquals(EraseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithoutOutlinePassesPhotoOnAndBackCloses() {
        FreeCropActivity activity = start();
        activity.findViewById(R.id.txtDone).performClick();
        // assertSame: with no outline, the very photo object is passed on, not a copy.
        assertSame(photo, ImageSelectionActivity.decodedBitmap);
        assertEquals(EraseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A tap encloses nothing either.
        trace(50, 40, 50, 40);
        activity.findViewById(R.id.txtDone).performClick();
        assertSame(photo, ImageSelectionActivity.decodedBitmap);
        assertEquals(EraseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nor does a straight stroke, though its bounds are not empty.
        trace(20, 10, 80, 70, 80, 70);
        activity.findViewById(R.id.txtDone).performClick();
        assertSame(photo, ImageSelectionActivity.decodedBitmap);
        assertEquals(EraseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_Back).performClick();
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
