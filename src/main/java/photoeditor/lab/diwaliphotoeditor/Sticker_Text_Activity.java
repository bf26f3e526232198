/*
 * Lets the user decorate a snapshot bitmap with stickers and styled text, then hands the composed
 * image on to a filter screen. onCreate shows ImageEdit.frameSnapshot as a background inside
 * mainFrame. The sticker dialog and the text dialog each end by adding a StickerView to that frame
 * and to stickerViews, and setActiveSticker keeps currentSticker pointing at the one sticker in
 * edit mode. The text dialog styles an EditText's font, colours, shadow, opacity and background
 * through gallery and seek bar listeners that write shared fields. It then renders the text frame
 * to a bitmap and crops away transparent margins to make a sticker. Saving renders mainFrame into
 * the static resultBitmap and starts FilterActivity.
 */
package photoeditor.lab.diwaliphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import photoeditor.lab.diwaliphotoeditor.Activity.ImageEdit;
import photoeditor.lab.diwaliphotoeditor.adapter.ColorAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.ColorOptionAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.ColorResourceAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.ColorSwatchAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.FontAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.StickerAdapter;
import photoeditor.lab.diwaliphotoeditor.effects.TypefaceProvider;
import photoeditor.lab.diwaliphotoeditor.pelclass.AdHelper;
import photoeditor.lab.diwaliphotoeditor.touch.PhotoTouchListener;
import photoeditor.lab.diwaliphotoeditor.view.StickerView;

/**
 * Most view fields below are bound only when showTextDialog runs, and they are rebound on each
 * opening. The text-option listeners, hideOptionPanels and hideKeyboard therefore rely on that
 * dialog having been opened at least once.
 */
public class Sticker_Text_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the composed frame from saveAndOpenFilter. Being static, it outlives this activity
     * instance, and it is where the image is left for the next screen, since the Intent carries no
     * extras.
     */
    public static Bitmap resultBitmap;
    LinearLayout shaderTab;
    LinearLayout colorTab;
    LinearLayout keyboardTab;
    EditText editText;
    ListView fontListView;
    ArrayList<Typeface> typefaces;
    private SeekBar opacitySeekBar;
    SeekBar shadowSeekBar;
    /**
     * Last colour picked in the shadow gallery; it stays at its default of 0 until a swatch is
     * picked. The shadow seek bar reuses it, so changing the offset keeps the chosen colour.
     */
    int shadowColor;
    int textColor;
    /**
     * Remembered so the background switch can restore the last colour choice when toggled back on;
     * backgroundMode decides whether this or backgroundResource applies.
     */
    int backgroundColor;
    /**
     * Drawable id of the last picked text background, reapplied by the switch listener when
     * backgroundMode is 1.
     */
    int backgroundResource;
    private ColorSwatchAdapter shadowAdapter;
    private ColorAdapter backgroundColorAdapter;
    private ColorResourceAdapter backgroundResourceAdapter;
    /**
     * Shadow displacement in pixels, used for both x and y, equal to shadowSeekBar progress minus
     * 10, so it ranges from -10 to 10.
     */
    int shadowOffset;
    InputMethodManager inputMethodManager;
    private ImageView downArrow;
    private Switch backgroundSwitch;
    private ImageView textBackgroundIcon;
    private FrameLayout textFrame;
    ImageView colorBackgroundIcon;
    ImageView imageBackgroundIcon;
    ColorOptionAdapter textColorAdapter;
    private Gallery backgroundImageGallery;
    private Gallery backgroundColorGallery;
    private Gallery shadowColorGallery;
    private Gallery textColorGallery;
    private ImageView shaderButton;
    private LinearLayout fontPanel;
    private LinearLayout shaderPanel;
    private LinearLayout colorPanel;
    private LinearLayout fontTab;
    private LinearLayout saveTextLayout;
    ImageView saveButton;
    ImageView keyboardButton;
    ImageView colorButton;
    ImageView textButton;
    ImageView closeButton;
    TextView pickerText;
    private FrameLayout mainFrame;
    private StickerView currentSticker;
    private ImageView backgroundImage;
    private ImageView stickerImage;
    private LinearLayout stickerLayout;
    private Bitmap sourceBitmap;
    private LinearLayout textLayout;
    private StickerAdapter stickerAdapter;
    /**
     * Replaced by a new dialog on every showTextDialog call; the close and save listeners cancel
     * whichever instance is current.
     */
    Dialog textDialog;
    // 0 = solid colour background, 1 = drawable background
    private int backgroundMode = 0;
    /**
     * Drawable ids offered in the sticker grid; a grid position indexes straight into this list.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    ArrayList<Integer> backgroundIds = new ArrayList<>();
    /**
     * One list shared by the text colour, shadow colour and background colour galleries, so a
     * position i means the same value colors.get(i) in each of their listeners.
     */
    ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Stickers in the order they were added, with onTop moving one to the end. Adding and deleting
     * keep it in step with the StickerViews inside mainFrame.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.resume(Sticker_Text_Activity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHelper.destroy();
    }

    /**
     * One listener serves the three views registered in onCreate; any other id falls through the
     * switch and nothing happens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llsticker://for Sticker option
                showStickerDialog();
                break;
            case R.id.lltext://for Text Option
                showTextDialog(this);
                break;
            case R.id.save://for save bitmap with Filter Option
                // The active sticker leaves edit mode before the frame is drawn, so the captured
                // image shows it in its normal, non-edit state.
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                saveAndOpenFilter();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker__text_);
        // Reads the bitmap left in the static ImageEdit.frameSnapshot; this activity only displays
        // it as the background.
        sourceBitmap = ImageEdit.frameSnapshot;
        backgroundImage = (ImageView) findViewById(R.id.imgbg);
        stickerLayout = (LinearLayout) findViewById(R.id.llsticker);
        stickerLayout.setOnClickListener(this);
        textLayout = (LinearLayout) findViewById(R.id.lltext);
        textLayout.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.frame_main);
        // The field initializer already created a list; either way the list starts empty for this
        // instance.
        stickerViews = new ArrayList<>();
        // Must run before the sticker dialog is opened, since the grid adapter is built from
        // stickerIds. It is called only here, so the list is filled once per activity instance.
        loadStickerIds();
        stickerImage = (ImageView) findViewById(R.id.imagestic);
        backgroundImage.setImageBitmap(sourceBitmap);
        // Touches on stickerImage are handled by PhotoTouchListener, separately from the
        // StickerViews added later.
        stickerImage.setOnTouchListener(new PhotoTouchListener());
        // A tap on empty frame space takes the active sticker out of edit mode but leaves
        // currentSticker set.
        mainFrame.setOnClickListener(new FrameClickListener(Sticker_Text_Activity.this));

    }

    /**
     * Builds a new translucent, title-less dialog on every call. Picking a grid cell adds that
     * sticker and closes the dialog. The back view or a touch outside closes it without adding
     * anything.
     */
    public void showStickerDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        // Window features must be requested before setContentView, so this call stays above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_dialog);
        // A transparent window background lets the activity show through around the grid.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.back_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A fresh adapter per opening over the same stickerIds list, so grid position i maps to
        // stickerIds.get(i) in the click listener below.
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridStickerList);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                addSticker(Sticker_Text_Activity.this.stickerIds.get(i).intValue());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Appends 53 drawable ids, a1 through a53, in grid order. It does not clear the list first, so
     * it is meant to be called once, as onCreate does.
     */
    private void loadStickerIds() {
        stickerIds.add(Integer.valueOf(R.drawable.a1));
        stickerIds.add(Integer.valueOf(R.drawable.a2));
        stickerIds.add(Integer.valueOf(R.drawable.a3));
        stickerIds.add(Integer.valueOf(R.drawable.a4));
        stickerIds.add(Integer.valueOf(R.drawable.a5));
        stickerIds.add(Integer.valueOf(R.drawable.a6));
        stickerIds.add(Integer.valueOf(R.drawable.a7));
        stickerIds.add(Integer.valueOf(R.drawable.a8));
        stickerIds.add(Integer.valueOf(R.drawable.a9));
        stickerIds.add(Integer.valueOf(R.drawable.a10));
        stickerIds.add(Integer.valueOf(R.drawable.a11));
        stickerIds.add(Integer.valueOf(R.drawable.a12));
        stickerIds.add(Integer.valueOf(R.drawable.a13));
        stickerIds.add(Integer.valueOf(R.drawable.a14));
        stickerIds.add(Integer.valueOf(R.drawable.a15));
        stickerIds.add(Integer.valueOf(R.drawable.a16));
        stickerIds.add(Integer.valueOf(R.drawable.a17));
        stickerIds.add(Integer.valueOf(R.drawable.a18));
        stickerIds.add(Integer.valueOf(R.drawable.a19));
        stickerIds.add(Integer.valueOf(R.drawable.a20));
        stickerIds.add(Integer.valueOf(R.drawable.a21));
        stickerIds.add(Integer.valueOf(R.drawable.a22));
        stickerIds.add(Integer.valueOf(R.drawable.a23));
        stickerIds.add(Integer.valueOf(R.drawable.a24));
        stickerIds.add(Integer.valueOf(R.drawable.a25));
        stickerIds.add(Integer.valueOf(R.drawable.a26));
        stickerIds.add(Integer.valueOf(R.drawable.a27));
        stickerIds.add(Integer.valueOf(R.drawable.a28));
        stickerIds.add(Integer.valueOf(R.drawable.a29));
        stickerIds.add(Integer.valueOf(R.drawable.a30));
        stickerIds.add(Integer.valueOf(R.drawable.a31));
        stickerIds.add(Integer.valueOf(R.drawable.a32));
        stickerIds.add(Integer.valueOf(R.drawable.a33));
        stickerIds.add(Integer.valueOf(R.drawable.a34));
        stickerIds.add(Integer.valueOf(R.drawable.a35));
        stickerIds.add(Integer.valueOf(R.drawable.a36));
        stickerIds.add(Integer.valueOf(R.drawable.a37));
        stickerIds.add(Integer.valueOf(R.drawable.a38));
        stickerIds.add(Integer.valueOf(R.drawable.a39));
        stickerIds.add(Integer.valueOf(R.drawable.a40));
        stickerIds.add(Integer.valueOf(R.drawable.a41));
        stickerIds.add(Integer.valueOf(R.drawable.a42));
        stickerIds.add(Integer.valueOf(R.drawable.a43));
        stickerIds.add(Integer.valueOf(R.drawable.a44));
        stickerIds.add(Integer.valueOf(R.drawable.a45));
        stickerIds.add(Integer.valueOf(R.drawable.a46));
        stickerIds.add(Integer.valueOf(R.drawable.a47));
        stickerIds.add(Integer.valueOf(R.drawable.a48));
        stickerIds.add(Integer.valueOf(R.drawable.a49));
        stickerIds.add(Integer.valueOf(R.drawable.a50));
        stickerIds.add(Integer.valueOf(R.drawable.a51));
        stickerIds.add(Integer.valueOf(R.drawable.a52));
        stickerIds.add(Integer.valueOf(R.drawable.a53));
    }

    /**
     * Creates a StickerView showing drawable i and wires delete, edit and reorder callbacks that
     * update stickerViews and mainFrame. It then adds the sticker to the frame and makes it the
     * active sticker.
     */
    private void addSticker(int i) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(i);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            // Removes the sticker from both the tracking list and the frame so the two stay in
            // step.
            public void onDeleteClick() {
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);
            }

            // Moves edit mode from the previously active sticker to the one being edited, keeping
            // a single sticker in edit mode.
            public void onEdit(StickerView stickerView) {
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            // Moves the sticker to the end of stickerViews unless it is already last. Example:
            // with [A, B, C], onTop(A) removes index 0 and appends it, giving [B, C, A]; only the
            // list order is changed here.
            public void onTop(StickerView stickerView) {
                int indexOf = stickerViews.indexOf(stickerView);
                if (indexOf != stickerViews.size() - 1) {
                    stickerView = (StickerView) stickerViews.remove(indexOf);
                    stickerViews.add(stickerViews.size(), stickerView);
                }
            }
        });
        // Every sticker view covers the whole frame.
        mainFrame.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Appended after being added to the frame, so the newest sticker is both the last child
        // and the last list entry.
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one, if any, is switched off before the
     * new one is stored and switched on. currentSticker is null until the first sticker is added,
     * hence the check.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        currentSticker.setInEdit(true);
    }

    /**
     * Holds the activity explicitly and only clears edit mode on the current sticker.
     * currentSticker stays set, so a later setActiveSticker still switches it off before choosing
     * another.
     */
    class FrameClickListener implements View.OnClickListener {
        final Sticker_Text_Activity activity;

        FrameClickListener(Sticker_Text_Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (activity.currentSticker != null) {
                activity.currentSticker.setInEdit(false);
            }
        }
    }

    /**
     * The panels are looked up in showTextDialog, so this only works once the text dialog has been
     * opened.
     */
    private void hideOptionPanels() {
        colorPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        shaderPanel.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the list with eleven typefaces on each text dialog opening. Their order must match
     * the font list listener, where position i applies getFont(i+1).
     */
    private void initFonts() {
        typefaces = new ArrayList<>();
        typefaces.add(TypefaceProvider.getFont1(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont2(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont3(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont4(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont5(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont6(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont7(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont8(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont9(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont10(getApplicationContext()));
        typefaces.add(TypefaceProvider.getFont11(getApplicationContext()));
    }

    /**
     * Reads 180 integers from resources in this order: c1 to c50, c61 to c150, then c161 to c200.
     * Gallery positions index this order directly, so inserting an entry shifts every later
     * position.
     */
    private void loadColorValues() {
        // Cleared first, since showTextDialog refills this list on every opening.
        colors.clear();
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c1)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c2)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c3)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c4)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c5)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c6)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c7)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c8)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c9)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c10)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c11)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c12)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c13)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c14)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c15)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c16)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c17)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c18)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c19)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c20)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c21)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c22)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c23)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c24)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c25)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c26)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c27)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c28)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c29)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c30)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c31)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c32)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c33)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c34)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c35)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c36)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c37)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c38)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c39)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c40)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c41)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c42)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c43)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c44)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c45)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c46)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c47)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c48)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c49)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c50)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c61)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c62)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c63)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c64)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c65)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c66)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c67)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c68)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c69)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c70)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c71)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c72)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c73)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c74)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c75)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c76)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c77)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c78)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c79)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c80)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c81)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c82)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c83)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c84)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c85)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c86)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c87)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c88)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c89)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c90)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c91)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c92)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c93)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c94)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c95)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c96)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c97)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c98)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c99)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c100)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c101)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c102)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c103)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c104)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c105)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c106)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c107)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c108)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c109)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c110)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c111)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c112)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c113)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c114)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c115)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c116)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c117)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c118)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c119)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c120)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c121)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c122)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c123)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c124)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c125)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c126)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c127)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c128)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c129)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c130)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c131)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c132)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c133)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c134)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c135)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c136)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c137)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c138)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c139)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c140)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c141)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c142)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c143)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c144)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c145)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c146)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c147)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c148)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c149)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c150)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c161)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c162)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c163)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c164)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c165)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c166)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c167)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c168)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c169)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c170)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c171)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c172)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c173)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c174)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c175)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c176)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c177)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c178)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c179)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c180)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c181)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c182)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c183)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c184)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c185)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c186)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c187)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c188)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c189)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c190)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c191)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c192)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c193)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c194)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c195)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c196)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c197)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c198)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c199)));
        colors.add(Integer.valueOf(getResources().getInteger(R.integer.c200)));
    }

    /**
     * Creates a new dialog on every call, rebinds all text-editing fields to its views, and resets
     * the controls: shadow offset 0, opacity 100, transparent text background and backgroundMode
     * 0. Listeners write the shared style fields and restyle editText live. The save row turns the
     * styled text frame into a sticker. Fields such as textColor, shadowColor and backgroundColor
     * are not reset, so their values carry over from one opening to the next even though the views
     * are new.
     */
    private void showTextDialog(Context context) {

        textDialog = new Dialog(context, android.R.style.Theme_Translucent);

        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog);
        textDialog.setCancelable(true);
        keyboardTab = (LinearLayout) textDialog.findViewById(R.id.txkeybord);


        // Copies the current window attributes and changes only width and height, so the dialog
        // fills the screen while the other attributes stay as they were.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        editText = (EditText) textDialog.findViewById(R.id.etmain);
        // Together with the next call this leaves editText with a transparent background, and
        // backgroundMode restarts in colour mode for this opening.
        editText.setBackgroundResource(0);
        editText.setBackgroundColor(Color.TRANSPARENT);
        backgroundMode = 0;

        fontListView = (ListView) textDialog.findViewById(R.id.rvfontlist);
        fontPanel = (LinearLayout) textDialog.findViewById(R.id.llfont);
        colorPanel = (LinearLayout) textDialog.findViewById(R.id.llcolor);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        shaderPanel = (LinearLayout) textDialog.findViewById(R.id.llshader);
        fontTab = (LinearLayout) textDialog.findViewById(R.id.txfont);
        saveTextLayout = (LinearLayout) textDialog.findViewById(R.id.llsave);
        textButton = (ImageView) textDialog.findViewById(R.id.ivtext);
        keyboardButton = (ImageView) textDialog.findViewById(R.id.iv_keyboard);
        colorButton = (ImageView) textDialog.findViewById(R.id.iv_color);

        // Hides every option panel before toggling the keyboard, so no panel stays open while
        // typing.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideOptionPanels();
                // Toggling shows the keyboard when it is hidden and hides it when it is shown.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                editText.setTextIsSelectable(false);
            }
        });

        // Shows only the font panel and hides the keyboard so the list is not covered.
        textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideOptionPanels();
                fontPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                hideKeyboard(Sticker_Text_Activity.this);
            }
        });


        // Typefaces are rebuilt before the adapter is created, so the list and the click branches
        // agree on eleven entries.
        initFonts();
        fontListView.setAdapter(new FontAdapter(this, typefaces, "Font"));
        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i applies font i+1 to editText. Positions above 10 match no branch and
                // leave the typeface unchanged. Example: tapping the third row, position 2,
                // applies getFont3.
                if (i == 0) {
                    editText.setTypeface(TypefaceProvider.getFont1(Sticker_Text_Activity.this));
                } else if (i == 1) {
                    editText.setTypeface(TypefaceProvider.getFont2(Sticker_Text_Activity.this));
                } else if (i == 2) {
                    editText.setTypeface(TypefaceProvider.getFont3(Sticker_Text_Activity.this));
                } else if (i == 3) {
                    editText.setTypeface(TypefaceProvider.getFont4(Sticker_Text_Activity.this));
                } else if (i == 4) {
                    editText.setTypeface(TypefaceProvider.getFont5(Sticker_Text_Activity.this));
                } else if (i == 5) {
                    editText.setTypeface(TypefaceProvider.getFont6(Sticker_Text_Activity.this));
                } else if (i == 6) {
                    editText.setTypeface(TypefaceProvider.getFont7(Sticker_Text_Activity.this));
                } else if (i == 7) {
                    editText.setTypeface(TypefaceProvider.getFont8(Sticker_Text_Activity.this));
                } else if (i == 8) {
                    editText.setTypeface(TypefaceProvider.getFont9(Sticker_Text_Activity.this));
                } else if (i == 9) {
                    editText.setTypeface(TypefaceProvider.getFont10(Sticker_Text_Activity.this));
                } else if (i == 10) {
                    editText.setTypeface(TypefaceProvider.getFont11(Sticker_Text_Activity.this));
                }
            }
        });
        // Both lists are cleared before refilling, so the adapters created further down see each
        // entry exactly once on every opening.
        loadColorValues();
        loadBackgroundIds();


        shadowSeekBar = (SeekBar) textDialog.findViewById(R.id.seek_textshader);
        // The range is 0 to 20 with 10 as the midpoint, so offsets run symmetrically from -10 to
        // 10.
        shadowSeekBar.setMax(20);
        // Progress is set before the listener is attached, so no callback fires; shadowOffset is
        // set to 0 to match progress 10, also on a later opening.
        shadowSeekBar.setProgress(10);
        shadowOffset = 0;


        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Example: progress 15 gives offset 5, drawing the shadow 5 px right and 5 px down
                // with radius 5. Progress 3 gives -7, moving it up and left. The current
                // shadowColor is used, so an earlier colour pick is kept.
                shadowOffset = i - 10;
                editText.setShadowLayer(5, shadowOffset, shadowOffset, shadowColor);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        opacitySeekBar = (SeekBar) textDialog.findViewById(R.id.seek_textopacity);
        // Progress counts percent. Starting at 100 matches a fully opaque editText, and no
        // callback fires because the listener is attached afterwards.
        opacitySeekBar.setMax(100);
        opacitySeekBar.setProgress(100);


        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress 0 to 100 onto alpha 0.0 to 1.0 for the whole EditText view,
                // background included. Example: progress 40 gives alpha 0.4.
                editText.setAlpha((float) (0.01 * i));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        downArrow = (ImageView) textDialog.findViewById(R.id.down_arrow);


        textColorGallery = (Gallery) textDialog.findViewById(R.id.hlv_text_color);
        colorBackgroundIcon = (ImageView) textDialog.findViewById(R.id.iv1);
        imageBackgroundIcon = (ImageView) textDialog.findViewById(R.id.iv2);
        shadowColorGallery = (Gallery) textDialog.findViewById(R.id.hlv_text_shadow);

        backgroundColorGallery = (Gallery) textDialog.findViewById(R.id.hlv_text_color1);
        backgroundImageGallery = (Gallery) textDialog.findViewById(R.id.hlv_text_color2);
        backgroundSwitch = (Switch) textDialog.findViewById(R.id.switch_text_bg);

        textBackgroundIcon = (ImageView) textDialog.findViewById(R.id.text_bg);

        textFrame = (FrameLayout) textDialog.findViewById(R.id.text_frm);

        // Applies the initial background state from the switch state in the freshly inflated
        // layout, before the change listener below is attached.
        editText.setBackgroundResource(0);
        editText.setBackgroundColor(Color.TRANSPARENT);
        if (backgroundSwitch.isChecked()) {
            textBackgroundIcon.setVisibility(View.VISIBLE);
            if (backgroundMode == 1) {
                editText.setBackgroundResource(backgroundResource);
            } else {
                editText.setBackgroundColor(backgroundColor);
                textColorGallery.setVisibility(View.VISIBLE);
                backgroundColorGallery.setVisibility(View.VISIBLE);
                colorBackgroundIcon.setVisibility(View.VISIBLE);
                imageBackgroundIcon.setVisibility(View.VISIBLE);
            }
        } else {
            colorBackgroundIcon.setVisibility(View.GONE);
            imageBackgroundIcon.setVisibility(View.GONE);
            textBackgroundIcon.setVisibility(View.GONE);
            backgroundColorGallery.setVisibility(View.GONE);
            backgroundImageGallery.setVisibility(View.GONE);
            editText.setBackgroundResource(0);
            editText.setBackgroundColor(Color.TRANSPARENT);
        }
        // Turning the switch on shows both background galleries and their icons, then reapplies
        // the remembered background: a drawable when backgroundMode is 1, otherwise a colour.
        // Turning it off hides them and makes editText transparent again. The remembered values
        // are kept, so switching back on restores the last pick.
        backgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (backgroundSwitch.isChecked()) {
                    textBackgroundIcon.setVisibility(View.VISIBLE);
                    backgroundColorGallery.setVisibility(View.VISIBLE);
                    colorBackgroundIcon.setVisibility(View.VISIBLE);
                    imageBackgroundIcon.setVisibility(View.VISIBLE);
                    backgroundImageGallery.setVisibility(View.VISIBLE);
                    if (backgroundMode == 1) {
                        editText.setBackgroundResource(backgroundResource);
                    } else {
                        editText.setBackgroundColor(backgroundColor);
                    }
                } else {
                    textBackgroundIcon.setVisibility(View.GONE);
                    backgroundColorGallery.setVisibility(View.GONE);
                    backgroundImageGallery.setVisibility(View.GONE);
                    colorBackgroundIcon.setVisibility(View.GONE);
                    imageBackgroundIcon.setVisibility(View.GONE);
                    editText.setBackgroundResource(0);
                    editText.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // The three colour adapters share the colors list and the drawable adapter uses
        // backgroundIds, so a gallery position i maps to the same list index in the listeners
        // below.
        textColorAdapter = new ColorOptionAdapter(this, colors);
        shadowAdapter = new ColorSwatchAdapter(this, colors);
        backgroundColorAdapter = new ColorAdapter(this, colors);
        backgroundResourceAdapter = new ColorResourceAdapter(this, backgroundIds);
        textColorGallery.setAdapter(textColorAdapter);
        backgroundColorGallery.setAdapter(backgroundColorAdapter);
        backgroundImageGallery.setAdapter(backgroundResourceAdapter);
        shadowColorGallery.setAdapter(shadowAdapter);
        // Sets both textColor and shadowColor to the picked value and redraws the shadow with the
        // current offset and radius 5. The adapter is given the selected position and refreshed so
        // it can mark the swatch.
        shadowColorGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textColor = colors.get(i).intValue();
                shadowColor = colors.get(i).intValue();
                editText.setShadowLayer(5, shadowOffset, shadowOffset, colors.get(i).intValue());
                shadowAdapter.setSelectedPosition(i);
                shadowAdapter.notifyDataSetChanged();
            }
        });
        // A selection change applies the same state as a tap, except that the shadow radius is 3
        // instead of 5.
        shadowColorGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                textColor = colors.get(i).intValue();
                shadowColor = colors.get(i).intValue();
                editText.setShadowLayer(3, shadowOffset, shadowOffset, colors.get(i).intValue());
                shadowAdapter.setSelectedPosition(i);
                shadowAdapter.notifyDataSetChanged();
            }
        });
        // Picking a drawable applies it at once and sets backgroundMode to 1, so a later switch
        // toggle restores this drawable rather than a colour.
        backgroundImageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                editText.setBackgroundResource(backgroundIds.get(i).intValue());
                backgroundResourceAdapter.setSelectedPosition(i);
                backgroundResourceAdapter.notifyDataSetChanged();

                backgroundResource = backgroundIds.get(i).intValue();
                backgroundMode = 1;
            }
        });
        // Same effect as the tap listener above, for selection changes in the drawable gallery.
        backgroundImageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                editText.setBackgroundResource(backgroundIds.get(i).intValue());
                backgroundResourceAdapter.setSelectedPosition(i);
                backgroundResourceAdapter.notifyDataSetChanged();

                backgroundResource = backgroundIds.get(i).intValue();
                backgroundMode = 1;
            }
        });
        // Colour counterpart of the drawable pick: applies the colour, remembers it and sets
        // backgroundMode back to 0.
        backgroundColorGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                editText.setBackgroundColor(colors.get(i).intValue());
                backgroundColorAdapter.setSelectedPosition(i);
                backgroundColorAdapter.notifyDataSetChanged();

                backgroundColor = colors.get(i).intValue();
                backgroundMode = 0;
            }
        });
        backgroundColorGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                editText.setBackgroundColor(colors.get(i).intValue());
                backgroundColorAdapter.setSelectedPosition(i);
                backgroundColorAdapter.notifyDataSetChanged();
                backgroundMode = 0;
                backgroundColor = colors.get(i).intValue();
            }
        });
        // Colours both the typed text and the hint, so the placeholder shows the chosen colour
        // while the field is empty.
        textColorGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textColor = colors.get(i).intValue();

                editText.setTextColor(colors.get(i).intValue());
                editText.setHintTextColor(colors.get(i).intValue());
                textColorAdapter.setSelectedPosition(i);
                textColorAdapter.notifyDataSetChanged();
            }
        });
        textColorGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                textColor = colors.get(i).intValue();

                editText.setTextColor(colors.get(i).intValue());
                editText.setHintTextColor(colors.get(i).intValue());
                textColorAdapter.setSelectedPosition(i);
                textColorAdapter.notifyDataSetChanged();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        shaderTab = (LinearLayout) textDialog.findViewById(R.id.txshader);
        shaderButton = (ImageView) textDialog.findViewById(R.id.iv_shader);
        // Shows only the shader panel and hides the keyboard so the panel is not covered.
        shaderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideOptionPanels();
                shaderPanel.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                hideKeyboard(Sticker_Text_Activity.this);
            }
        });
        colorTab = (LinearLayout) textDialog.findViewById(R.id.txcolor);
        // Shows only the colour panel; hideOptionPanels has already closed the font and shader
        // panels.
        colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideOptionPanels();
                colorPanel.setVisibility(View.VISIBLE);
                hideKeyboard(Sticker_Text_Activity.this);
            }
        });
        closeButton = (ImageView) textDialog.findViewById(R.id.close);
        pickerText = (TextView) textDialog.findViewById(R.id.tvpicker);
        // The close and save listeners are attached after show; they only take effect on taps,
        // which can only come once the dialog is on screen.
        textDialog.show();
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Hides the keyboard only when the input method reports being active, then cancels
                // the dialog. The typed text is discarded and no sticker is added.
                if (inputMethodManager.isActive()) {
                    hideKeyboard(Sticker_Text_Activity.this);
                }
                textDialog.cancel();
            }
        });
        saveTextLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(Sticker_Text_Activity.this);
                // Only non-empty text becomes a sticker; an empty field shows a toast and leaves
                // the dialog open for more typing.
                if (editText != null && !editText.getText().toString().equals("")) {
                    textDialog.cancel();
                    // The cursor is hidden before rendering so the caret is not drawn into the
                    // bitmap.
                    editText.setCursorVisible(false);
                    // textFrame holds editText with its background, shadow and alpha, so all of
                    // them become part of the sticker image. The transparent margins around them
                    // are cut away before the sticker is created.
                    addTextSticker(cropToOpaqueBounds(renderViewToBitmap(textFrame)));
                } else {
                    Toast.makeText(Sticker_Text_Activity.this, "Please Add Text...",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Scans every pixel for non-zero alpha and tracks the smallest box around those pixels,
     * returning a new bitmap of that box, or null when every pixel is fully transparent. The scan
     * makes one getPixel call per pixel, so a 1080x1080 source means 1,166,400 calls.
     */
    Bitmap cropToOpaqueBounds(Bitmap source) {
        // Starts with an empty box: left and top beyond the image, right and bottom at -1, so the
        // first opaque pixel found sets all four.
        int left = source.getWidth(), top = source.getHeight(),
                right = -1, bottom = -1;
        int alpha;
        for (int y = 0; y<source.getHeight(); y++) {
            for (int x = 0; x<source.getWidth(); x++) {
                // The top byte of the ARGB int is alpha. The mask drops the sign bits that >>
                // copies in for alpha values of 128 and above. Example: 0x80FF0000 >> 24 gives
                // -128, and & 255 turns it into 128.
                alpha = (source.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                { if (x<left)
                   left = x;
                    if (x>right)
                        right = x;
                    if (y<top)
                        top = y;
                    if (y>bottom)
                        bottom = y;
                   }
            }
        }
        // If no opaque pixel was seen, right is still -1 and left is still the width, so this
        // catches the fully transparent case.
        if ((right < left) || (bottom < top))
            return null;
        // Width and height are inclusive spans. Example: opaque pixels only at (1,0) and (2,2) in
        // a 4x3 bitmap give left 1, right 2, top 0 and bottom 2, so the result is 2x3 starting at
        // (1,0).
        return Bitmap.createBitmap(source, left, top, (right - left + 1),
                (bottom - top + 1));
    }

    /**
     * Clears the list, then appends eleven drawable ids, bg1 to bg11, in gallery order.
     */
    private void loadBackgroundIds() {
        backgroundIds.clear();
        backgroundIds.add(Integer.valueOf(R.drawable.bg1));

        backgroundIds.add(Integer.valueOf(R.drawable.bg2));

        backgroundIds.add(Integer.valueOf(R.drawable.bg3));

        backgroundIds.add(Integer.valueOf(R.drawable.bg4));

        backgroundIds.add(Integer.valueOf(R.drawable.bg5));

        backgroundIds.add(Integer.valueOf(R.drawable.bg6));

        backgroundIds.add(Integer.valueOf(R.drawable.bg7));

        backgroundIds.add(Integer.valueOf(R.drawable.bg8));

        backgroundIds.add(Integer.valueOf(R.drawable.bg9));

        backgroundIds.add(Integer.valueOf(R.drawable.bg10));

        backgroundIds.add(Integer.valueOf(R.drawable.bg11));

    }

    /**
     * Same wiring as addSticker, but the sticker shows a ready-made bitmap instead of a drawable
     * id. The bitmap comes from the save row in the text dialog.
     */
    public void addTextSticker(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);
            }

            public void onEdit(StickerView stickerView) {
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            public void onTop(StickerView stickerView) {
                int indexOf = stickerViews.indexOf(stickerView);
                if (indexOf != stickerViews.size() - 1) {
                    stickerView = (StickerView) stickerViews.remove(indexOf);
                    stickerViews.add(stickerViews.size(), stickerView);
                }
            }
        });
        // Added without layout params, so FrameLayout's default params apply, and those fill the
        // frame in both directions.
        mainFrame.addView(stickerView);
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Hides the soft keyboard using editText's window token, so editText must already be bound by
     * showTextDialog.
     */
    public void hideKeyboard(Activity activity) {
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    /**
     * Captures mainFrame, with its background and every sticker, into the static resultBitmap
     * before starting FilterActivity with request code 111. The Intent carries no extras, so the
     * static field is where this method leaves the image.
     */
    private void saveAndOpenFilter() {
        Log.v("TAG", "saveImageInCache is called");
        resultBitmap = renderViewToBitmap(mainFrame);
        startActivityForResult(new Intent(Sticker_Text_Activity.this, FilterActivity.class), 111);
        AdHelper.onImageSaved();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, then crops transparent
     * margins; the result is null when no drawn pixel has alpha above 0. ARGB_8888 keeps a real
     * alpha channel, which the crop needs. The view must already be laid out, since
     * Bitmap.createBitmap rejects a width or height of 0.
     */
    private Bitmap renderViewToBitmap(View view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // trim fully transparent margins
        return cropToOpaqueBoundsOrNull(out);

    }

    /**
     * Same bounding-box scan and null rule as cropToOpaqueBounds, with the alpha byte masked by
     * 0xFF; renderViewToBitmap calls this one.
     */
    Bitmap cropToOpaqueBoundsOrNull(Bitmap src) {
        int left = src.getWidth(), top = src.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                if (((src.getPixel(x, y) >> 24) & 0xFF) > 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < left || bottom < top) return null;
        // Example: a fully opaque 200x100 render keeps left 0, top 0, right 199 and bottom 99, so
        // it comes back at 200x100.
        return Bitmap.createBitmap(src, left, top, right - left + 1, bottom - top + 1);
    }
}
