/*
 * Follows a capture from FilterActivity through ShareActivity to MainActivity's list of creations.
 * When FilterActivity saves, it keeps its capture in the static cachedBitmap and starts
 * ShareActivity for a result. ShareActivity shows that bitmap, writes it as one PNG into
 * creationsDir, and shares it through a chooser over a FileProvider content URI. MainActivity
 * lists the image files in that directory newest first, and each row can share, open or delete its
 * file. setUp grants storage permission, points external storage at the root that dcimDir lies in,
 * and empties the directory, so file counts are exact.
 */
package photoeditor.lab.diwaliphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import photoeditor.lab.diwaliphotoeditor.Activity.MainActivity;
import photoeditor.lab.diwaliphotoeditor.Activity.ShareActivity;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * The creations directory, emptied before every test.
     */
    private File dir;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // dcimDir is fixed when its class loads, while Robolectric gives each test a new external
        // storage dir; FileProvider's external-path root must be the one dcimDir lies in.
        ShadowEnvironment.setExternalStorageDirectory(ImageSelectionActivity.dcimDir.getParentFile().toPath());
        dir = ShareActivity.creationsDir(RuntimeEnvironment.getApplication());
        File[] old = dir.listFiles();
        // listFiles returns null when the directory does not exist, and the loop condition guards
        // against that.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    private static Uri uriOf(File file) {
        // The authority must match the manifest's provider. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's roots, which is why setUp
        // aligns the storage directory.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "photoeditor.lab.diwaliphotoeditor.provider", file);
    }

    /** Asserts the activity's next start is a chooser over ACTION_SEND of the file as image/png. */
    private static void assertSent(Activity activity, File file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT. The read-grant flag is what
        // lets the receiving app open the content URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uriOf(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static RecyclerView list(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_creations);
        int exactly = View.MeasureSpec.EXACTLY;
        // Measures and lays the list out by hand at 320x470, after idling, so the RecyclerView
        // binds rows and getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, exactly), View.MeasureSpec.makeMeasureSpec(470, exactly));
        list.layout(0, 0, 320, 470);
        return list;
    }

    @Test
    public void filteredCaptureIsSavedSharedThenListedOpenedSharedDeleted() throws Exception {
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Sticker_Text_Activity.resultBitmap = source;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.ef1).performClick();
        filter.findViewById(R.id.save).performClick();
        // The share screen is started for a result, so it is looked up with
        // getNextStartedActivityForResult.
        Intent next = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        // The share screen shows the grey (effect 1) capture and saved exactly it as one PNG.
        Bitmap capture = FilterActivity.cachedBitmap;
        int mid = capture.getPixel(capture.getWidth() / 2, capture.getHeight() / 2);
        // An opaque pixel with red equal to blue, strictly between 0 and 255, shows that the pure
        // red source was turned grey by effect 1 rather than left as it was or blacked out.
        assertTrue(Color.alpha(mid) == 255 && Color.red(mid) == Color.blue(mid) && Color.red(mid) > 0 && Color.red(mid) < 255);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        // assertSame: the share screen shows the very cached bitmap object.
        assertSame(capture, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_final)).getDrawable()).getBitmap());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // PNG is lossless, so the decoded file matches the capture pixel for pixel.
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(capture));
        share.findViewById(R.id.btn_share).performClick();
        assertSent(share, saved[0]);

        // The launcher lists image files only, newest first.
        File older = new File(dir, "older.jpg");
        File notes = new File(dir, "notes.txt");
        assertTrue(older.createNewFile() && notes.createNewFile());
        // The JPEG is made 60 s older than the PNG, so the newest-first order puts the PNG in row
        // 0. The .txt file is left out, which gives two rows.
        older.setLastModified(saved[0].lastModified() - 60000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(main);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.ll_share).performClick();
        assertSent(main, saved[0]);
        list.getChildAt(1).findViewById(R.id.iv_creationimage).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uriOf(older), view.getData());
        assertEquals("image/*", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        assertFalse(saved[0].exists());
        // The list is laid out again after the delete, leaving one row, and that row is now the
        // older JPEG.
        list = list(main);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.iv_creationimage).performClick();
        assertEquals(uriOf(older), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void nullCaptureSavesNothingAndShareOnlyToasts() {
        // A null capture makes ShareActivity save nothing; share then only shows a toast and
        // starts no activity.
        FilterActivity.cachedBitmap = null;
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        File[] files = dir.listFiles();
        assertTrue(files == null || files.length == 0);
        share.findViewById(R.id.btn_share).performClick();
        assertEquals("Nothing to share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }
}
