/*
 * Crop screen for an image passed through the shared static field ImageEdit.pickedBitmap, which it
 * reads as input and overwrites as output. onCreate builds the window, initViews looks up every
 * view and selects free cropping, and onClick handles the buttons. Nine aspect options each have a
 * container, icon and label. Choosing one clears all highlights, tints that option with the accent
 * colour and sets the crop mode. Done writes the cropped bitmap back into the static field, sets
 * RESULT_OK and closes. Cancel closes without setting a result, and rotate rotates the image in
 * place.
 */
package photoeditor.lab.diwaliphotoeditor.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;

import photoeditor.lab.diwaliphotoeditor.R;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The only view field that is not private, so other classes in this package can reach it.
     */
    CropImageView cropView;
    /**
     * Holds the bitmap taken from ImageEdit.pickedBitmap in onCreate. It is only used to load the
     * crop view.
     */
    private Bitmap sourceBitmap;
    private ImageView doneButton;
    private ImageView cancelButton;
    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;

    /**
     * Each aspect option is a trio of fields. The container receives the click, and the icon and
     * label only show whether the option is selected.
     */
    private LinearLayout freeContainer;
    private ImageView freeIcon;
    private TextView freeLabel;
    private LinearLayout originalContainer;
    private ImageView originalIcon;
    private TextView originalLabel;
    private LinearLayout square1To1Container;
    private ImageView square1To1Icon;
    private TextView square1To1Label;
    private LinearLayout ratio3To4Container;
    private ImageView ratio3To4Icon;
    private TextView ratio3To4Label;
    private LinearLayout ratio4To3Container;
    private ImageView ratio4To3Icon;
    private TextView ratio4To3Label;
    private LinearLayout ratio4To6Container;
    private ImageView ratio4To6Icon;
    private TextView ratio4To6Label;
    private LinearLayout ratio6To4Container;
    private ImageView ratio6To4Icon;
    private TextView ratio6To4Label;
    private LinearLayout ratio9To16Container;
    private ImageView ratio9To16Icon;
    private TextView ratio9To16Label;
    private LinearLayout ratio16To9Container;
    private ImageView ratio16To9Icon;
    private TextView ratio16To9Label;

    /**
     * All eighteen icon and label fields must be assigned before resetRatioHighlights runs at the
     * end, since that method dereferences every one of them. Calling it earlier would throw a
     * NullPointerException.
     */
    private void initViews() {
        this.cropView = (CropImageView) this.findViewById(R.id.cropImageView);

        // Container ids are the ones onClick switches on, so each container gets this activity as
        // its listener.
        this.freeContainer = (LinearLayout) this.findViewById(R.id.lll_free);
        this.freeContainer.setOnClickListener(this);
        this.originalContainer = (LinearLayout) this.findViewById(R.id.lll_Original);
        this.originalContainer.setOnClickListener(this);
        this.square1To1Container = (LinearLayout) this.findViewById(R.id.lll_1_1);
        this.square1To1Container.setOnClickListener(this);
        this.ratio3To4Container = (LinearLayout) this.findViewById(R.id.lll_3_4);
        this.ratio3To4Container.setOnClickListener(this);
        this.ratio4To3Container = (LinearLayout) this.findViewById(R.id.lll_4_3);
        this.ratio4To3Container.setOnClickListener(this);
        this.ratio4To6Container = (LinearLayout) this.findViewById(R.id.lll_4_6);
        this.ratio4To6Container.setOnClickListener(this);
        this.ratio6To4Container = (LinearLayout) this.findViewById(R.id.lll_6_4);
        this.ratio6To4Container.setOnClickListener(this);
        this.ratio9To16Container = (LinearLayout) this.findViewById(R.id.lll_9_16);
        this.ratio9To16Container.setOnClickListener(this);
        this.ratio16To9Container = (LinearLayout) this.findViewById(R.id.lll_16_9);
        this.ratio16To9Container.setOnClickListener(this);

        // Icons and labels get no listener. Taps on them only register if they reach the container
        // around them.
        this.freeIcon = (ImageView) this.findViewById(R.id.ll_free);
        this.originalIcon = (ImageView) this.findViewById(R.id.ll_Original);
        this.square1To1Icon = (ImageView) this.findViewById(R.id.ll_1_1);
        this.ratio3To4Icon = (ImageView) this.findViewById(R.id.ll_3_4);
        this.ratio4To3Icon = (ImageView) this.findViewById(R.id.ll_4_3);
        this.ratio4To6Icon = (ImageView) this.findViewById(R.id.ll_4_6);
        this.ratio6To4Icon = (ImageView) this.findViewById(R.id.ll_6_4);
        this.ratio9To16Icon = (ImageView) this.findViewById(R.id.ll_9_16);
        this.ratio16To9Icon = (ImageView) this.findViewById(R.id.ll_16_9);

        this.freeLabel = (TextView) this.findViewById(R.id.tv_free);
        this.originalLabel = (TextView) this.findViewById(R.id.tv_Original);
        this.square1To1Label = (TextView) this.findViewById(R.id.tv_1_1);
        this.ratio3To4Label = (TextView) this.findViewById(R.id.tv_3_4);
        this.ratio4To3Label = (TextView) this.findViewById(R.id.tv_4_3);
        this.ratio4To6Label = (TextView) this.findViewById(R.id.tv_4_6);
        this.ratio6To4Label = (TextView) this.findViewById(R.id.tv_6_4);
        this.ratio9To16Label = (TextView) this.findViewById(R.id.tv_9_16);
        this.ratio16To9Label = (TextView) this.findViewById(R.id.tv_16_9);

        // Runs the same steps as the lll_free branch of onClick, so the screen opens with Free
        // highlighted and the crop mode set to match.
        resetRatioHighlights();
        this.freeIcon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
        this.freeLabel.setTextColor(this.getResources().getColor(R.color.colorAccent));
        this.cropView.setCropMode(CropImageView.CropMode.FREE);

        // Done and cancel fall through to finish in onClick, while the two rotate buttons keep the
        // screen open.
        this.doneButton = (ImageView) this.findViewById(R.id.buttonDone);
        this.doneButton.setOnClickListener(this);
        this.cancelButton = (ImageView) this.findViewById(R.id.buttonCancel);
        this.cancelButton.setOnClickListener(this);
        this.rotateLeftButton = (ImageView) this.findViewById(R.id.buttonRotateLeft);
        this.rotateLeftButton.setOnClickListener(this);
        this.rotateRightButton = (ImageView) this.findViewById(R.id.buttonRotateRight);
        this.rotateRightButton.setOnClickListener(this);
    }

    /**
     * Removes the tint from every icon and turns every label white. Each option branch calls this
     * before highlighting its own views, so only one option is ever highlighted at a time.
     */
    private void resetRatioHighlights() {
        this.freeIcon.setColorFilter(null);
        this.originalIcon.setColorFilter(null);
        this.square1To1Icon.setColorFilter(null);
        this.ratio3To4Icon.setColorFilter(null);
        this.ratio4To3Icon.setColorFilter(null);
        this.ratio4To6Icon.setColorFilter(null);
        this.ratio6To4Icon.setColorFilter(null);
        this.ratio9To16Icon.setColorFilter(null);
        this.ratio16To9Icon.setColorFilter(null);

        this.freeLabel.setTextColor(getResources().getColor(R.color.white));
        this.originalLabel.setTextColor(getResources().getColor(R.color.white));
        this.square1To1Label.setTextColor(getResources().getColor(R.color.white));
        this.ratio3To4Label.setTextColor(getResources().getColor(R.color.white));
        this.ratio4To3Label.setTextColor(getResources().getColor(R.color.white));
        this.ratio4To6Label.setTextColor(getResources().getColor(R.color.white));
        this.ratio6To4Label.setTextColor(getResources().getColor(R.color.white));
        this.ratio9To16Label.setTextColor(getResources().getColor(R.color.white));
        this.ratio16To9Label.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Only delegates, so no result is set and the caller receives the default RESULT_CANCELED,
     * with ImageEdit.pickedBitmap left as it was.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cancel and done use break so control reaches finish, and every other case uses return so the
     * screen stays open. Any Exception or Error is swallowed. If getCroppedBitmap throws, finish
     * is never reached and the screen stays open with no result set.
     */
    @Override
    public void onClick(View v) {
        try {
            switch(v.getId()) {
                case R.id.buttonCancel:
                    // No result is set, so the caller sees RESULT_CANCELED and the static bitmap
                    // is unchanged.
                    break;
                case R.id.buttonDone:
                    // The static field is overwritten before setResult, so a caller that reads it
                    // on RESULT_OK sees the cropped image instead of the original.
                    ImageEdit.pickedBitmap = this.cropView.getCroppedBitmap();
                    setResult(RESULT_OK);
                    break;
                case R.id.buttonRotateLeft:
                    // ROTATE_M90D turns the image 90 degrees counter-clockwise. The screen stays
                    // open and the crop mode is kept.
                    this.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    return;
                case R.id.buttonRotateRight:
                    this.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    return;
                case R.id.lll_16_9:
                    this.resetRatioHighlights();
                    this.ratio16To9Icon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.ratio16To9Label.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    this.cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    return;
                case R.id.lll_1_1:
                    this.resetRatioHighlights();
                    this.square1To1Icon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.square1To1Label.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    // The 1:1 option uses the library's SQUARE mode.
                    this.cropView.setCropMode(CropImageView.CropMode.SQUARE);
                    return;
                case R.id.lll_3_4:
                    this.resetRatioHighlights();
                    this.ratio3To4Icon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.ratio3To4Label.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    this.cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    return;
                case R.id.lll_4_3:
                    this.resetRatioHighlights();
                    this.ratio4To3Icon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.ratio4To3Label.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    this.cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    return;
                case R.id.lll_4_6:
                    this.resetRatioHighlights();
                    this.ratio4To6Icon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.ratio4To6Label.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    // Uses a custom ratio instead of a CropMode constant, giving width 4 to height
                    // 6. A frame 400 px wide is therefore 600 px tall.
                    this.cropView.setCustomRatio(4, 6);
                    return;
                case R.id.lll_6_4:
                    this.resetRatioHighlights();
                    this.ratio6To4Icon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.ratio6To4Label.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    // Width 6 to height 4, so a frame 600 px wide is 400 px tall, the landscape
                    // form of the 4:6 option.
                    this.cropView.setCustomRatio(6, 4);
                    return;
                case R.id.lll_9_16:
                    this.resetRatioHighlights();
                    this.ratio9To16Icon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.ratio9To16Label.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    this.cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    return;
                case R.id.lll_Original:
                    this.resetRatioHighlights();
                    this.originalIcon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.originalLabel.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    // Original maps to FIT_IMAGE, which makes the frame follow the image's own
                    // aspect ratio.
                    this.cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    return;
                case R.id.lll_free:
                    this.resetRatioHighlights();
                    this.freeIcon.setColorFilter(this.getResources().getColor(R.color.colorAccent));
                    this.freeLabel.setTextColor(this.getResources().getColor(R.color.colorAccent));
                    this.cropView.setCropMode(CropImageView.CropMode.FREE);
                    return;
                // Clicks from any unlisted view are ignored and keep the screen open.
                default:
                    return;
            }
            // Only cancel and done close the screen
            this.finish();
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }
    }

    /**
     * Opens a full-screen window without a title bar, inflates the layout, then loads the shared
     * bitmap into the crop view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both the value and the mask.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_crop);
        // Failures in view setup or loading are swallowed, which leaves a possibly blank screen
        // rather than a crash.
        try {
            this.initViews();
            // The caller must put the image into ImageEdit.pickedBitmap before starting this
            // activity.
            this.sourceBitmap = ImageEdit.pickedBitmap;
            // The bitmap is set only when the view holds none yet, so an image already present in
            // the view is kept.
            if (this.cropView.getImageBitmap() == null) {
                this.cropView.setImageBitmap(this.sourceBitmap);
            }
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }
    }
}
