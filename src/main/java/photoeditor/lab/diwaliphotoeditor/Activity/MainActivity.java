/*
 * onCreate wires the start button and a RecyclerView whose CreationAdapter is given creationPaths.
 * onResume calls loadCreations, which refills that list from ShareActivity.creationsDir and
 * notifies the adapter. The adapter reports row actions through the CreationAdapter.Listener
 * callbacks with a position that indexes creationPaths. For that reason every change to the list
 * is followed by notifyDataSetChanged.
 */
package photoeditor.lab.diwaliphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import photoeditor.lab.diwaliphotoeditor.R;
import photoeditor.lab.diwaliphotoeditor.adapter.CreationAdapter;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;

/**
 * Launcher: its start button opens the photo picker for one photo. Below it, the image files of
 * the creations folder are listed newest first, reloaded on every resume, to open, share or delete.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CreationAdapter.Listener {

    private RecyclerView creationList;
    private CreationAdapter creationAdapter;
    /**
     * Absolute paths, shared by reference with creationAdapter.
     */
    private final ArrayList<String> creationPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(this);

        this.creationList = (RecyclerView) this.findViewById(R.id.rv_creations);
        this.creationList.setLayoutManager(new LinearLayoutManager(this));
        this.creationAdapter = new CreationAdapter(this, this, this.creationPaths);
        this.creationList.setAdapter(this.creationAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a file that ShareActivity wrote while this screen was
        // in the background.
        loadCreations();
    }

    /**
     * Refills creationPaths with the folder's .png/.jpg/.jpeg files, latest modified first.
     */
    private void loadCreations() {
        this.creationPaths.clear();
        // listFiles returns null when the folder does not exist yet, for example before the first
        // save, and the list then stays empty.
        File[] files = ShareActivity.creationsDir(this).listFiles();
        if (files != null) {
            // Sorting happens before the filter, and the sort is stable, so files with the same
            // modified time keep the order listFiles gave.
            Arrays.sort(files, new NewestFirst());
            for (File file : files) {
                // Lower-casing lets a name such as IMG.PNG match as well as img.png.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                    this.creationPaths.add(file.getAbsolutePath());
                }
            }
        }
        this.creationAdapter.notifyDataSetChanged();
    }

    class NewestFirst implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            // Long.compare with its arguments swapped gives descending order, without the overflow
            // that subtracting two times could cause.
            return Long.compare(o2.lastModified(), o1.lastModified());
        }
    }

    @Override
    public void onClick(View view) {
        // ImageSelectionActivity needs extras, and reads its limit as a String.
        Intent intent = new Intent(this, ImageSelectionActivity.class);
        intent.putExtra("noOfImage", "1");
        startActivity(intent);
    }

    @Override
    public void onItemClick(int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is passed to the viewer as a FileProvider content Uri under this authority,
        // together with a read grant.
        intent.setDataAndType(FileProvider.getUriForFile(this, "photoeditor.lab.diwaliphotoeditor.provider", new File(this.creationPaths.get(i))), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onShare(int i) {
        startActivity(ShareActivity.shareIntent(this, new File(this.creationPaths.get(i))));
    }

    @Override
    public void onDelete(int i) {
        // The row is removed whatever delete returns.
        new File(this.creationPaths.get(i)).delete();
        this.creationPaths.remove(i);
        // A full rebind, since each row's listeners hold the position it was bound at.
        this.creationAdapter.notifyDataSetChanged();
    }
}
