/*
 * Data enters through the static Sticker_Text_Activity.resultBitmap, which onCreate puts into the
 * preview view, and leaves through the static cachedBitmap, which shareImage fills just before
 * starting ShareActivity. initViews binds eighteen thumbnail and row pairs, and renders each
 * thumbnail with the same EffectApplier method that onClick later applies to the preview. A click
 * is dispatched by view id: it applies that effect to backgroundImage, clears every row
 * background, then highlights the chosen row, leaving exactly that row marked. The save click
 * rasterizes frameMain, trims its transparent edges and opens the share screen. Ad hooks are
 * forwarded from resume, destroy and share.
 */
package photoeditor.lab.diwaliphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.lab.diwaliphotoeditor.Activity.ShareActivity;
import photoeditor.lab.diwaliphotoeditor.effects.EffectApplier;
import photoeditor.lab.diwaliphotoeditor.pelclass.AdHelper;

/**
 * Shows the image from Sticker_Text_Activity.resultBitmap and applies whichever effect thumbnail is
 * tapped. It marks that thumbnail's row, and on save captures frame_main for the share screen.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Thumbnail buttons, one per effect; the numeric suffixes match the ef ids handled in onClick,
     * and each field pairs with the layout field of the same number.
     */
    private ImageView originalEffect;
    private ImageView effect1;
    private ImageView effect2;
    private ImageView effect4;
    private ImageView effect5;
    private ImageView effect6;
    private ImageView effect7;
    private ImageView effect9;
    private ImageView effect12;
    private ImageView effect14;
    private ImageView effect15;
    private ImageView effect16;
    private ImageView effect17;
    private ImageView effect18;
    private ImageView effect19;
    private ImageView effect20;
    private ImageView effect21;
    private ImageView effect22;
    /**
     * Large preview; every effect case in onClick targets this view, and it sits inside frameMain,
     * so the chosen effect is what a save captures.
     */
    private ImageView backgroundImage;
    private ImageView saveButton;
    /**
     * Static, so it outlives this activity; it is null until the first save, and it is set to null
     * again when the captured frame has no visible pixel.
     */
    public static Bitmap cachedBitmap;
    /**
     * Row containers around the thumbnails; only their backgrounds are changed, to show which
     * effect is selected.
     */
    LinearLayout originalLayout,layout1,layout2,layout4,layout5,layout6,layout7,layout9,layout12,layout14,layout15,layout16,layout17,layout18,layout19,layout20,layout21,layout22;

    /**
     * The view rasterized on save; whatever it draws at that moment, including the filtered
     * preview, becomes the shared image.
     */
    private FrameLayout frameMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // findViewById only finds views after setContentView has inflated the layout, so initViews
        // must follow it.
        initViews();
        frameMain = (FrameLayout) findViewById(R.id.frame_main);

        backgroundImage = findViewById(R.id.imgbg);
        saveButton = findViewById(R.id.save);
        // Save shares the activity's single onClick switch with the thumbnails, matched by
        // R.id.save.
        saveButton.setOnClickListener(this);

        // Load the saved Bitmap
        Bitmap bitmap = Sticker_Text_Activity.resultBitmap;
        // If resultBitmap is still null, the image view is left empty.
        backgroundImage.setImageBitmap(bitmap);
    }

    /**
     * All lookups and listener registrations happen before any EffectApplier call, so every
     * thumbnail view exists when its preview is rendered.
     */
    private void initViews() {
       originalLayout=(LinearLayout) findViewById(R.id.ll_original);
        layout1=(LinearLayout) findViewById(R.id.ll_1);
        layout2=(LinearLayout) findViewById(R.id.ll_2);
        layout4=(LinearLayout) findViewById(R.id.ll_4);
        layout5=(LinearLayout) findViewById(R.id.ll_5);
        layout6=(LinearLayout) findViewById(R.id.ll_6);
        layout7=(LinearLayout) findViewById(R.id.ll_7);
        layout9=(LinearLayout) findViewById(R.id.ll_9);
        layout12=(LinearLayout) findViewById(R.id.ll_12);
        layout14=(LinearLayout) findViewById(R.id.ll_14);
        layout15=(LinearLayout) findViewById(R.id.ll_15);
        layout16=(LinearLayout) findViewById(R.id.ll_16);
        layout17=(LinearLayout) findViewById(R.id.ll_17);
        layout18=(LinearLayout) findViewById(R.id.ll_18);
        layout19=(LinearLayout) findViewById(R.id.ll_19);
        layout20=(LinearLayout) findViewById(R.id.ll_20);
        layout21=(LinearLayout) findViewById(R.id.ll_21);
        layout22=(LinearLayout) findViewById(R.id.ll_22);

        originalEffect = (ImageView) findViewById(R.id.ef_original);
        originalEffect.setOnClickListener(this);

        effect1 = (ImageView) findViewById(R.id.ef1);
        effect1.setOnClickListener(this);

        effect2 = (ImageView) findViewById(R.id.ef2);
        effect2.setOnClickListener(this);

        effect4 = (ImageView) findViewById(R.id.ef4);
        effect4.setOnClickListener(this);

        effect5 = (ImageView) findViewById(R.id.ef5);
        effect5.setOnClickListener(this);

        effect6 = (ImageView) findViewById(R.id.ef6);
        effect6.setOnClickListener(this);

        effect7 = (ImageView) findViewById(R.id.ef7);
        effect7.setOnClickListener(this);

        effect9 = (ImageView) findViewById(R.id.ef9);
        effect9.setOnClickListener(this);

        effect12 = (ImageView) findViewById(R.id.ef12);
        effect12.setOnClickListener(this);

        effect14 = (ImageView) findViewById(R.id.ef14);
        effect14.setOnClickListener(this);

        effect15 = (ImageView) findViewById(R.id.ef15);
        effect15.setOnClickListener(this);

        effect16 = (ImageView) findViewById(R.id.ef16);
        effect16.setOnClickListener(this);

        effect17 = (ImageView) findViewById(R.id.ef17);
        effect17.setOnClickListener(this);

        effect18 = (ImageView) findViewById(R.id.ef18);
        effect18.setOnClickListener(this);

        effect19 = (ImageView) findViewById(R.id.ef19);
        effect19.setOnClickListener(this);

        effect20 = (ImageView) findViewById(R.id.ef20);
        effect20.setOnClickListener(this);

        effect21 = (ImageView) findViewById(R.id.ef21);
        effect21.setOnClickListener(this);

        effect22 = (ImageView) findViewById(R.id.ef22);
        effect22.setOnClickListener(this);

        // Each thumbnail is rendered with the effect it stands for, through the same call that
        // onClick applies to backgroundImage, so the preview and the result come from one code
        // path.
        EffectApplier.applyOriginal(originalEffect);
        EffectApplier.applyEffect1(effect1);
        EffectApplier.applyEffect2(effect2);
        EffectApplier.applyEffect4(effect4);
        EffectApplier.applyEffect5(effect5);
        EffectApplier.applyEffect6(effect6);
        EffectApplier.applyEffect7(effect7);
        EffectApplier.applyEffect9(effect9);
        EffectApplier.applyEffect12(effect12);
        EffectApplier.applyEffect14(effect14);
        EffectApplier.applyEffect15(effect15);
        EffectApplier.applyEffect16(effect16);
        EffectApplier.applyEffect17(effect17);
        EffectApplier.applyEffect18(effect18);
        EffectApplier.applyEffect19(effect19);
        EffectApplier.applyEffect20(effect20);
        EffectApplier.applyEffect21(effect21);
        EffectApplier.applyEffect22(effect22);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad lifecycle is forwarded after the platform's own teardown.
        AdHelper.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    AdHelper.onResume(this);
    }

    /**
     * cachedBitmap is assigned before ShareActivity is started, and ShareActivity is launched for
     * a result with request code 111.
     */
    private void shareImage() {
        Log.v("TAG", "saveImageInCache is called");
        cachedBitmap = captureView(frameMain);
        Intent shareIntent = new Intent(this, ShareActivity.class);
        startActivityForResult(shareIntent, 111);
        // The ad hook runs after the share screen has been requested.
        AdHelper.onShareOpened();
    }

    /**
     * The view must already be laid out: Bitmap.createBitmap throws IllegalArgumentException for a
     * zero width or height. ARGB_8888 keeps an alpha channel, which trimTransparentBorders needs,
     * and costs 4 bytes per pixel, so a 1080x1080 frame takes about 4.7 MB before trimming.
     */
    private Bitmap captureView(View view) {
        // Create a Bitmap with the same dimensions as the view
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        // Create a Canvas with the Bitmap
        Canvas canvas = new Canvas(bitmap);

        // Draw the view onto the Canvas
        view.draw(canvas);

        // Trim transparent borders and return the cropped Bitmap
        return trimTransparentBorders(bitmap);
    }


    /**
     * Resets all eighteen rows, so the row highlighted by an earlier click does not stay marked.
     */
    private void clearLayoutBackgrounds() {
        originalLayout.setBackgroundDrawable(null);
        layout1.setBackgroundDrawable(null);
        layout2.setBackgroundDrawable(null);
        layout4.setBackgroundDrawable(null);
        layout5.setBackgroundDrawable(null);
        layout6.setBackgroundDrawable(null);
        layout7.setBackgroundDrawable(null);
        layout9.setBackgroundDrawable(null);
        layout12.setBackgroundDrawable(null);
        layout14.setBackgroundDrawable(null);
        layout15.setBackgroundDrawable(null);
        layout16.setBackgroundDrawable(null);
        layout17.setBackgroundDrawable(null);
        layout18.setBackgroundDrawable(null);
        layout19.setBackgroundDrawable(null);
        layout20.setBackgroundDrawable(null);
        layout21.setBackgroundDrawable(null);
        layout22.setBackgroundDrawable(null);
    }

    /**
     * Finds the bounding box of every pixel whose alpha is above zero by reading each pixel once,
     * which is width times height getPixel calls. For example, a 5x4 bitmap whose only visible
     * pixels are at (1,1) and (3,2) gives minX 1, maxX 3, minY 1, maxY 2, and it is cropped at
     * (1,1) to 3x2.
     */
    Bitmap trimTransparentBorders(Bitmap bitmap) {
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Colors are packed as ARGB ints with alpha in the top byte. The mask undoes sign
                // extension: 0x80FF0000 >> 24 is -128, and masking with 0xFF gives 128.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 0xFF;
                if (alpha > 0) { // Pixel is not fully transparent
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }

        // When no pixel is visible, maxX stays -1 while minX stays at the width, so this branch
        // returns null and the caller stores null.
        if (maxX < minX || maxY < minY) {
            return null; // Image is completely transparent
        } else {
            // The max coordinates are inclusive, hence the +1; a single visible pixel gives a 1x1
            // crop.
            return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
        }
    }

    /**
     * The order in each effect case matters: clearing after highlighting would remove the new
     * highlight. An id with no matching case is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ef_original:
                EffectApplier.applyOriginal(backgroundImage);
                clearLayoutBackgrounds();
                // R.drawable.aaa is the highlight background drawn behind the selected row.
                originalLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));

                break;
            case R.id.ef1:
                EffectApplier.applyEffect1(backgroundImage);
                clearLayoutBackgrounds();
                layout1.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef2:
                EffectApplier.applyEffect2(backgroundImage);
                clearLayoutBackgrounds();
                layout2.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef4:
                EffectApplier.applyEffect4(backgroundImage);
                clearLayoutBackgrounds();
                layout4.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef5:
                EffectApplier.applyEffect5(backgroundImage);
                clearLayoutBackgrounds();
                layout5.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef6:
                EffectApplier.applyEffect6(backgroundImage);
                clearLayoutBackgrounds();
                layout6.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef7:
                EffectApplier.applyEffect7(backgroundImage);
                clearLayoutBackgrounds();
                layout7.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef9:
                EffectApplier.applyEffect9(backgroundImage);
                clearLayoutBackgrounds();
                layout9.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef12:
                EffectApplier.applyEffect12(backgroundImage);
                clearLayoutBackgrounds();
                layout12.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef14:
                EffectApplier.applyEffect14(backgroundImage);
                clearLayoutBackgrounds();
                layout14.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef15:
                EffectApplier.applyEffect15(backgroundImage);
                clearLayoutBackgrounds();
                layout15.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef16:
                EffectApplier.applyEffect16(backgroundImage);
                clearLayoutBackgrounds();
                layout16.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef17:
                EffectApplier.applyEffect17(backgroundImage);
                clearLayoutBackgrounds();
                layout17.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef18:
                EffectApplier.applyEffect18(backgroundImage);
                clearLayoutBackgrounds();
                layout18.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef19:
                EffectApplier.applyEffect19(backgroundImage);
                clearLayoutBackgrounds();
                layout19.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef20:
                EffectApplier.applyEffect20(backgroundImage);
                clearLayoutBackgrounds();
                layout20.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef21:
                EffectApplier.applyEffect21(backgroundImage);
                clearLayoutBackgrounds();
                layout21.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef22:
                EffectApplier.applyEffect22(backgroundImage);
                clearLayoutBackgrounds();
                layout22.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;

            // Captures whatever effect was last applied; if no effect was chosen, the preview is
            // captured as onCreate left it.
            case R.id.save:
                shareImage();
                break;
        }
    }
}
