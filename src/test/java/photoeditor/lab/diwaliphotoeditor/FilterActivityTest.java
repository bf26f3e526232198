/*
 * Drives FilterActivity with a solid 40x40 picture of rgb(200, 60, 20), placed in the static
 * Sticker_Text_Activity.resultBitmap before the activity is built. It then clicks effect
 * thumbnails and checks two things each time: the centre pixel of the drawn frame, and which
 * thumbnail row carries a background highlight. The centre helper reads what the frame actually
 * draws rather than the source bitmap.
 */
package photoeditor.lab.diwaliphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's own size and returns the pixel at
     * the integer middle; for a 41 px wide view that is column 20. The view must already be laid
     * out, since Bitmap.createBitmap rejects a zero width or height.
     */
    private static int centre(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void effectThumbnailChangesThePictureAndMarksItsRowOriginalRestores() {
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 60, 20));
        // Must be set before buildActivity, because the activity shows this exact bitmap during
        // setup (asserted below). Being static, it stays set after the test ends.
        Sticker_Text_Activity.resultBitmap = picture;
        // visible() attaches the window, so frame_main is laid out with a real size before centre
        // draws it.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().visible().get();
        ImageView image = filter.findViewById(R.id.imgbg);
        View frame = filter.findViewById(R.id.frame_main);
        assertSame(picture, ((BitmapDrawable) image.getDrawable()).getBitmap());
        int before = centre(frame);
        assertEquals(Color.rgb(200, 60, 20), before);

        filter.findViewById(R.id.ef1).performClick();
        int gray = centre(frame);
        assertNotEquals(before, gray);
        // Effect 1 greys the picture: its red, green and blue end up equal, and only row ll_1 is
        // highlighted.
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));
        assertNotNull(filter.findViewById(R.id.ll_1).getBackground());
        assertNull(filter.findViewById(R.id.ll_original).getBackground());

        filter.findViewById(R.id.ef19).performClick();
        // Effect 19 applied after effect 1 swaps red and blue of the starting colour, rgb(200, 60,
        // 20) to rgb(20, 60, 200). It therefore works on the original picture, not on the grey
        // result.
        assertEquals(Color.rgb(20, 60, 200), centre(frame));
        // Selecting a row clears the highlight of the row chosen before.
        assertNull(filter.findViewById(R.id.ll_1).getBackground());
        assertNotNull(filter.findViewById(R.id.ll_19).getBackground());

        filter.findViewById(R.id.ef_original).performClick();
        // Original brings back exactly the starting pixel and moves the highlight to ll_original.
        assertEquals(before, centre(frame));
        assertNotNull(filter.findViewById(R.id.ll_original).getBackground());
        assertNull(filter.findViewById(R.id.ll_19).getBackground());
    }
}
