/*
 * Lets the user pick photos from the device's albums, or take a new one with the camera, and
 * passes the first chosen path on. Images are read from MediaStore and grouped into albums by
 * bucket. The albums appear in a slide-up list, and the chosen album's images appear in a grid
 * whose first cell opens the camera. Picked paths go into selectedPaths, which a horizontal strip
 * shows, while selectedCount and the "n/max" label track how many are picked. With
 * secondarySelection the first path goes back to the caller through the static resultImagePath;
 * otherwise its decoded bitmap goes into the static decodedBitmap and the path is sent to
 * FreeCropActivity.
 */
package photoeditor.lab.diwaliphotoeditor.gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;

import photoeditor.lab.diwaliphotoeditor.Activity.FreeCropActivity;
import photoeditor.lab.diwaliphotoeditor.R;

/**
 * All selection state lives in fields of the activity, and the inner listener and adapter classes
 * read and write those fields directly.
 */
@SuppressLint("WrongConstant")
public class ImageSelectionActivity extends AppCompatActivity {

    /**
     * Set to the first selected path when secondarySelection is true. setResult is called with no
     * data intent, so the caller can only get the path from this field.
     */
    public static String resultImagePath;
    /**
     * createImageFile puts camera output in the "Camera" subfolder of this public DCIM directory.
     */
    public static final File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    Activity activity = this;
    ImageView noImageView, dropDownArrow;

    //GridView
    GridView imageGrid;
    GridImageAdapter gridAdapter;

    //Toolbar
    Toolbar toolbar;
    TextView toolbarTitle;
    LinearLayout albumNameLayout;

    //ListView
    ListView albumList;
    AlbumAdapter albumAdapter;
    /**
     * Holds one AlbumItem per distinct bucket. loadAlbums clears and refills this same list rather
     * than replacing it.
     */
    ArrayList<AlbumItem> albums = new ArrayList<>();
    LinearLayout albumListLayout;

    //Data Variables
    int selectedCount = 0;
    /**
     * selectedCountText shows "selectedCount/maxImages". The listeners test this text, not the
     * count, to decide whether the selection is full or empty, so every change to selectedCount
     * must also rewrite the label.
     */
    TextView nextButton, selectedCountText;
    /**
     * Holds the grid contents for the current album. Index 0 is the camera tile, whose path holds
     * a drawable name, so real images start at index 1.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * loadAlbums and loadImages read these columns by index: 0 is the bucket id, 1 is the bucket
     * display name and 2 is the file path. Reordering the array breaks both methods.
     */
    private final String[] imageProjection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

    //Animations
    Animation slideUpAnim, slideDownAnim;

    //RecyclerView
    RecyclerView selectedRecycler;
    /**
     * SelectedImageAdapter holds this same list, so deletions made in the strip and additions made
     * here act on one shared list. Only entry 0 is ever passed on.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    SelectedImageAdapter selectedAdapter;

    //Permissions
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    int permissionRequestCode = 23;

    //Camera Data
    String cameraImageUriString;
    /**
     * Holds the file URI of the latest capture, parsed from cameraImageUriString, and is passed to
     * the media scanner.
     */
    private Uri scanUri;
    /**
     * Holds the FileProvider content URI given to the camera app as EXTRA_OUTPUT, which is where
     * the camera writes the photo.
     */
    Uri cameraOutputUri;

    //Number Of images
    int maxImages;
    /**
     * When true, a finished pick ends this activity with RESULT_OK instead of opening
     * FreeCropActivity.
     */
    boolean secondarySelection;

    //BitMap
    public static Bitmap decodedBitmap;


    /**
     * Must run after setupToolbar and bindViews, because it uses the views they look up. Tapping
     * anywhere on the toolbar toggles the album list.
     */
    private void setListeners() {
        toolbar.setOnClickListener(new DropDownToggleListener());
        albumList.setOnItemClickListener(new AlbumSelectListener());
        noImageView.setOnClickListener(new CameraButtonListener());
        imageGrid.setOnItemClickListener(new GridItemClickListener());
        nextButton.setOnClickListener(new NextButtonListener());

    }

    /**
     * getExtras returns null when the launching intent carries no extras, so callers must supply
     * at least one extra. "noOfImage" is read as a string and parsed, so it must be numeric, for
     * example "3", or Integer.valueOf throws.
     */
    private void bindViews() {
        nextButton = findViewById(R.id.txtNext);
       maxImages = Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1"));
       secondarySelection = getIntent().getExtras().getBoolean("secondarySelection", false);
        noImageView = findViewById(R.id.imgNoImage);
        imageGrid = findViewById(R.id.gridViewImages);
        albumList = findViewById(R.id.listViewAlbumName);
        albumListLayout = findViewById(R.id.llListView);
        selectedRecycler = findViewById(R.id.rvSelectedImage);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedCountText = findViewById(R.id.txtSelectedImgCount);
        // The label starts at zero, e.g. "0/3" when maxImages is 3.
        selectedCountText.setText(selectedCount + "/" + maxImages);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    /**
     * Clears the action bar title so that the custom txtToolbarTitle view shows the text. That
     * view reads "Select Image" until an album is loaded.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_btn_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        toolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Select Image");
        albumNameLayout = toolbar.findViewById(R.id.llAlbumName);
        dropDownArrow = toolbar.findViewById(R.id.imgDropDown);
    }


    /**
     * While the album list is open, back only slides the list away; a second press leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (albumListLayout.getVisibility() == View.VISIBLE) {
            albumListLayout.startAnimation(slideDownAnim);
            albumListLayout.setVisibility(View.INVISIBLE);
        } else super.onBackPressed();
    }

    /**
     * setupToolbar and bindViews must run before loadDefaultAlbum, because it writes to
     * toolbarTitle, albumList and imageGrid. setListeners comes last because it needs every view
     * bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        setupToolbar();
        bindViews();
        // A camera opened by the instance before this one still writes to this file.
        if (savedInstanceState != null) cameraImageUriString = savedInstanceState.getString("cameraImageUriString");
        loadDefaultAlbum();
        setListeners();
    }

    /**
     * The camera app is in front while a photo is taken, and this activity may be recreated
     * meanwhile, so the planned output path is saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImageUriString", cameraImageUriString);
    }

    /**
     * Only builds a path of the form DCIM/Camera/IMG_yyyyMMdd_HHmmss.jpg; it creates neither the
     * file nor the folder. It also records the path as a "file:" URI string for onActivityResult.
     * Two captures within the same second get the same name.
     */
    private File createImageFile() throws IOException {
        File cameraDir = new File(dcimDir, "Camera");
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(cameraDir, fileName);
        cameraImageUriString = "file:" + file.getAbsolutePath();
        return file;
    }


    /**
     * Queries all images in ascending DATE_ADDED order and keeps one album per bucket id, using
     * the first row whose file exists. That makes the oldest existing image the cover. Each
     * album's count comes from a second query that matches on display name, not on bucket id.
     */
    private void loadAlbums() {
        // The main thread runs this, so it gets its own priority back once the query is done.
        int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, MediaStore.Images.Media.DATE_ADDED);
        android.os.Process.setThreadPriority(priority);

        // A null cursor means the media store could not be read. The dialog cannot be cancelled,
        // and its Ok button finishes the activity.
        if (cursor == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setMessage(getResources().getString(R.string.sdcard_error));
            dialogBuilder.setPositiveButton("Ok", new DialogOkListener());
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
            return;
        } else {
            ArrayList<AlbumItem> tempAlbums = new ArrayList<>();
            HashSet<Long> albumSet = new HashSet<>();
            File file;

            if (cursor.moveToFirst()) {
                do {
                    long bucketID = cursor.getLong(cursor.getColumnIndex(imageProjection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(imageProjection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(imageProjection[2]));

                    // A bucket id is added to albumSet only after its file is found. A bucket
                    // whose first row points to a missing file is therefore tried again on its
                    // next row.
                    if (!albumSet.contains(bucketID)) {
                        file = new File(path);
                        if (file.exists()) {
                            // Count the images in this album for display
                            final Cursor countCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{name}, MediaStore.Images.Media.DATE_ADDED);
                            tempAlbums.add(new AlbumItem(name, path, "" + countCursor.getCount()));
                            albumSet.add(bucketID);
                            countCursor.close();

                        }
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
            // The list is refilled in place, so an AlbumAdapter already holding the list sees the
            // new contents.
            albums.clear();
            albums.addAll(tempAlbums);

            // noImageView doubles as the camera button when no album exists.
            noImageView.setVisibility(albums.size() == 0 ? View.VISIBLE : View.GONE);
            Collections.sort(albums, new AlbumNameComparator());
        }

    }

    /**
     * Keeps the ids of items that are selected and whose files still exist, reloads the named
     * album from MediaStore, and marks rows with a kept id as selected. Rows whose files are
     * missing are dropped. A new GridImageAdapter is set only when at least one image remains.
     */
    private void loadImages(String albumName) {
        final HashSet<Long> selectedImagesIDs = new HashSet<>();
        if (images != null) {
            int n = images.size();
            ImageItem item;
            File file;
            for (int i = 0; i < n; i++) {
                item = images.get(i);
                file = new File(item.path);
                if (file.exists() && item.selected) {
                    selectedImagesIDs.add(item.id);
                }
            }
        }
        // Rows come back oldest first, so the grid shows the oldest image right after the camera
        // tile.
        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED);

        ArrayList<ImageItem> tempImages = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex(imageProjection[0]));
                String name = cursor.getString(cursor.getColumnIndex(imageProjection[1]));
                String path = cursor.getString(cursor.getColumnIndex(imageProjection[2]));

                boolean isSelected = false;
                if (selectedImagesIDs.contains(id)) {
                    isSelected = true;
                }

                File file = new File(path);
                if (file.exists()) {
                    tempImages.add(new ImageItem(id, name, path, isSelected));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (images == null) {
            images = new ArrayList<ImageItem>();
        }
        images.clear();
        images.addAll(tempImages);
        if (images.size() > 0) {
            // The first grid cell is the "take picture" tile
            images.add(0, new ImageItem(images.get(0).id, images.get(0).name, "icon_take_picture", false));
            gridAdapter = new GridImageAdapter(activity, images);
            imageGrid.setAdapter(gridAdapter);
        }

    }

    /**
     * Asks for write-storage access only when hasPermissions reports it missing.
     */
    private void requestPermissions() {
        if (!hasPermissions(this, storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
        }
    }

    /**
     * Looks for an album named exactly "Camera" or "camera". If there is none it falls back to
     * index 0, which is the first name alphabetically because loadAlbums sorts the list. With no
     * albums it does nothing after loadAlbums.
     */
    private void loadDefaultAlbum() {
        loadAlbums();
        if (albums.size() > 0) {
            int cameraAlbumIndex = 0;
            for (int i = 0; i < albums.size(); i++) {  //Search for Camera album
                if (albums.get(i).getName().equals("Camera") || albums.get(i).getName().equals("camera")) {
                    cameraAlbumIndex = i;
                    break;
                }
            }

            selectedAlbumName = albums.get(cameraAlbumIndex).getName();
            albumAdapter = new AlbumAdapter(activity, albums);
            albumList.setAdapter(albumAdapter);
            toolbarTitle.setText(albums.get(cameraAlbumIndex).getName());
            loadImages(albums.get(cameraAlbumIndex).getName());
        }
    }

    /**
     * Returns true below API 23, when either argument is null, or when the array is empty.
     * Otherwise it returns true only if every listed permission is granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The album shown in the grid; onResume reloads it.
     */
    String selectedAlbumName;


    /**
     * Results other than RESULT_OK are ignored. Code 257 comes from the grid's camera tile and
     * adds the photo to the selection. Code 258 comes from the empty-state camera button and only
     * rescans. Both codes then scan the file and reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 257:
                    // cameraImageUriString was set by createImageFile before the camera was
                    // launched, and is kept across a recreation by onSaveInstanceState.
                    File file = new File(Uri.parse(cameraImageUriString).getPath());
                    // The count and the label rise together, keeping the full and empty checks
                    // against the label correct.
                    selectedCount += 1;
                    selectedCountText.setText(selectedCount + "/" + maxImages);
                    selectedPaths.add(file.getAbsolutePath());
                    // The first entry creates the strip adapter, and later entries only notify it.
                    if (selectedPaths.size() == 1) {
                        selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedRecycler.setAdapter(selectedAdapter);
                    } else {
                        selectedAdapter.notifyDataSetChanged();
                    }
                    scanUri = Uri.parse(cameraImageUriString);
                    // This scan's completion does nothing; the scan that follows the switch drives
                    // the reload.
                    MediaScannerConnection.scanFile(this, new String[]{scanUri.getPath()}, null, new SavedScanListener());
                    break;
                case 258:
                    scanUri = Uri.parse(cameraImageUriString);
                    break;
                // Unknown request codes return before any scan or reload.
                default:
                    return;
            }
            // The scan lets the media store index the new photo, so the album queries that
            // ResultScanListener runs once it completes can find it.
            MediaScannerConnection.scanFile(this, new String[]{scanUri.getPath()}, null, new ResultScanListener());
            // Calling onResume directly reloads the albums and the current album right away,
            // before the scan finishes.
            onResume();
        }
    }

    /**
     * Scan completion is delivered outside the UI thread, so the album reload is posted with
     * runOnUiThread.
     */
    class ResultScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After onResume reloaded the current album, this switches back to the Camera
                    // album, or the first album if none is named that.
                    loadDefaultAlbum();
                }
            });
        }
    }

    class SavedScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Tapping is blocked once the label reads "max/max", e.g. "1/1". Position 0 opens the camera
     * with code 257 and returns. Any other position adds its path and then goes on exactly like
     * the Next button, so with the default maxImages of 1 a single tap moves to the next screen.
     */
    class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectedCountText.getText().equals(maxImages + "/" + maxImages)) {
                Toast.makeText(activity, "Can't select more than " + maxImages + " image", Toast.LENGTH_SHORT).show();
            } else {
                if (position == 0) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // resolveActivity returns null when no camera app can take the intent, and
                    // then the tap does nothing.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // If createImageFile throws, photoFile stays null and the camera is not
                        // launched.
                        if (photoFile != null) {
                            // The authority must match the app's declared FileProvider, and that
                            // provider's path configuration must cover the DCIM folder, or
                            // getUriForFile throws.
                            cameraOutputUri = FileProvider.getUriForFile(activity, "photoeditor.lab.diwaliphotoeditor.provider", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                            startActivityForResult(takePictureIntent, 257);
                        }

                    }
                    return;


                } else {
                    selectedCount += 1;
                    selectedCountText.setText(selectedCount + "/" + maxImages);
                    selectedPaths.add(images.get(position).path);
                }
                if (selectedPaths.size() == 1) {
                    selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                    selectedRecycler.setAdapter(selectedAdapter);
                } else if (position != 0) {
                    selectedAdapter.notifyDataSetChanged();

                }

                if (hasPermissions(activity, storagePermissions)) {
                    if (selectedCountText.getText().equals("0/" + maxImages)) {
                        Toast.makeText(activity, "Please select image", Toast.LENGTH_SHORT).show();
                    } else {
                        if (secondarySelection) {
                            resultImagePath = selectedPaths.get(0);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Intent intent = new Intent(activity, FreeCropActivity.class);
                            Uri fromPath = Uri.fromFile(new File(selectedPaths.get(0)));
                            // Reads the file through the ContentResolver using a file URI. If
                            // opening fails with an IOException, decodedBitmap keeps its earlier
                            // value, and decodeStream yields null for data it cannot decode.
                            try (InputStream in = getContentResolver().openInputStream(fromPath)) {
                                decodedBitmap = BitmapFactory.decodeStream(in);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The crop screen gets the path as an extra as well as the bitmap in
                            // the static field.
                            intent.putExtra("selectedImg", selectedPaths.get(0));
                            startActivity(intent);
                        }
                    }
                } else {
                    requestPermissions();
                }
            }
        }
    }

    /**
     * Used from the empty state. It follows the same camera steps as the grid tile but uses
     * request code 258, so the photo is scanned and reloaded but not added to the selection.
     */
    class CameraButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    cameraOutputUri = FileProvider.getUriForFile(activity, "photoeditor.lab.diwaliphotoeditor.provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                    startActivityForResult(takePictureIntent, 258);
                }

            }
        }
    }

    /**
     * Continues only when storage access is granted and the label is not "0/max". Only
     * selectedPaths.get(0) is used in either branch.
     */
    class NextButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (hasPermissions(activity, storagePermissions)) {
                if (selectedCountText.getText().equals("0/" + maxImages)) {
                    Toast.makeText(activity, "Please select image", Toast.LENGTH_SHORT).show();
                } else {
                    if (secondarySelection) {
                        resultImagePath = selectedPaths.get(0);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent(activity, FreeCropActivity.class);
                        Uri fromPath = Uri.fromFile(new File(selectedPaths.get(0)));
                        try (InputStream in = getContentResolver().openInputStream(fromPath)) {
                            decodedBitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("selectedImg", selectedPaths.get(0));
                        startActivity(intent);
                    }
                }
            } else {
                requestPermissions();
            }
        }
    }

    /**
     * Closes the list, records the chosen album for onResume and reloads the grid with that
     * album's images.
     */
    class AlbumSelectListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            albumListLayout.startAnimation(slideDownAnim);
            albumListLayout.setVisibility(View.INVISIBLE);
            selectedAlbumName = albums.get(position).getName();
            toolbarTitle.setText(albums.get(position).getName());
            loadImages(albums.get(position).getName());
        }
    }

    /**
     * Swaps the arrow icon and slides the album list in or out, depending on whether the list is
     * currently visible.
     */
    class DropDownToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (albumListLayout.getVisibility() == View.VISIBLE) {
                dropDownArrow.setImageResource(R.drawable.btn_drop_up);
                albumListLayout.startAnimation(slideDownAnim);
                albumListLayout.setVisibility(View.INVISIBLE);
            } else {

                dropDownArrow.setImageResource(R.drawable.btn_drop_down);
                albumListLayout.startAnimation(slideUpAnim);
                albumListLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shows the selected paths as thumbnails, each with a delete button. Deleting an item also
     * lowers selectedCount and rewrites the label.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageHolder> {
        Context context;
        ArrayList<String> selectedPaths;

        public SelectedImageAdapter(Context context, ArrayList<String> selectedImages) {
            this.selectedPaths = selectedImages;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return selectedPaths != null ? selectedPaths.size() : 0;
        }

        @NonNull
        @Override
        public SelectedImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_selected_image, parent, false);
            return new SelectedImageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedImageHolder holder, int position) {
            Glide.with(context)
                    .load(selectedPaths.get(position))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)).into(holder.imageView);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound.
                    // notifyItemRangeChanged rebinds the rows after it so their listeners get new
                    // positions; e.g. deleting index 0 of [a,b,c] leaves [b,c], and both rows are
                    // rebound.
                    selectedPaths.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, getItemCount());
                    selectedCount -= 1;
                    selectedCountText.setText(selectedCount + "/" + maxImages);
                }
            });

        }

        public class SelectedImageHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout deleteLayout;

            public SelectedImageHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                deleteLayout = itemView.findViewById(R.id.delete_img);
            }
        }
    }

    /**
     * Inflates a new view on every call, without reusing convertView. Position 0 loads a drawable
     * looked up by name, and every other position loads the image file path through Glide.
     */
    public class GridImageAdapter extends BaseAdapter {
        Context context;
        ArrayList<ImageItem> images;

        public GridImageAdapter(Context context, ArrayList<ImageItem> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image, parent, false);
            GridImageHolder holder = new GridImageHolder();
            holder.thumbnail = convertView.findViewById(R.id.imageView);
            if (position == 0) {
                // getIdentifier turns the stored name into a drawable resource id in this package.
                int resourceId = getResources().getIdentifier(images.get(position).path, "drawable", getPackageName());
                Glide.with(context)
                        .load(resourceId)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)).into(holder.thumbnail);
            } else {
                Glide.with(context)
                        .load(images.get(position).path)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)).into(holder.thumbnail);

            }
            return convertView;
        }

        public class GridImageHolder {
            ImageView thumbnail;

        }
    }

    /**
     * Each row shows the album cover, its name and its count in brackets, e.g. "(12)".
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<AlbumItem> albums;
        Context context;

        public AlbumAdapter(Context context, ArrayList<AlbumItem> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, parent, false);
            AlbumHolder holder = new AlbumHolder();
            holder.thumbnail = convertView.findViewById(R.id.album_img);
            holder.nameText = convertView.findViewById(R.id.album_name);
            holder.countText = convertView.findViewById(R.id.album_total);
            holder.nameText.setText(albums.get(position).getName());
            Glide.with(context)
                    .load(albums.get(position).getCoverPath())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder))
                    .into(holder.thumbnail);
            holder.countText.setText("(" + albums.get(position).getImageCount() + ")");
            return convertView;
        }

        public class AlbumHolder {
            ImageView thumbnail;
            TextView nameText;
            TextView countText;
        }
    }

    /**
     * The comparison ignores case, so "camera" sorts before "Download".
     */
    class AlbumNameComparator implements Comparator<AlbumItem> {
        @Override
        public int compare(AlbumItem o1, AlbumItem o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }

    /**
     * The toolbar's home arrow acts as back, so it also closes an open album list first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Used when the media store cannot be queried; the activity closes.
     */
    class DialogOkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /**
     * Runs each time the activity returns to the front and rebuilds the album list. With exactly
     * one album, that album becomes selected; with more, selectedAlbumName is reloaded; with none,
     * the grid is left as it is.
     */
    @Override
    protected void onResume() {
        loadAlbums();
        albumAdapter = new AlbumAdapter(activity, albums);
        albumList.setAdapter(albumAdapter);
        if (albums.size() == 1) {
            selectedAlbumName = albums.get(0).getName();
            loadImages(selectedAlbumName);
        } else if (albums.size() > 0) {
            loadImages(selectedAlbumName);
        }
        super.onResume();
    }
}
