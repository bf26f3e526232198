/*
 * The tests drive EraseActivity on a three-colour picture whose colours differ only in red, 40
 * apart, so the threshold erase can be tried at distances on either side of that gap. Touches go
 * straight to the EraseImageView, or to main_rel in zoom mode. Results are read from
 * getFinalBitmap pixels or from a render of main_rel. Some of the screen's work finishes only
 * later, so checks that depend on it first poll with waitFor, which runs the main looper between
 * short sleeps. Every test calls start() first, which fills the shared fields.
 */
package photoeditor.lab.diwaliphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import photoeditor.lab.diwaliphotoeditor.Activity.EraseActivity;
import photoeditor.lab.diwaliphotoeditor.Activity.ImageEdit;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;
import photoeditor.lab.diwaliphotoeditor.view.EraseImageView;

/**
 * Native graphics mode gives real pixels for the alpha and colour checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityTest {
    /**
     * Only red differs: A to B and B to C are each 40 apart, and A to C is 80.
     */
    private static final int A = Color.rgb(200, 0, 0);
    private static final int B = Color.rgb(160, 0, 0);
    private static final int C = Color.rgb(120, 0, 0);

    private EraseActivity activity;
    private RelativeLayout mainRel;
    private EraseImageView edit;
    private int w;
    private int h;

    /** Starts the screen on a picture: top half A, bottom-left B, bottom-right C. */
    private void start() {
        Bitmap bitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawColor(A);
        paint.setColor(B);
        canvas.drawRect(0, 50, 80, 100, paint);
        paint.setColor(C);
        canvas.drawRect(80, 50, 160, 100, paint);
        // The screen reads its starting picture from this shared static.
        ImageSelectionActivity.decodedBitmap = bitmap;
        activity = Robolectric.buildActivity(EraseActivity.class).setup().get();
        mainRel = activity.findViewById(R.id.main_rel);
        // The edit view is child 1 of main_rel and counts as ready once it has a width; child 0 is
        // the overlay used in Restore.
        waitFor(() -> mainRel.getChildCount() == 2 && mainRel.getChildAt(1).getWidth() > 0);
        edit = (EraseImageView) mainRel.getChildAt(1);
        // Touch positions below are given in this bitmap's size, and pixel() reads the same bitmap
        // with them.
        w = edit.getFinalBitmap().getWidth();
        h = edit.getFinalBitmap().getHeight();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of about 10 ms, roughly 5 s. The final assert turns a timeout into a
        // test failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Running the looper after each click lets posted work finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Undo and redo run through a worker thread; waits until its dialog is dismissed. */
    private void clickAndWait(int id) {
        click(id);
        // The dialog is taken right after the click, so the wait watches the one this action
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
    }

    private void progress(int id, int value) {
        ((SeekBar) activity.findViewById(id)).setProgress(value);
    }

    private static void send(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private int pixel(float x, float y) {
        // Float positions are cut to whole pixels.
        return edit.getFinalBitmap().getPixel((int) x, (int) y);
    }

    @Test
    public void manualRestoreUndoRedoAndBrushBars() {
        start();
        click(R.id.iv_Manual);
        progress(R.id.offset_seekbar, 350);
        progress(R.id.radius_seekbar, 5);
        // The assertion pins offset progress 350 to a brush 50 px above the finger.
        assertEquals(50, edit.getOffset());
        // Radius 15, brush 50 px above the finger: a stroke along y = h / 4 inside A.
        float y = h / 4f;
        send(edit, MotionEvent.ACTION_DOWN, w * 0.25f, y + 50);
        send(edit, MotionEvent.ACTION_MOVE, w * 0.75f, y + 50);
        send(edit, MotionEvent.ACTION_UP, w * 0.75f, y + 50);
        // The stroke runs from 0.25w to 0.75w, so its middle is cleared, along with a point 12 px
        // below, which is still inside radius 15.
        assertEquals(0, Color.alpha(pixel(w / 2f, y)));
        assertEquals(0, Color.alpha(pixel(w / 2f, y + 12)));
        // 19 px below, outside the radius, and at 0.1w, left of the stroke's start, A remains; the
        // bottom-right C is untouched.
        assertEquals(A, pixel(w / 2f, y + 19));
        assertEquals(A, pixel(w * 0.1f, y));
        assertEquals(C, pixel(w * 0.9f, h * 0.9f));

        // Restore paints the original back where its brush goes, here over the stroke's middle.
        // In Restore the overlay, added wrap-content and without a bitmap, fills main_rel and
        // marks the erased pixels through editView.
        click(R.id.iv_Restore);
        View overlay = mainRel.getChildAt(0);
        waitFor(() -> overlay.getWidth() == mainRel.getWidth() && overlay.getHeight() == mainRel.getHeight());
        Bitmap screen = Bitmap.createBitmap(mainRel.getWidth(), mainRel.getHeight(), Bitmap.Config.ARGB_8888);
        mainRel.draw(new Canvas(screen));
        int mark = screen.getPixel(w / 2, (int) y);
        // Over the erased stroke the screen shows a translucent mark with some red in it, while
        // untouched pixels show A as it is.
        assertTrue(Color.alpha(mark) > 0 && Color.alpha(mark) < 255 && Color.red(mark) > 0);
        assertEquals(A, screen.getPixel(w / 10, (int) y));
        send(edit, MotionEvent.ACTION_DOWN, w / 2f, y + 50);
        send(edit, MotionEvent.ACTION_UP, w / 2f, y + 50);
        // The restore tap brings A back only near the middle; at 0.7w the stroke stays erased.
        assertEquals(A, pixel(w / 2f, y));
        assertEquals(0, Color.alpha(pixel(w * 0.7f, y)));

        clickAndWait(R.id.iv_Undo);
        // Undo takes back the restore, and redo puts it back.
        assertEquals(0, Color.alpha(pixel(w / 2f, y)));
        clickAndWait(R.id.iv_Redo);
        assertEquals(A, pixel(w / 2f, y));
        // Two undos take both steps back; a third has nothing left to undo.
        clickAndWait(R.id.iv_Undo);
        clickAndWait(R.id.iv_Undo);
        clickAndWait(R.id.iv_Undo);
        // With the erase stroke undone too, 0.7w is A again.
        assertEquals(A, pixel(w * 0.7f, y));
        // A new stroke leaves nothing to redo.
        send(edit, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.9f + 50);
        send(edit, MotionEvent.ACTION_UP, w * 0.1f, h * 0.9f + 50);
        clickAndWait(R.id.iv_Redo);
        // A redo after a new stroke must not bring the undone erase back, so 0.7w stays A.
        assertEquals(A, pixel(w * 0.7f, y));
    }

    @Test
    public void autoThresholdAndSave() {
        start();
        click(R.id.iv_Auto);
        progress(R.id.offset_seekbar1, 300);
        // Threshold 30 (initial): a tap on A clears A only, B differs by 40.
        send(edit, MotionEvent.ACTION_DOWN, w / 2f, h * 0.2f);
        send(edit, MotionEvent.ACTION_UP, w / 2f, h * 0.2f);
        assertEquals(0, Color.alpha(pixel(w / 2f, h * 0.1f)));
        // B differs from A by 40, above the threshold, so the bottom half keeps its colours.
        assertEquals(B, pixel(w * 0.2f, h * 0.8f));
        assertEquals(C, pixel(w * 0.8f, h * 0.8f));

        click(R.id.iv_save);
        // Saving works off the main thread, so the test waits for the next activity to start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEdit.class.getName(), intent.getComponent().getClassName());
        Bitmap saved = ImageSelectionActivity.decodedBitmap;
        assertEquals(w, saved.getWidth());
        // The saved bitmap keeps the full width but only about the bottom half, the part that
        // still has colour, within 2 px.
        assertEquals(h / 2f, saved.getHeight(), 2);

        // Threshold 50 reaches C from B; all erased saves null.
        progress(R.id.threshold_seekbar, 40);
        send(edit, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.8f);
        send(edit, MotionEvent.ACTION_UP, w * 0.2f, h * 0.8f);
        // At threshold 50, the 40 gap from B to C is within reach, so one tap on B clears C as
        // well.
        assertEquals(0, Color.alpha(pixel(w * 0.8f, h * 0.8f)));
        click(R.id.iv_save);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With every pixel erased, the saved picture is null.
        assertNull(ImageSelectionActivity.decodedBitmap);
    }

    @Test
    public void zoomDragsAndPinchesMainRel() {
        start();
        click(R.id.iv_Zoom);
        send(mainRel, MotionEvent.ACTION_DOWN, 20, 20);
        send(mainRel, MotionEvent.ACTION_MOVE, 50, 10);
        send(mainRel, MotionEvent.ACTION_UP, 50, 10);
        // The drag from (20, 20) to (50, 10) moves main_rel by (30, -10).
        assertEquals(30, mainRel.getTranslationX(), 0.01);
        assertEquals(-10, mainRel.getTranslationY(), 0.01);
        // Zoom moves the container only; the picture's pixels are unchanged.
        assertEquals(A, pixel(20, 20));
        // Two fingers 100 px apart moving to 200 px double the scale.
        send(mainRel, MotionEvent.ACTION_DOWN, 10, 10);
        // The pointer index 1 is shifted into the action, making this the second finger's down
        // event.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        pinch(MotionEvent.ACTION_MOVE, 200);
        // Finger spacing growing from 100 to 200 px doubles the scale on both axes.
        assertEquals(2, mainRel.getScaleX(), 0.01);
        assertEquals(2, mainRel.getScaleY(), 0.01);
    }

    private void pinch(int action, float spacing) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Fingers sit at y 10, at x 10 and 10 + spacing, so spacing is their distance apart.
            coords[i].x = 10 + i * spacing;
            coords[i].y = 10;
        }
        // Two pointers are built with precision 1 and no meta state, flags or edges.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        mainRel.dispatchTouchEvent(event);
        event.recycle();
    }
}
