/*
 * Gives Sticker_Text_Activity a solid blue snapshot through the static ImageEdit.frameSnapshot,
 * then uses ImageEditTest's helpers to add a sticker and a text, delete the sticker by its handle
 * and leave the text in edit mode. Pressing save must start FilterActivity for a result and leave
 * in the static resultBitmap the frame as drawn with no item in edit mode. The text tool is then
 * opened again to count its lists.
 */
package photoeditor.lab.diwaliphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.lab.diwaliphotoeditor.ImageEditTest.addSticker;
import static photoeditor.lab.diwaliphotoeditor.ImageEditTest.addText;
import static photoeditor.lab.diwaliphotoeditor.ImageEditTest.assertTrimmedDot;
import static photoeditor.lab.diwaliphotoeditor.ImageEditTest.draw;
import static photoeditor.lab.diwaliphotoeditor.ImageEditTest.inEdit;
import static photoeditor.lab.diwaliphotoeditor.ImageEditTest.tap;
import static photoeditor.lab.diwaliphotoeditor.ImageEditTest.touch;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import photoeditor.lab.diwaliphotoeditor.Activity.ImageEdit;
import photoeditor.lab.diwaliphotoeditor.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextActivityTest {

    @Test
    public void stickersAndTextOverTheSnapshotAreFlattenedForTheFilterScreen() {
        // The snapshot has the frame's size (320x382 px), so it fills the frame.
        Bitmap snapshot = Bitmap.createBitmap(320, 382, Bitmap.Config.ARGB_8888);
        snapshot.eraseColor(Color.BLUE);
        // Set before the activity is built, so the snapshot is already there when the activity
        // starts.
        ImageEdit.frameSnapshot = snapshot;
        Sticker_Text_Activity activity = Robolectric.buildActivity(Sticker_Text_Activity.class).setup().visible().get();
        FrameLayout frame = activity.findViewById(R.id.frame_main);
        assertEquals(382, frame.getHeight());
        addSticker(activity, 0);
        addText(activity, ".");
        // The two added views follow the frame's first two children, sticker first, so they sit at
        // indices 2 and 3.
        StickerView sticker = (StickerView) frame.getChildAt(2), text = (StickerView) frame.getChildAt(3);

        // A touch on the round sticker beside the small text gives it edit mode; its delete
        // handle, on the corner (112, 143), removes it.
        tap(frame, 130, 191);
        assertTrue(inEdit(sticker, 112, 143));
        touch(frame, MotionEvent.ACTION_DOWN, 112, 143);
        // Four children became three; the text now sits at index 2, though text still refers to
        // it.
        assertEquals(3, frame.getChildCount());
        // The text, touched, is in edit mode when save is pressed.
        tap(frame, 160, 191);
        activity.findViewById(R.id.save).performClick();

        assertEquals(FilterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Bitmap result = Sticker_Text_Activity.resultBitmap;
        // Equal to the frame as drawn now, after save took the text out of edit mode; turning edit
        // mode back on below makes the drawing differ, which shows the saved picture carries no
        // edit decorations.
        assertTrue(result.sameAs(draw(frame)));
        // This corner is far from the sticker and text, tapped near the frame's middle, so blue
        // here shows the snapshot went into the result.
        assertEquals(Color.BLUE, result.getPixel(5, 5));
        assertTrimmedDot(text);
        text.setInEdit(true);
        assertFalse(result.sameAs(draw(frame)));

        // Opened again, the text tool lists each colour and background once.
        activity.findViewById(R.id.lltext).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Counted on a second opening, so the lists must not have been filled again on top of the
        // first filling.
        assertEquals(180, ((AdapterView<?>) again.findViewById(R.id.hlv_text_color)).getCount());
        assertEquals(11, ((AdapterView<?>) again.findViewById(R.id.hlv_text_color2)).getCount());
    }
}
