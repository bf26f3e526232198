/*
 * Tests ImageEdit, the compose screen, entirely through its views. start clears the static
 * frameSnapshot and places a 300x20 red strip in ImageSelectionActivity.decodedBitmap. It can also
 * grant storage write permission, then builds the activity visible. The static helpers draw views
 * offscreen, send synthetic touches, and drive the sticker and text dialogs; every UI step is
 * followed by idle so that posted work runs first. The tests cover choosing a background, effects,
 * sticker edit mode with drag, rotate, scale and delete, text stickers, and save. With permission,
 * save stores a snapshot and starts Sticker_Text_Activity for a result; without it, save only asks
 * for the permission.
 */
package photoeditor.lab.diwaliphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photoeditor.lab.diwaliphotoeditor.Activity.ImageEdit;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;
import photoeditor.lab.diwaliphotoeditor.view.StickerView;

/**
 * ImageEdit started as EraseActivity's save starts it. With the tool panel shown its frame is
 * 320x310 px, so a 96 px sticker sits at (112, 107) to (208, 203) around the centre (160, 155).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

    /**
     * Runs everything queued on the main looper, such as posted clicks, dialog setup and layout,
     * so the next read sees its effects.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap draw(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /** Dispatches one touch event at (x, y) of the view. */
    static boolean touch(View view, int action, float x, float y) {
        // Down time is 0 and event time is the current clock for every event. The return value
        // tells whether the view consumed the event.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    static void tap(View view, float x, float y) {
        // A view runs its click for ACTION_UP through a posted message, so tap idles afterwards to
        // let the click take effect.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A single move carries the whole displacement, so the view sees the drag as one jump from
        // (x, y) to (toX, toY).
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /** True when the sticker's delete handle shows left of the image corner at (x, y). */
    static boolean inEdit(View sticker, int x, int y) {
        // Reads 8 px left of the image's top-left corner, where only the delete handle can paint.
        // For a corner at (112, 107) that pixel is (104, 107).
        return Color.alpha(draw(sticker).getPixel(x - 8, y)) > 0;
    }

    /** Opens the sticker dialog of the activity and taps grid entry i. */
    static void addSticker(android.app.Activity activity, int i) {
        activity.findViewById(R.id.llsticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        AdapterView<?> grid = dialog.findViewById(R.id.gridStickerList);
        // The grid holds 53 entries, so i ranges over 0 to 52. Picking an item must also close the
        // dialog.
        assertEquals(53, grid.getAdapter().getCount());
        grid.performItemClick(null, i, i);
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Opens the text dialog; save with no text is refused, then the text is saved in colour 0. */
    static void addText(android.app.Activity activity, String text) {
        activity.findViewById(R.id.lltext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        FrameLayout frame = activity.findViewById(R.id.frame_main);
        // The child count is taken before any save, so the checks below can show that a refused
        // save adds nothing and a real save adds exactly one view.
        int stickers = frame.getChildCount();
        dialog.findViewById(R.id.llsave).performClick();
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());
        assertEquals(stickers, frame.getChildCount());
        assertTrue(dialog.isShowing());
        // The shadow swatch marked is the one tapped (5), not the one at the shadow offset (0).
        AdapterView<?> shadows = dialog.findViewById(R.id.hlv_text_shadow);
        shadows.performItemClick(null, 5, 5);
        assertEquals(View.VISIBLE, shadows.getAdapter().getView(5, null, shadows).findViewById(R.id.text_color_chooser).getVisibility());
        assertEquals(View.GONE, shadows.getAdapter().getView(0, null, shadows).findViewById(R.id.text_color_chooser).getVisibility());
        // Each swatch keeps its size, so a second one is laid out and a tap on it sets its colour.
        tap(dialog.findViewById(R.id.txcolor), 5, 5);
        AdapterView<?> colors = dialog.findViewById(R.id.hlv_text_color);
        EditText input = dialog.findViewById(R.id.etmain);
        View second = colors.getChildAt(1);
        assertTrue(second.getWidth() > 0);
        // The tapped swatch scrolls to the centre: at once, as the clock stands still while idling.
        ((Gallery) colors).setAnimationDuration(0);
        // Taps 20 px into the second swatch, which selects item 1 and gives the input that
        // swatch's colour.
        tap(colors, second.getLeft() + 20, 20);
        assertEquals(colors.getAdapter().getItem(1), input.getCurrentTextColor());
        // Item 0 is chosen last, so the saved text uses colour 0, which assertTrimmedDot expects
        // to draw as black.
        colors.performItemClick(null, 0, 0);
        input.setText(text);
        idle();
        dialog.findViewById(R.id.llsave).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(stickers + 1, frame.getChildCount());
    }

    /**
     * Asserts the text sticker, out of edit mode, shows its text in black (colour 0) at its centre:
     * a "." sits on the baseline, so it is centred only when the capture was trimmed.
     */
    static void assertTrimmedDot(View sticker) {
        Bitmap drawn = draw(sticker);
        // Starts with an inverted box (left = width, right = -1) so that the first non-transparent
        // pixel sets every edge. A fully transparent drawing leaves the box inverted and fails the
        // checks below.
        int left = drawn.getWidth(), top = drawn.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (Color.alpha(drawn.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The box centre must lie within 1 px of the view centre. Example: columns 40 to 59 give
        // (40 + 59 + 1) / 2 = 50 for a width of 100.
        assertEquals(drawn.getWidth() / 2f, (left + right + 1) / 2f, 1);
        assertEquals(drawn.getHeight() / 2f, (top + bottom + 1) / 2f, 1);
        // The pixel at the box centre must be exactly opaque black.
        assertEquals(Color.BLACK, drawn.getPixel((left + right) / 2, (top + bottom) / 2));
    }

    private static ImageEdit start(boolean storageGranted) {
        if (storageGranted) {
            // The grant goes on the application, so the activity built below sees
            // WRITE_EXTERNAL_STORAGE as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Bitmap photo = Bitmap.createBitmap(300, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ImageSelectionActivity.decodedBitmap = photo;
        // frameSnapshot is static and outlives a test; clearing it keeps a value left by another
        // test from satisfying the assertions.
        ImageEdit.frameSnapshot = null;
        return Robolectric.buildActivity(ImageEdit.class).setup().visible().get();
    }

    private static int assetColor(String path) throws Exception {
        // Reads pixel (5, 5) of the asset itself, so the background checks compare against the
        // real asset rather than a fixed colour.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path)).getPixel(5, 5);
    }

    @Test
    public void composedFrameIsSnapshotOutOfEditModeAndStickerScreenOpens() throws Exception {
        ImageEdit edit = start(true);
        FrameLayout frame = edit.findViewById(R.id.frame_main);
        edit.findViewById(R.id.backgrounds).performClick();
        idle();
        // In the 72 px wide items, x = 100 falls in item 1 (72 to 143), which is bg_green.
        tap(edit.findViewById(R.id.HLbgs), 100, 36);
        addSticker(edit, 0);
        addText(edit, ".");
        edit.findViewById(R.id.save).performClick();

        assertEquals(Sticker_Text_Activity.class.getName(),
                shadowOf(edit).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Bitmap snapshot = ImageEdit.frameSnapshot;
        // Right after save, the snapshot equals a fresh drawing of the frame. Turning edit mode
        // back on then changes the drawing, which shows the snapshot was taken with every sticker
        // out of edit mode.
        assertTrue(snapshot.sameAs(draw(frame)));
        assertEquals(assetColor("bgs/bg_green.png"), snapshot.getPixel(5, 5));
        // The photo layer shows the photo centred at its own size.
        assertEquals(Color.RED, snapshot.getPixel(20, 155));
        // The sticker from addSticker is child 2 and the text sticker is child 3, after the two
        // layers the frame starts with.
        StickerView text = (StickerView) frame.getChildAt(3);
        assertTrimmedDot(text);
        text.setInEdit(true);
        assertFalse(snapshot.sameAs(draw(frame)));
    }

    @Test
    public void saveWithoutStoragePermissionAsksForItAndStays() {
        ImageEdit edit = start(false);
        edit.findViewById(R.id.save).performClick();
        // The permission request shows up as a started activity with that action; the next call
        // returns null, so nothing else was started, Sticker_Text_Activity included.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(edit).getNextStartedActivity().getAction());
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertNull(ImageEdit.frameSnapshot);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backgroundTapScrollNoneAndEffects() throws Exception {
        ImageEdit edit = start(true);
        ImageView background = edit.findViewById(R.id.imgbg);
        edit.findViewById(R.id.backgrounds).performClick();
        idle();
        AdapterView<?> list = edit.findViewById(R.id.HLbgs);
        // A 176 px row of 72 px items shows three children: 0 to 72, 72 to 144, and 144 to 216,
        // the last only partly.
        assertEquals(3, list.getChildCount());
        // Items are 72 px wide in a 176 px row: a drag scrolls it at most 40 px.
        tap(list, 100, 36);
        assertEquals(assetColor("bgs/bg_green.png"), ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));
        assertNull(list.getChildAt(0).getBackground());
        assertNotNull(list.getChildAt(1).getBackground());
        // A 90 px leftward drag is limited to a 40 px scroll. A tap at screen x 150 then lands at
        // content x 190, which is item 2 (144 to 216), bg_maroon.
        drag(list, 150, 36, 60, 36);
        assertEquals(40, list.getScrollX());
        tap(list, 150, 36);
        assertEquals(assetColor("bgs/bg_maroon.png"), ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));
        assertNotNull(list.getChildAt(2).getBackground());
        assertNull(list.getChildAt(1).getBackground());

        edit.findViewById(R.id.img_non).performClick();
        // img_non leaves a drawable with no bitmap, so nothing is drawn behind the photo.
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());

        View strip = edit.findViewById(R.id.HL_Effact);
        edit.findViewById(R.id.lleffect).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Effect 1 puts a colour filter on both the background and the photo layer imagestic, and
        // highlights row ll_1.
        edit.findViewById(R.id.ef1).performClick();
        assertNotNull(background.getColorFilter());
        assertNotNull(((ImageView) edit.findViewById(R.id.imagestic)).getColorFilter());
        assertNotNull(edit.findViewById(R.id.ll_1).getBackground());
        // Effect 12 after another replaces it on the photo layer too: red (255, 0, 0) x 0.75.
        edit.findViewById(R.id.ef12).performClick();
        View photoLayer = edit.findViewById(R.id.imagestic);
        // The red strip under effect 12 draws as 255 x 0.75 = 191.25, stored as 191, at the centre
        // of the photo layer. The filter of effect 1 is therefore replaced, not combined.
        assertEquals(Color.rgb(191, 0, 0), draw(photoLayer).getPixel(photoLayer.getWidth() / 2, photoLayer.getHeight() / 2));
        edit.findViewById(R.id.lleffect).performClick();
        // The effect button toggles the strip: a second click hides it again.
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void stickersTakeEditModeInTurnRotateScaleAndDelete() {
        ImageEdit edit = start(true);
        FrameLayout frame = edit.findViewById(R.id.frame_main);
        addSticker(edit, 0);
        // Each new sticker takes edit mode for itself and takes it away from the sticker that had
        // it.
        View first = frame.getChildAt(2);
        assertTrue(inEdit(first, 112, 107));
        addSticker(edit, 52);
        View second = frame.getChildAt(3);
        assertFalse(inEdit(first, 112, 107));
        assertTrue(inEdit(second, 112, 107));

        // The second sticker is dragged 100 px right; a touch at the centre then reaches the first.
        drag(frame, 160, 155, 260, 155);
        assertTrue(inEdit(second, 212, 107));
        // After the move, only the first sticker lies under the centre, so the tap gives edit mode
        // back to it.
        tap(frame, 160, 155);
        assertTrue(inEdit(first, 112, 107));
        assertFalse(inEdit(second, 212, 107));
        // A touch on no sticker goes to the frame, which takes the sticker out of edit mode.
        tap(frame, 20, 20);
        assertFalse(inEdit(first, 112, 107));

        // The round a1 grows twice as large when its bottom-right handle is dragged 45 degrees
        // round and twice as far from the centre; its top-left corner, with the delete handle,
        // then lies straight above the centre at (160, 19).
        tap(frame, 160, 155);
        assertEquals(0, Color.alpha(draw(first).getPixel(160, 85)));
        // The handle at (208, 203) sits 48 x √2 = 67.88 px from the centre at 45 degrees. Dragging
        // it straight below to 2 x 67.88 px turns the sticker 45 degrees clockwise and scales it
        // to 192 px. Its top-left corner then lands at 155 - 135.76 = 19.24, straight above the
        // centre, and the enlarged sticker now covers (160, 85).
        drag(frame, 208, 203, 160, 155 + 2 * 67.88f);
        assertTrue(Color.alpha(draw(first).getPixel(160, 85)) > 0);
        // A down on the moved delete handle removes the first sticker: three children remain, and
        // the second sticker moves into index 2.
        touch(frame, MotionEvent.ACTION_DOWN, 160, 19);
        assertEquals(3, frame.getChildCount());
        assertEquals(second, frame.getChildAt(2));
    }
}
