/*
 * Tests ImageSelectionActivity against a fake media store: MediaProvider, registered under the
 * "media" authority in setUp, answers queries from the static rows list, which image() fills and
 * the IndexingScanner shadow extends. Each test seeds rows, starts the activity with a "noOfImage"
 * limit, then drives the grid, toolbar, album list and selected strip. Checks cover toasts, the
 * counter text, the FreeCropActivity intent and the activity's static results. idle() drains the
 * main looper after each action so posted work has run before anything is read.
 */
package photoeditor.lab.diwaliphotoeditor.gallery;

import static android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
import static android.provider.MediaStore.Images.Media.BUCKET_ID;
import static android.provider.MediaStore.Images.Media.DATA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import photoeditor.lab.diwaliphotoeditor.Activity.FreeCropActivity;
import photoeditor.lab.diwaliphotoeditor.R;

/**
 * NATIVE graphics keeps real pixels through PNG writing and decoding, so picture(...) can be
 * compared with ImageSelectionActivity.decodedBitmap by sameAs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectionActivityTest {
    /** Media store rows as {bucket name, file path}; a bucket's id is derived from its name. */
    static final List<String[]> rows = new ArrayList<>();

    /** Stands in for the device media store, answering image queries over rows. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection and sort order are ignored: every cursor has these three columns,
            // with rows in the order they were added.
            MatrixCursor cursor = new MatrixCursor(new String[]{BUCKET_ID, BUCKET_DISPLAY_NAME, DATA});
            for (String[] row : rows) {
                // A null selection returns every row; the exact selection on the bucket name with
                // one argument returns the rows whose bucket equals args[0]; any other selection
                // gives an empty cursor. The id is the name's hashCode, so all rows of one bucket
                // share it.
                if (selection == null || (selection.equals(BUCKET_DISPLAY_NAME + " =?") && row[0].equals(args[0])))
                    cursor.addRow(new Object[]{(long) row[0].hashCode(), row[0], row[1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only queries are served; inserts, deletes and updates change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        rows.clear();
        // What tapping Allow on the storage prompt gives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "media" is the media store's authority, so the activity's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** A small picture whose pixels differ with its name. */
    private static Bitmap picture(String name) {
        int seed = name.hashCode();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The alpha mask makes every pixel opaque, so a PNG round trip gives back exactly these
        // values; the twelve pixels fill 4 by 3 row by row, e.g. i = 5 lands at (1, 1).
        for (int i = 0; i < 12; i++) bitmap.setPixel(i % 4, i / 4, 0xff000000 | seed * 0x10203 + i * 0x0a0b0c);
        return bitmap;
    }

    /** Lists an image in the media store under bucket, written as PNG when onDisk. */
    private static String image(String bucket, String name, boolean onDisk) throws Exception {
        // Named bucket_name.png in the cache directory, so one name in two buckets gives two
        // files.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), bucket + "_" + name + ".png");
        // With onDisk false the row is still listed but no file exists; the first test expects
        // such a bucket, gone, not to be shown.
        if (onDisk) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture(name).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        rows.add(new String[]{bucket, file.getAbsolutePath()});
        return file.getAbsolutePath();
    }

    private static void idle() {
        // Work posted to the main looper runs only when it is idled, so the helpers call this
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageSelectionActivity start(Intent extras) {
        // setup brings the activity to resume; idling then lets any loading it posted finish.
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class, extras).setup().get();
        idle();
        return activity;
    }

    private static ImageSelectionActivity start(String limit) {
        // The selection limit travels as a string extra under "noOfImage".
        return start(new Intent().putExtra("noOfImage", limit));
    }

    private static void tap(ImageSelectionActivity activity, int position) {
        ((GridView) activity.findViewById(R.id.gridViewImages)).performItemClick(null, position, position);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertFreeCropStarted(ImageSelectionActivity activity, String path) {
        // Each call removes the intent it returns, so consecutive calls read consecutive starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("selectedImg"));
    }

    @Test
    public void pickedImageGoesToFreeCrop() throws Exception {
        image("zoo", "z", true);
        String camera1 = image("Camera", "c1", true);
        image("Camera", "c2", true);
        image("beach", "b", true);
        image("gone", "g", false);
        ImageSelectionActivity activity = start("1");

        ListView albumList = activity.findViewById(R.id.listViewAlbumName);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < albumList.getAdapter().getCount(); i++) {
            View item = albumList.getAdapter().getView(i, null, albumList);
            shown.append(((TextView) item.findViewById(R.id.album_name)).getText())
                    .append(((TextView) item.findViewById(R.id.album_total)).getText()).append(' ');
        }
        // Albums come in name order regardless of case, not in the order rows were added (by
        // character code Camera would lead), each with its count in brackets; gone, whose file is
        // missing, is left out.
        assertEquals("beach(1) Camera(2) zoo(1) ", shown.toString());
        assertEquals(camera1, activity.albums.get(1).getCoverPath());
        // Camera opens first even though beach is listed before it.
        assertEquals("Camera", text(activity, R.id.txtToolbarTitle));
        // The take-picture tile plus Camera's two pictures.
        assertEquals(3, ((GridView) activity.findViewById(R.id.gridViewImages)).getAdapter().getCount());
        assertEquals("icon_take_picture", activity.images.get(0).path);
        // The albums load on the main thread, which keeps its priority.
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));

        tap(activity, 1);
        assertEquals("1/1", text(activity, R.id.txtSelectedImgCount));
        assertFreeCropStarted(activity, camera1);
        // The picked file was decoded into this static bitmap, pixel for pixel the picture written
        // for c1.
        assertTrue(picture("c1").sameAs(ImageSelectionActivity.decodedBitmap));
    }

    @Test
    public void toolbarTogglesAlbumListAndAlbumPickLoadsItsImages() throws Exception {
        image("zoo", "z", true);
        image("beach", "b1", true);
        image("beach", "b2", true);
        ImageSelectionActivity activity = start("1");
        // With no Camera album, the first listed album opens.
        assertEquals("beach", text(activity, R.id.txtToolbarTitle));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View albumLayout = activity.findViewById(R.id.llListView);
        ImageView arrow = activity.findViewById(R.id.imgDropDown);

        // Each toolbar click flips the album list: shown with slideUpAnim and the drop-down arrow,
        // then made INVISIBLE (not GONE) with slideDownAnim and the drop-up arrow.
        toolbar.performClick();
        assertEquals(View.VISIBLE, albumLayout.getVisibility());
        assertSame(activity.slideUpAnim, albumLayout.getAnimation());
        assertEquals(R.drawable.btn_drop_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        toolbar.performClick();
        assertEquals(View.INVISIBLE, albumLayout.getVisibility());
        assertSame(activity.slideDownAnim, albumLayout.getAnimation());
        assertEquals(R.drawable.btn_drop_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        toolbar.performClick();
        ((ListView) activity.findViewById(R.id.listViewAlbumName)).performItemClick(null, 1, 1);
        assertEquals(View.INVISIBLE, albumLayout.getVisibility());
        assertEquals("zoo", text(activity, R.id.txtToolbarTitle));
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridViewImages)).getAdapter().getCount());

        // The up arrow is Back: it closes an open album list first, then the screen.
        View up = null;
        // The up arrow is taken as the toolbar's ImageButton child; if there were several, the
        // last would be kept.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) up = toolbar.getChildAt(i);
        toolbar.performClick();
        up.performClick();
        assertEquals(View.INVISIBLE, albumLayout.getVisibility());
        assertFalse(activity.isFinishing());
        up.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectionLimitEmptyNextAndStripDelete() throws Exception {
        String first = image("Camera", "c1", true);
        String second = image("Camera", "c2", true);
        image("Camera", "c3", true);
        ImageSelectionActivity activity = start("2");
        View next = activity.findViewById(R.id.txtNext);

        next.performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a limit of 2, each tap starts FreeCropActivity, and both intents carry the first
        // picked path.
        tap(activity, 1);
        tap(activity, 2);
        assertEquals("2/2", text(activity, R.id.txtSelectedImgCount));
        assertFreeCropStarted(activity, first);
        assertFreeCropStarted(activity, first);
        tap(activity, 3);
        assertEquals("Can't select more than 2 image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("2/2", text(activity, R.id.txtSelectedImgCount));

        RecyclerView strip = activity.findViewById(R.id.rvSelectedImage);
        assertEquals(2, strip.getChildCount());
        // Deleting the first strip item leaves only the second picture, which Next then sends to
        // FreeCropActivity.
        strip.getChildAt(0).findViewById(R.id.delete_img).performClick();
        idle();
        assertEquals("1/2", text(activity, R.id.txtSelectedImgCount));
        assertEquals(1, strip.getAdapter().getItemCount());
        next.performClick();
        assertFreeCropStarted(activity, second);
    }

    @Test
    public void secondarySelectionReturnsThePath() throws Exception {
        String path = image("Camera", "c1", true);
        // With secondarySelection set, a pick goes back to the caller through the static
        // resultImagePath and RESULT_OK instead of starting FreeCropActivity.
        ImageSelectionActivity activity = start(new Intent().putExtra("noOfImage", "1").putExtra("secondarySelection", true));
        tap(activity, 1);
        assertEquals(path, ImageSelectionActivity.resultImagePath);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingMediaStoreShowsErrorAndOkFinishes() {
        // Registered after setUp's provider under the same authority, it takes that provider's
        // place for this test.
        Robolectric.setupContentProvider(NoMediaProvider.class, "media");
        ImageSelectionActivity activity = start("1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null cursor from the media store leads to an AlertDialog with the sdcard_error text;
        // its positive button finishes the screen.
        assertEquals(activity.getString(R.string.sdcard_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** A media store that answers no query, as on a device without one. */
    public static class NoMediaProvider extends MediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Null rather than an empty cursor, so the activity gets no answer at all.
            return null;
        }
    }

    @Test
    @Config(shadows = IndexingScanner.class)
    public void cameraPhotoJoinsTheStrip() throws Exception {
        // dcimDir was fixed when the class first loaded, under the storage of whichever test ran first.
        ShadowEnvironment.setExternalStorageDirectory(ImageSelectionActivity.dcimDir.getParentFile().toPath());
        // The package manager is given an activity that answers ACTION_IMAGE_CAPTURE, so capture
        // intents resolve to it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // With no rows the empty-state image shows, and tapping it starts an activity for a result
        // with request code 258.
        ImageSelectionActivity empty = start("1");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.imgNoImage).getVisibility());
        empty.findViewById(R.id.imgNoImage).performClick();
        assertEquals(258, shadowOf(empty).getNextStartedActivityForResult().requestCode);

        String picked = image("Camera", "c1", true);
        // The controller is kept so recreate() can be called below; a limit of 2 leaves room for a
        // capture beside the first pick.
        ActivityController<ImageSelectionActivity> controller = Robolectric.buildActivity(ImageSelectionActivity.class, new Intent().putExtra("noOfImage", "2")).setup();
        ImageSelectionActivity activity = controller.get();
        tap(activity, 1);
        assertFreeCropStarted(activity, picked);
        // With a photo already picked, the tile opens the camera alone.
        tap(activity, 0);
        // Robolectric records a start for result both as a started intent and as a started intent
        // for result, so these two reads see the same capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(257, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("photoeditor.lab.diwaliphotoeditor.provider", output.getAuthority());
        // The camera writes the photo; meanwhile the screen is recreated, as on a rotation.
        File photo = new File(Uri.parse(activity.cameraImageUriString).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture("new").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // recreate() destroys and rebuilds the activity, so the result below must still find the
        // photo's path afterwards.
        activity = controller.recreate().get();
        shadowOf(activity).callOnActivityResult(257, Activity.RESULT_OK, null);
        // Idling runs the scan IndexingScanner posted, which adds the photo's row and calls back.
        idle();
        assertEquals("1/2", text(activity, R.id.txtSelectedImgCount));
        // The recreated screen counts one pick, the captured photo, at index 0.
        assertEquals(photo.getPath(), activity.selectedPaths.get(0));
        // Once the scan has indexed it, the photo is in the Camera album's grid.
        assertEquals(3, ((GridView) activity.findViewById(R.id.gridViewImages)).getAdapter().getCount());
    }

    /** The media scanner: it indexes each file in the Camera album, and reports later, as a device's does. */
    @Implements(MediaScannerConnection.class)
    public static class IndexingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener callback) {
            // Posting makes the callback come after scanFile has returned, and only once the main
            // looper is idled.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Only the first path is used; a path already listed is not added again, so a
                // repeated scan adds no duplicate row.
                if (rows.stream().noneMatch(row -> row[1].equals(paths[0]))) rows.add(new String[]{"Camera", paths[0]});
                // The Uri handed to the callback is null.
                callback.onScanCompleted(paths[0], null);
            });
        }
    }
}
