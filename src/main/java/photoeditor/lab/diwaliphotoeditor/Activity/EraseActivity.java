/*
 * Hosts a photo-erasing screen built on two EraseImageView layers. The layers load the image held
 * in the shared static ImageSelectionActivity.decodedBitmap. onCreate inflates the layout and
 * calls initViews, which wires the buttons and sliders and posts setupEditor so the canvas is
 * built once the container has a size. Each tool button hides the sliders, passes a numeric mode
 * to the edit view, turns its touch handling on or off and slides the bottom panel into view. Save
 * builds the final bitmap on a worker thread, crops it to its visible pixels and writes it back to
 * the shared static field. It then opens ImageEdit with request code 111, and a RESULT_OK reply
 * closes this screen too.
 */
package photoeditor.lab.diwaliphotoeditor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.lab.diwaliphotoeditor.R;
import photoeditor.lab.diwaliphotoeditor.effects.BitmapUtils;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;
import photoeditor.lab.diwaliphotoeditor.pelclass.AdHelper;
import photoeditor.lab.diwaliphotoeditor.touch.PhotoTouchListener;
import photoeditor.lab.diwaliphotoeditor.view.EraseImageView;

/**
 * One onClick handles every button, picking the action by view ID, so each clickable view
 * registered in initViews needs a matching case there.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout autoLayout;

    public LinearLayout manualLayout;

    private ImageView backButton;
    private ImageView saveButton;

    private RelativeLayout mainLayout;

    /**
     * Stays null until the posted SetupEditorRunnable has run, yet the slider listeners and
     * onClick use it directly, so any new caller must run after setup.
     */
    private EraseImageView editView;
    /**
     * Second layer placed under editView; it stays hidden except while the Restore tool is active.
     */
    private EraseImageView overlayView;
    /**
     * Bottom panel that slides up whenever the Auto, Manual or Restore tool is chosen.
     */
    private FrameLayout bootLayer;

    private ImageView redoButton;
    private ImageView undoButton;
    private SeekBar radiusSeekBar;
    private SeekBar offsetSeekBar;
    private SeekBar offsetSeekBar2;
    private LinearLayout offsetSeekLayout;
    private LinearLayout thresholdSeekLayout;
    private SeekBar thresholdSeekBar;


    private TextView autoText;
    private TextView manualText;
    private ImageView autoImage;
    private ImageView manualImage;


    public LinearLayout zoomLayout;
    public LinearLayout restoreLayout;





    private ImageView zoomImage;
    private TextView zoomText;
    private ImageView restoreImage;
    private TextView restoreText;




    /**
     * Only finds views and attaches listeners; the editing canvas is built later by the posted
     * runnable, so the views it creates can't be touched here.
     */
    private void initViews() {

        this.backButton = (ImageView) findViewById(R.id.iv_Back);
        this.backButton.setOnClickListener(this);
        this.saveButton = findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        this.zoomLayout = (LinearLayout) findViewById(R.id.iv_Zoom);
        this.zoomLayout.setOnClickListener(this);
        this.restoreLayout = (LinearLayout) findViewById(R.id.iv_Restore);
        this.restoreLayout.setOnClickListener(this);
        this.autoLayout = (LinearLayout) findViewById(R.id.iv_Auto);
        this.autoLayout.setOnClickListener(this);
        this.manualLayout = (LinearLayout) findViewById(R.id.iv_Manual);
        this.manualLayout.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.iv_Redo);
        this.redoButton.setOnClickListener(this);
        this.undoButton = (ImageView) findViewById(R.id.iv_Undo);
        this.undoButton.setOnClickListener(this);
        this.offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        this.thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        this.offsetSeekBar2 = (SeekBar) findViewById(R.id.offset_seekbar1);
        // A single listener instance serves both offset sliders, so either one moves the same
        // offset on editView.
        OffsetSeekListener offsetSeekListener = new OffsetSeekListener(this);
        this.offsetSeekBar2.setOnSeekBarChangeListener(offsetSeekListener);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        // getWidth and getHeight read 0 before the first layout pass, so setupEditor is queued on
        // the view rather than called directly; it needs mainLayout's measured size to fit the
        // bitmap.
        this.mainLayout.post(new SetupEditorRunnable(this));
        this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
        this.thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener(this));


        this.restoreImage = (ImageView) findViewById(R.id.image_restore);
        this.restoreText = (TextView) findViewById(R.id.ttrestore);

        this.zoomImage = (ImageView) findViewById(R.id.image_zoom);
        this.zoomText = (TextView) findViewById(R.id.ttzoom);

        this.autoImage = (ImageView) findViewById(R.id.image_auto);
        this.autoText = (TextView) findViewById(R.id.ttauto);

        this.manualImage = (ImageView) findViewById(R.id.image_manual);
        this.manualText = (TextView) findViewById(R.id.tt_manual);
        this.bootLayer = (FrameLayout) findViewById(R.id.bootmlayer);
    }

    /**
     * Called first in each tool branch so that only the slider the chosen tool shows again remains
     * visible.
     */
    private void hideSeekLayouts() {
        this.offsetSeekLayout.setVisibility(View.GONE);

        this.thresholdSeekLayout.setVisibility(View.GONE);
    }

    private void setupEditor(Bitmap bitmap) {
        this.editView = new EraseImageView(this);
        this.overlayView = new EraseImageView(this);

        // The bitmap is fitted to mainLayout's current size, which is why this must run after
        // layout.
        this.editView.setImageBitmap(BitmapUtils.fitBitmap(bitmap, this.mainLayout.getWidth(), this.mainLayout.getHeight()));
        this.editView.setTouchEnabled(false);
        this.editView.setMODE(0);
        this.editView.invalidate();

        // These calls fire the slider listeners, which use editView, so they must come after
        // editView is assigned. Through the listener mappings, 500 gives an offset of 200 and 18
        // gives a radius of 28. The threshold listener maps 20 to 30.
        this.offsetSeekBar.setProgress(500);
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);



        RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        // Fixes the parent to the size it has right now, so later scaling of mainLayout can't make
        // it resize.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parentLayout.getWidth(), parentLayout.getHeight());
        // Clears any earlier canvas and resets zoom, so running setup again starts from scale 1
        // with no old layers.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1);
        mainLayout.setScaleY(1);

        // The add order sets stacking: overlayView is added first so editView draws on top of it.
        mainLayout.addView(overlayView);
        mainLayout.addView(editView);
        parentLayout.setLayoutParams(params);
        // Unlike editView, the overlay never gets touch input; only its visibility changes, in the
        // button handlers.
        this.overlayView.setMODE(5);
        this.overlayView.setTouchEnabled(false);
        this.editView.invalidate();
        this.overlayView.setVisibility(View.GONE);
    }

    /**
     * Reads the static bitmap at run time, not at post time, so it picks up whatever
     * ImageSelectionActivity holds when the queue reaches it.
     */
    class SetupEditorRunnable implements Runnable {
        final  EraseActivity activity;

        SetupEditorRunnable( EraseActivity editActivity) {
            this.activity = editActivity;
        }

        public void run() {
            activity.setupEditor(ImageSelectionActivity.decodedBitmap);
        }
    }

    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        final EraseActivity activity;

        OffsetSeekListener(EraseActivity editActivity) {
            this.activity = editActivity;
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Offset is progress minus 300; for example, progress 500 gives 200 and progress 0
            // gives -300. onClick applies the reverse, offset plus 300, to move a slider to match.
            activity.editView.setOffset(i - 300);
            activity.editView.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
        final EraseActivity activity;

        ThresholdSeekListener(EraseActivity editActivity) {
            this.activity = editActivity;
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Threshold is progress plus 10, so the default progress of 20 gives 30; the lowest
            // threshold possible is 10.
            activity.editView.setThreshold(seekBar.getProgress() + 10);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
        final EraseActivity activity;

        RadiusSeekListener(EraseActivity editActivity) {
            this.activity = editActivity;
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Radius is progress plus 10, so the brush never drops below 10; the default of 18
            // gives 28.
            activity.editView.setRadius(i + 10);
            activity.editView.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public void onClick(View view) {
        // Both animations move only on Y: the bottom one starts 200 px down and ends in place, so
        // the panel slides up. Only the bottom one is ever started.
        Animation animBootTranslateTop = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
        Animation animBootTranslateBottom = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            case R.id.iv_Auto:
                hideSeekLayouts();
                this.overlayView.setVisibility(View.GONE);
                // Sets the Auto panel's slider to the current offset; for example, an offset of
                // 200 gives progress 500. Doing this also fires the shared listener with the same
                // value.
                this.offsetSeekBar2.setProgress(this.editView.getOffset() + 300);
                this.thresholdSeekLayout.setVisibility(View.VISIBLE);
                animBootTranslateBottom.setDuration(500);
                // fillAfter keeps the panel where the animation ends instead of letting it jump
                // back once the animation is over.
                animBootTranslateBottom.setFillAfter(true);
                this.bootLayer.startAnimation(animBootTranslateBottom);
                this.editView.setTouchEnabled(true);
                // Removes any pan/zoom listener left by the Zoom tool, so touches go to editView
                // instead of moving the container.
                this.mainLayout.setOnTouchListener(null);
                this.editView.setMODE(2);
                this.editView.invalidate();
                return;
            case R.id.iv_Back:
                hideSeekLayouts();
                this.overlayView.setVisibility(View.GONE);
                finish();
                return;
            case R.id.iv_Manual:
                hideSeekLayouts();
                this.overlayView.setVisibility(View.GONE);
                this.offsetSeekBar.setProgress(this.editView.getOffset() + 300);
                this.editView.setTouchEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.editView.setMODE(1);
                this.editView.invalidate();
                this.offsetSeekLayout.setVisibility(View.VISIBLE);
                animBootTranslateBottom.setDuration(500);
                animBootTranslateBottom.setFillAfter(true);
                this.bootLayer.startAnimation(animBootTranslateBottom);
                return;
            case R.id.iv_Redo:
                // The dialog can't be cancelled. Redo is posted to the UI thread, and the worker
                // then waits 500 ms before dismissing the dialog, so the dialog shows for about
                // half a second however fast redo runs.
                final ProgressDialog redoProgress = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoProgress.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // runOnUiThread only queues the runnable, so the sleep that follows
                            // starts at once and may overlap the redo.
                            EraseActivity.this.runOnUiThread(new RedoRunnable(EraseActivity.this));
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoProgress.dismiss();
                    }

                    class RedoRunnable implements Runnable {
                        final EraseActivity activity;

                        RedoRunnable(EraseActivity editActivity) {
                            this.activity = editActivity;
                        }

                        public void run() {
                            EraseActivity.this.editView.redo();
                        }
                    }
                }).start();
                return;
            case R.id.iv_Restore:
                hideSeekLayouts();
                this.overlayView.setVisibility(View.VISIBLE);
                this.offsetSeekBar.setProgress(this.editView.getOffset() + 300);
                this.offsetSeekLayout.setVisibility(View.VISIBLE);
                animBootTranslateBottom.setDuration(500);
                animBootTranslateBottom.setFillAfter(true);
                this.bootLayer.startAnimation(animBootTranslateBottom);
                this.editView.setTouchEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.editView.setMODE(4);
                this.editView.invalidate();
                return;
            case R.id.iv_Undo:
                // Undo follows the same pattern as redo: a dialog that can't be cancelled, the
                // undo queued on the UI thread and a 500 ms pause before the dialog closes.
                final ProgressDialog undoProgress = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoProgress.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new UndoRunnable(EraseActivity.this));
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoProgress.dismiss();
                    }

                    class UndoRunnable implements Runnable {
                        final EraseActivity activity;

                        UndoRunnable(EraseActivity editActivity) {
                            this.activity = editActivity;
                        }

                        public void run() {
                            EraseActivity.this.editView.undo();
                        }
                    }
                }).start();
                return;
            case R.id.iv_Zoom:
                hideSeekLayouts();
                this.overlayView.setVisibility(View.GONE);
                this.editView.setTouchEnabled(false);
                // Zoom is the only tool that turns editView touch off and lets the container's
                // PhotoTouchListener take gestures instead.
                this.mainLayout.setOnTouchListener(new PhotoTouchListener());
                this.editView.setMODE(0);
                this.editView.invalidate();
                return;
            case R.id.iv_save:
                hideSeekLayouts();
                overlayView.setVisibility(View.GONE);
                // The overlay is hidden before saving starts; the result comes back through
                // onPostExecute.
                new SaveBitmapTask().execute();
                return;
            default:
                return;
        }
    }


    // Crops the bitmap to the bounds of its non-transparent pixels; returns null if there are none.
    Bitmap cropToAlpha(Bitmap src) {
        // Scans every pixel with getPixel, so the time taken grows with width times height; it
        // runs on the save task's worker thread.
        int width = src.getWidth();
        int height = src.getHeight();

        // The starting values are deliberately inverted (left = width, right = -1), so if no pixel
        // is visible the bounds stay crossed and the check below catches it.
        int cropXLeft = width, cropXRight = -1;
        int cropYUp = height, cropYDown = -1;

        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                // Shifts the ARGB int right by 24 and masks to get the alpha byte; any alpha above
                // 0 counts as visible.
                int alpha = (src.getPixel(x, y) >> 24) & 0xff;
                if (alpha > 0) {
                    if (x < cropXLeft)
                        cropXLeft = x;
                    if (x > cropXRight)
                        cropXRight = x;
                    if (y < cropYUp)
                        cropYUp = y;
                    if (y > cropYDown)
                        cropYDown = y;
                }
            }
        }

        // Crossed bounds mean no pixel had alpha above 0, including a bitmap with no pixels at
        // all.
        if (cropXRight < cropXLeft || cropYDown < cropYUp) {
            return null;
        }

        // The bounds are inclusive, hence the +1. For example, visible pixels at (1,0) and (2,2)
        // give left 1, right 2, top 0 and bottom 2, so the crop is 2 wide and 3 tall.
        return Bitmap.createBitmap(src, cropXLeft, cropYUp, cropXRight-cropXLeft+1, cropYDown - cropYUp+1);
    }

    private class SaveBitmapTask extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute, so it stays up
         * for the whole background step.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            publishProgress("Sleeping..."); // Calls onProgressUpdate()

            // Runs on the AsyncTask worker thread; the final bitmap is read from editView here,
            // not on the UI thread.
            Bitmap editBitmap = editView.getFinalBitmap();
            ImageSelectionActivity.decodedBitmap=editBitmap;
            // Overwrites the field with the cropped copy. If the erased image is fully
            // transparent, cropToAlpha returns null and the field becomes null.
            ImageSelectionActivity.decodedBitmap = cropToAlpha(editBitmap);


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // execution of result of Long time consuming operation
            progressDialog.dismiss();
            // ImageEdit starts only after doInBackground has finished writing the shared field.
            // Request code 111 is the one onActivityResult checks.
            startActivityForResult(new Intent(EraseActivity.this,  ImageEdit.class), 111);

            AdHelper.showInterstitial();



        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Things to be done before execution of long running operation. For
            // example showing ProgessDialog
            progressDialog = new ProgressDialog( EraseActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code SaveBitmapTask uses to start ImageEdit.
        if (requestCode == 111) {

            // Passing RESULT_OK up and finishing closes this screen along with the editor. Any
            // other result leaves the user here to keep erasing.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ereseactivity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad handling is passed on to AdHelper at resume and destroy.
        AdHelper.resume(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHelper.destroy();
    }
}
