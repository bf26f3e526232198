/*
 * onCreate shows the static FilterActivity.cachedBitmap. If that bitmap is set, it calls saveImage
 * and keeps the written file in savedFile. The share button then builds shareIntent for that file.
 * creationsDir and shareIntent are static so that MainActivity lists the same folder and shares
 * its items the same way.
 */
package photoeditor.lab.diwaliphotoeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photoeditor.lab.diwaliphotoeditor.FilterActivity;
import photoeditor.lab.diwaliphotoeditor.R;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;

/**
 * Shows FilterActivity.cachedBitmap, saves it once as a PNG into the creations folder when the
 * screen opens, and shares that file. With no capture nothing is saved.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView finalImage;
    private Button shareButton;
    /**
     * The file written in onCreate; null when there was no capture or the write failed.
     */
    private File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        this.finalImage = (ImageView) this.findViewById(R.id.iv_final);
        this.shareButton = (Button) this.findViewById(R.id.btn_share);
        this.shareButton.setOnClickListener(this);

        // Each run of onCreate, including a recreation such as a rotation, saves the capture again
        // under a new name.
        Bitmap bitmap = FilterActivity.cachedBitmap;
        this.finalImage.setImageBitmap(bitmap);
        if (bitmap != null) {
            this.savedFile = saveImage(bitmap);
        }
    }

    /**
     * The folder creations are saved in and listed from: app_name under DCIM.
     */
    public static File creationsDir(Context context) {
        // The folder name comes from the app_name string, so changing that string changes where
        // creations are saved and where they are listed.
        return new File(ImageSelectionActivity.dcimDir, context.getString(R.string.app_name));
    }

    /**
     * Writes the bitmap as a PNG under a time-stamped name in the creations folder, making the
     * folder first if it is missing.
     */
    private File saveImage(Bitmap bitmap) {
        File dir = creationsDir(this);
        // mkdirs also returns false when the folder already exists, so its result is not read as a
        // failure.
        dir.mkdirs();
        // The name takes the current time in milliseconds, for example IMG_<millis>.png, which
        // also makes newer saves sort later by name.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the compressor ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns null, so savedFile stays null and the share button shows the
            // toast instead.
            return null;
        }
    }

    /**
     * A chooser over ACTION_SEND of the file as image/png, through a FileProvider content Uri
     * that the receiver may read.
     */
    public static Intent shareIntent(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, "photoeditor.lab.diwaliphotoeditor.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(intent, "Share via");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            // A null savedFile covers both cases: no capture, and a failed write.
            if (this.savedFile == null) {
                Toast.makeText(this, "Nothing to share", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(shareIntent(this, this.savedFile));
            }
        }
    }
}
