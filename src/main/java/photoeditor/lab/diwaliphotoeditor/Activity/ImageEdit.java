/*
 * Runs the photo editing screen. The user's photo sits in stickerImage over a swappable background
 * in backgroundImage, both inside canvasFrame, and image or text stickers are added on top as
 * StickerView children of that frame. The main buttons and every effect thumbnail route through
 * onClick, which can show the background or effect strip, open the sticker grid or text dialog,
 * filter both images at once, or snapshot the frame on save. Gallery picks, crops and the sticker
 * screen report back through onActivityResult by request code. Bitmaps pass between screens in
 * static fields.
 */
package photoeditor.lab.diwaliphotoeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import photoeditor.lab.diwaliphotoeditor.R;
import photoeditor.lab.diwaliphotoeditor.Sticker_Text_Activity;
import photoeditor.lab.diwaliphotoeditor.adapter.BackgroundAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.ColorAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.ColorOptionAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.ColorResourceAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.ColorSwatchAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.FontAdapter;
import photoeditor.lab.diwaliphotoeditor.adapter.StickerAdapter;
import photoeditor.lab.diwaliphotoeditor.effects.EffectApplier;
import photoeditor.lab.diwaliphotoeditor.effects.TypefaceProvider;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;
import photoeditor.lab.diwaliphotoeditor.pelclass.AdHelper;
import photoeditor.lab.diwaliphotoeditor.touch.PhotoTouchListener;
import photoeditor.lab.diwaliphotoeditor.view.HorizontalListView;
import photoeditor.lab.diwaliphotoeditor.view.StickerView;

/**
 * Implements OnClickListener itself, so every view wired with setOnClickListener(this) ends up in
 * the one onClick switch below, which tells them apart by view id.
 */
public class ImageEdit extends AppCompatActivity implements OnClickListener{

    /**
     * Cropped snapshot of canvasFrame, written only by openStickerEditor just before
     * Sticker_Text_Activity starts. It is held in a public static field rather than put in the
     * Intent.
     */
    public static Bitmap frameSnapshot;
    /**
     * Background picked from the gallery or returned by a crop. onActivityResult writes it in
     * cases 4 and 203 and shows it in cases 156 and 203. Being public static, it outlives this
     * activity and other classes can read or replace it.
     */
    public static Bitmap pickedBitmap;

    /**
     * Copied from ImageSelectionActivity.decodedBitmap in onCreate and shown in stickerImage. It
     * must be set before bindMainViews runs, because that method hands it to the image view.
     */
    private Bitmap defaultBitmap;
    /**
     * Uri of the last cropped image, set only in onActivityResult case 203 and then loaded into
     * pickedBitmap.
     */
    private Uri cropUri;

    /**
     * The sticker currently in edit mode. setActiveView sets it for each new sticker, so it is
     * non-null once any sticker exists. Tapping the bare canvas turns its edit mode off but keeps
     * the reference.
     */
    private StickerView selectedSticker;
    /**
     * Stickers in the order onTop leaves them, with the most recently raised one last. onCreate
     * replaces this list once, before any sticker can be added.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Image views that each effect case in onClick acts on. backgroundImage and stickerImage both
     * receive the chosen effect; the effect buttons are thumbnails bound in bindEffectViews.
     */
    private ImageView backButton, noneButton, galleryButton, backgroundImage, stickerImage, effectOriginalButton, effect1Button, effect2Button, effect4Button, effect5Button, effect6Button, effect7Button, effect9Button, effect12Button, effect14Button, effect15Button, effect16Button, effect17Button, effect18Button, effect19Button, effect20Button, effect21Button, effect22Button;
    ImageView saveButton;
    private LinearLayout backgroundsPanel, backgroundsButton, stickerButton, textButton, effectButton;
    /**
     * Containers behind the 18 effect thumbnails. After any effect tap, all of them are cleared
     * and only the chosen one gets drawable aaa as its background.
     */
    LinearLayout effectOriginalLayout, effectLayout1, effectLayout2, effectLayout4, effectLayout5, effectLayout6, effectLayout7, effectLayout9, effectLayout12, effectLayout14, effectLayout15, effectLayout16, effectLayout17, effectLayout18, effectLayout19, effectLayout20, effectLayout21, effectLayout22;
    private LinearLayout saveTextButton;
    /**
     * Holds the background, the photo and all stickers. Stickers are added as its children, and
     * captureView draws it when saving.
     */
    private FrameLayout canvasFrame;
    private HorizontalScrollView effectScroll;
    /**
     * Request code passed to requestPermissions when write storage permission is missing at save
     * time.
     */
    private int permissionRequestCode = 1;
    /**
     * Last background color and drawable id chosen in the text dialog. backgroundMode decides
     * which of the two the switch restores, and both survive between dialog openings.
     */
    int backgroundColor, backgroundDrawableId;
    EditText textInput;
    /**
     * The 180 colors loaded by fillTextColors. The text color, shadow and background color
     * galleries all index this one list, so a position means the same color in each of them.
     */
    ArrayList<Integer> colorValues = new ArrayList<>();
    /**
     * Drawable ids for the sticker grid, filled once by prepareStickers in onCreate. A tap at grid
     * position i adds the sticker stickerIds.get(i).
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    private StickerAdapter stickerAdapter;
    /**
     * Rebuilt on every loadTextDialog call. The dialog view fields below are rebound to the newest
     * instance each time.
     */
    Dialog textDialog;
    /**
     * shadowColor is used by both the shadow gallery and the shadow seek bar. It keeps the last
     * shadow pick across openings and starts as 0, which is Color.TRANSPARENT.
     */
    int tempColor,shadowColor;
    LinearLayout keyboardButton;
    ImageView keyboardIcon, closeButton;
    /**
     * Set in loadTextDialog. hideKeyboard and the dialog buttons depend on it, so they only work
     * once the dialog has been built.
     */
    InputMethodManager inputMethodManager;
    private LinearLayout colorLayout, shaderLayout;
    ImageView colorIcon,textIcon;
    TextView pickerText;
    /**
     * bg1 to bg11 from fillBackgroundIds. A tap at position i in the image background gallery
     * applies entry i.
     */
    ArrayList<Integer> backgroundDrawableIds = new ArrayList<>();
    /**
     * The 11 typefaces shown in the font list. Its click handler maps position i to the same
     * getFont call that loadFonts used for index i.
     */
    ArrayList<Typeface> fontList;
    private LinearLayout fontLayout;
    private LinearLayout fontButton;
    ListView fontListView;
    private FrameLayout textFrame;
    LinearLayout shaderButton;
    LinearLayout textColorButton;
    /**
     * Strip of background thumbnails from the assets folder bgs. onCreate gives it an adapter and
     * item listener, and the backgrounds button sets them again while the panel is GONE.
     */
    private HorizontalListView backgroundList;
    private BackgroundAdapter backgroundAdapter;
    /**
     * Asset-relative paths built by loadAssetList. BackgroundItemClickListener opens entry i for
     * list position i, so the adapter has to be built from this same list.
     */
    private ArrayList<String> assetPaths;
    private ImageView shaderIcon;

    /**
     * Replaces fontList with a fresh list of 11 typefaces, all loaded through the application
     * context. It runs on each text dialog opening, so the font adapter gets a new list every
     * time.
     */
    private void loadFonts() {
        fontList = new ArrayList<>();
        fontList.add(TypefaceProvider.getFont1(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont2(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont3(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont4(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont5(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont6(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont7(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont8(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont9(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont10(getApplicationContext()));
        fontList.add(TypefaceProvider.getFont11(getApplicationContext()));
    }

    /**
     * Builds a new full-screen text dialog and wires its font, color, shadow, opacity and
     * background tools to textInput. It then shows the dialog and stops focus from raising the
     * soft keyboard. Styling is applied live to textInput; saving draws textFrame to a bitmap and
     * adds it as a sticker. It is called for each tap on the text button, so nothing carries over
     * except values kept in fields, such as backgroundColor, backgroundDrawableId and shadowColor.
     */
    private void loadTextDialog(Context context) {
        this.textDialog = new Dialog(context, android.R.style.Theme_Translucent);
        // The feature must be requested before setContentView, which otherwise throws
        // AndroidRuntimeException.
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.textDialog.setContentView(R.layout.dialog);
        this.textDialog.setCancelable(true);
        this.keyboardButton = (LinearLayout) this.textDialog.findViewById(R.id.txkeybord);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = this.textDialog.getWindow();
        params.copyFrom(window.getAttributes());
        // The dialog window covers the full screen width and height.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        this.textInput = (EditText) this.textDialog.findViewById(R.id.etmain);
        // The background is cleared here and again after the remaining views are found, so the
        // field starts transparent before the switch state is applied.
        textInput.setBackgroundResource(0);
        this.textInput.setBackgroundColor(Color.TRANSPARENT);
        // Every opening of the text dialog starts in color mode. The switch will not bring back a
        // drawable from an earlier opening until backgroundImageGallery is used again.
        this.backgroundMode = 0;
        this.fontListView = (ListView) this.textDialog.findViewById(R.id.rvfontlist);
        this.fontLayout = (LinearLayout) this.textDialog.findViewById(R.id.llfont);
        this.colorLayout = (LinearLayout) this.textDialog.findViewById(R.id.llcolor);
        // The service is looked up again near the end of this method.
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.shaderLayout = (LinearLayout) this.textDialog.findViewById(R.id.llshader);
        this.fontButton = (LinearLayout) this.textDialog.findViewById(R.id.txfont);
        this.saveTextButton = (LinearLayout) this.textDialog.findViewById(R.id.llsave);
        this.textIcon = (ImageView) this.textDialog.findViewById(R.id.ivtext);
        this.keyboardIcon = (ImageView) this.textDialog.findViewById(R.id.iv_keyboard);
        this.colorIcon = (ImageView) this.textDialog.findViewById(R.id.iv_color);
        // Keyboard tool: hides the three tool panels and resets the icon tints, then asks for the
        // keyboard on the text field.
        this.keyboardButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ImageEdit.this.resetTextToolColors();
                // SHOW_FORCED asks for the keyboard even though focusing the field does not raise
                // it in this dialog.
                ImageEdit.this.inputMethodManager.showSoftInput(ImageEdit.this.textInput, InputMethodManager.SHOW_FORCED);
                ImageEdit.this.textInput.setTextIsSelectable(false);
            }
        });
        // Font tool: leaves only the font list visible and hides the keyboard.
        this.fontButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ImageEdit.this.resetTextToolColors();
                ImageEdit.this.fontLayout.setVisibility(View.VISIBLE);
                ImageEdit.this.colorLayout.setVisibility(View.GONE);
                ImageEdit.this.hideKeyboard(ImageEdit.this);
            }
        });
        // Fonts are loaded before the adapter is built, because FontAdapter receives fontList
        // itself.
        loadFonts();
        this.fontListView.setAdapter(new FontAdapter(this, this.fontList, "Font"));
        this.fontListView.setOnItemClickListener(new OnItemClickListener() {
            // Position i picks font i+1, in the same order loadFonts used; for example, position 3
            // calls getFont4. A position past 10 returns without changing the typeface. These
            // calls pass the activity, not the application context.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Typeface typeface;
                if (i == 0) {
                    typeface = TypefaceProvider.getFont1(ImageEdit.this);
                } else if (i == 1) {
                    typeface = TypefaceProvider.getFont2(ImageEdit.this);
                } else if (i == 2) {
                    typeface = TypefaceProvider.getFont3(ImageEdit.this);
                } else if (i == 3) {
                    typeface = TypefaceProvider.getFont4(ImageEdit.this);
                } else if (i == 4) {
                    typeface = TypefaceProvider.getFont5(ImageEdit.this);
                } else if (i == 5) {
                    typeface = TypefaceProvider.getFont6(ImageEdit.this);
                } else if (i == 6) {
                    typeface = TypefaceProvider.getFont7(ImageEdit.this);
                } else if (i == 7) {
                    typeface = TypefaceProvider.getFont8(ImageEdit.this);
                } else if (i == 8) {
                    typeface = TypefaceProvider.getFont9(ImageEdit.this);
                } else if (i == 9) {
                    typeface = TypefaceProvider.getFont10(ImageEdit.this);
                } else if (i != 10) {
                    return;
                } else {
                    typeface = TypefaceProvider.getFont11(ImageEdit.this);
                }
                ImageEdit.this.textInput.setTypeface(typeface);
            }
        });
        // Both lists are cleared and refilled on every opening, so reopening the dialog does not
        // duplicate gallery entries. They must be filled before the adapters further down are
        // built on them.
        fillTextColors();
        fillBackgroundIds();
        this.shadowSeekBar = (SeekBar) this.textDialog.findViewById(R.id.seek_textshader);
        this.shadowSeekBar.setMax(20);
        // The listener is attached after this call, so the initial progress does not fire it.
        // shadowOffset is set to 0 to match progress 10, also on a later opening.
        this.shadowSeekBar.setProgress(10);
        this.shadowOffset = 0;
        this.shadowSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress 0 to 20 maps to an offset of -10 to +10, the same for x and y. For
                // example, progress 15 gives offset 5: a shadow 5 pixels right and down with blur
                // radius 5. Progress 10 puts the shadow directly under the text.
                ImageEdit.this.shadowOffset = i - 10;
                ImageEdit.this.textInput.setShadowLayer(5.0f, ImageEdit.this.shadowOffset, ImageEdit.this.shadowOffset, ImageEdit.this.shadowColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.opacitySeekBar = (SeekBar) this.textDialog.findViewById(R.id.seek_textopacity);
        this.opacitySeekBar.setMax(100);
        // Starts fully opaque on each opening. The listener is attached afterwards, so no callback
        // runs for this initial value.
        this.opacitySeekBar.setProgress(100);
        this.opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress 0 to 100 becomes a view alpha of 0.0 to 1.0; 40 gives 0.4. It fades the
                // whole EditText, background and shadow included, and the save step captures it
                // that way.
                ImageEdit.this.textInput.setAlpha((float) (i * 0.01d));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.downArrow = (ImageView) this.textDialog.findViewById(R.id.down_arrow);
        this.textColorGallery = (Gallery) this.textDialog.findViewById(R.id.hlv_text_color);
        this.leftIcon = (ImageView) this.textDialog.findViewById(R.id.iv1);
        this.rightIcon = (ImageView) this.textDialog.findViewById(R.id.iv2);
        this.shadowGallery = (Gallery) this.textDialog.findViewById(R.id.hlv_text_shadow);
        this.backgroundColorGallery = (Gallery) this.textDialog.findViewById(R.id.hlv_text_color1);
        this.backgroundImageGallery = (Gallery) this.textDialog.findViewById(R.id.hlv_text_color2);
        this.backgroundSwitch = (Switch) this.textDialog.findViewById(R.id.switch_text_bg);
        this.backgroundCheckIcon = (ImageView) this.textDialog.findViewById(R.id.text_bg);
        this.textFrame = (FrameLayout) this.textDialog.findViewById(R.id.text_frm);
        this.textInput.setBackgroundResource(0);
        this.textInput.setBackgroundColor(Color.TRANSPARENT);
        // Applies the switch state the new layout starts with. backgroundMode was just reset to 0,
        // so only the color branch can run here.
        if (this.backgroundSwitch.isChecked()) {
            this.backgroundCheckIcon.setVisibility(View.VISIBLE);
            if (this.backgroundMode == 1) {
                this.textInput.setBackgroundResource(this.backgroundDrawableId);
            } else {
                this.textInput.setBackgroundColor(this.backgroundColor);
                // Only this initial path also shows the text color gallery. The switch listener
                // below leaves that gallery as it is.
                this.textColorGallery.setVisibility(View.VISIBLE);
                this.backgroundColorGallery.setVisibility(View.VISIBLE);
                this.leftIcon.setVisibility(View.VISIBLE);
                this.rightIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // With the switch off, every background picker and both arrow icons are hidden, and
            // the field has no background at all.
            this.leftIcon.setVisibility(View.GONE);
            this.rightIcon.setVisibility(View.GONE);
            this.backgroundCheckIcon.setVisibility(View.GONE);
            this.backgroundColorGallery.setVisibility(View.GONE);
            this.backgroundImageGallery.setVisibility(View.GONE);
            this.textInput.setBackgroundResource(0);
            this.textInput.setBackgroundColor(Color.TRANSPARENT);
        }
        this.backgroundSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Reads isChecked again instead of using the z argument; inside this callback both
                // already hold the new state.
                if (ImageEdit.this.backgroundSwitch.isChecked()) {
                    ImageEdit.this.backgroundCheckIcon.setVisibility(View.VISIBLE);
                    ImageEdit.this.backgroundColorGallery.setVisibility(View.VISIBLE);
                    ImageEdit.this.leftIcon.setVisibility(View.VISIBLE);
                    ImageEdit.this.rightIcon.setVisibility(View.VISIBLE);
                    ImageEdit.this.backgroundImageGallery.setVisibility(View.VISIBLE);
                    // backgroundMode decides which remembered choice comes back when the switch is
                    // turned on again. 1 restores backgroundDrawableId from backgroundImageGallery;
                    // 0 restores backgroundColor from backgroundColorGallery.
                    if (ImageEdit.this.backgroundMode == 1) {
                        ImageEdit.this.textInput.setBackgroundResource(ImageEdit.this.backgroundDrawableId);
                    } else {
                        ImageEdit.this.textInput.setBackgroundColor(ImageEdit.this.backgroundColor);
                    }
                } else {
                    // Turning the switch off only clears the view's background. backgroundColor,
                    // backgroundDrawableId and backgroundMode are kept, so turning it back on
                    // restores the last choice.
                    ImageEdit.this.backgroundCheckIcon.setVisibility(View.GONE);
                    ImageEdit.this.backgroundColorGallery.setVisibility(View.GONE);
                    ImageEdit.this.backgroundImageGallery.setVisibility(View.GONE);
                    ImageEdit.this.leftIcon.setVisibility(View.GONE);
                    ImageEdit.this.rightIcon.setVisibility(View.GONE);
                    ImageEdit.this.textInput.setBackgroundResource(0);
                    ImageEdit.this.textInput.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // The three color adapters share colorValues, so a position means the same color in each
        // of them. Only the image background adapter uses backgroundDrawableIds.
        this.textColorGalleryAdapter = new ColorOptionAdapter(this, this.colorValues);
        this.shadowAdapter = new ColorSwatchAdapter(this, this.colorValues);
        this.colorAdapter = new ColorAdapter(this, this.colorValues);
        this.backgroundSwatchAdapter = new ColorResourceAdapter(this, this.backgroundDrawableIds);
        this.textColorGallery.setAdapter(this.textColorGalleryAdapter);
        this.backgroundColorGallery.setAdapter(this.colorAdapter);
        this.backgroundImageGallery.setAdapter(this.backgroundSwatchAdapter);
        this.shadowGallery.setAdapter(this.shadowAdapter);
        // A tap stores shadowColor, so later seek bar moves keep this color. It then redraws the
        // shadow at the current offset with radius 5 and marks the swatch as selected.
        this.shadowGallery.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.tempColor = ImageEdit.this.colorValues.get(i).intValue();
                ImageEdit.this.shadowColor = ImageEdit.this.colorValues.get(i).intValue();
                ImageEdit.this.textInput.setShadowLayer(5.0f, ImageEdit.this.shadowOffset, ImageEdit.this.shadowOffset, ImageEdit.this.colorValues.get(i).intValue());
                ImageEdit.this.shadowAdapter.setSelectedPosition(i);
                ImageEdit.this.shadowAdapter.notifyDataSetChanged();
            }
        });
        // Gallery also reports the centered item while it is being scrolled. This path does the
        // same as a tap but draws the shadow with radius 3, until the seek bar or a tap redraws it
        // with radius 5.
        this.shadowGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.tempColor = ImageEdit.this.colorValues.get(i).intValue();
                ImageEdit.this.shadowColor = ImageEdit.this.colorValues.get(i).intValue();
                ImageEdit.this.textInput.setShadowLayer(3.0f, ImageEdit.this.shadowOffset, ImageEdit.this.shadowOffset, ImageEdit.this.colorValues.get(i).intValue());
                ImageEdit.this.shadowAdapter.setSelectedPosition(i);
                ImageEdit.this.shadowAdapter.notifyDataSetChanged();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A tap on an image background applies it at once and records it with backgroundMode 1, so
        // turning the switch off and on brings back this drawable.
        this.backgroundImageGallery.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.textInput.setBackgroundResource(ImageEdit.this.backgroundDrawableIds.get(i).intValue());
                ImageEdit.this.backgroundSwatchAdapter.setSelectedPosition(i);
                ImageEdit.this.backgroundSwatchAdapter.notifyDataSetChanged();
                ImageEdit.this.backgroundDrawableId = ImageEdit.this.backgroundDrawableIds.get(i).intValue();
                ImageEdit.this.backgroundMode = 1;
            }
        });
        // Scrolling to an image background has the same effect as tapping it, including setting
        // backgroundMode to 1.
        this.backgroundImageGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.textInput.setBackgroundResource(ImageEdit.this.backgroundDrawableIds.get(i).intValue());
                ImageEdit.this.backgroundSwatchAdapter.setSelectedPosition(i);
                ImageEdit.this.backgroundSwatchAdapter.notifyDataSetChanged();
                ImageEdit.this.backgroundDrawableId = ImageEdit.this.backgroundDrawableIds.get(i).intValue();
                ImageEdit.this.backgroundMode = 1;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A tap on a color background applies it and records it with backgroundMode 0, so the
        // switch restores this color rather than an earlier drawable.
        this.backgroundColorGallery.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.textInput.setBackgroundColor(ImageEdit.this.colorValues.get(i).intValue());
                ImageEdit.this.colorAdapter.setSelectedPosition(i);
                ImageEdit.this.colorAdapter.notifyDataSetChanged();
                ImageEdit.this.backgroundColor = ImageEdit.this.colorValues.get(i).intValue();
                ImageEdit.this.backgroundMode = 0;
            }
        });
        // Scrolling through the color gallery applies and records each centered color, just as a
        // tap does.
        this.backgroundColorGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.textInput.setBackgroundColor(ImageEdit.this.colorValues.get(i).intValue());
                ImageEdit.this.colorAdapter.setSelectedPosition(i);
                ImageEdit.this.colorAdapter.notifyDataSetChanged();
                ImageEdit.this.backgroundMode = 0;
                ImageEdit.this.backgroundColor = ImageEdit.this.colorValues.get(i).intValue();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Text and hint get the same color, so the hint shows the chosen color even while the
        // field is empty.
        this.textColorGallery.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.tempColor = ImageEdit.this.colorValues.get(i).intValue();
                ImageEdit.this.textInput.setTextColor(ImageEdit.this.colorValues.get(i).intValue());
                ImageEdit.this.textInput.setHintTextColor(ImageEdit.this.colorValues.get(i).intValue());
                ImageEdit.this.textColorGalleryAdapter.setSelectedPosition(i);
                ImageEdit.this.textColorGalleryAdapter.notifyDataSetChanged();
            }
        });
        this.textColorGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.tempColor = ImageEdit.this.colorValues.get(i).intValue();
                ImageEdit.this.textInput.setTextColor(ImageEdit.this.colorValues.get(i).intValue());
                ImageEdit.this.textInput.setHintTextColor(ImageEdit.this.colorValues.get(i).intValue());
                ImageEdit.this.textColorGalleryAdapter.setSelectedPosition(i);
                ImageEdit.this.textColorGalleryAdapter.notifyDataSetChanged();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.shaderButton = (LinearLayout) this.textDialog.findViewById(R.id.txshader);
        this.shaderIcon = (ImageView) this.textDialog.findViewById(R.id.iv_shader);
        // Shader tool: leaves only the shader panel visible and hides the keyboard.
        this.shaderButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ImageEdit.this.resetTextToolColors();
                ImageEdit.this.shaderLayout.setVisibility(View.VISIBLE);
                ImageEdit.this.fontLayout.setVisibility(View.GONE);
                ImageEdit.this.hideKeyboard(ImageEdit.this);
            }
        });
        this.textColorButton = (LinearLayout) this.textDialog.findViewById(R.id.txcolor);
        // Color tool: leaves only the color panel visible and hides the keyboard.
        this.textColorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ImageEdit.this.resetTextToolColors();
                ImageEdit.this.colorLayout.setVisibility(View.VISIBLE);
                ImageEdit.this.hideKeyboard(ImageEdit.this);
            }
        });
        this.closeButton = (ImageView) this.textDialog.findViewById(R.id.close);
        this.pickerText = (TextView) this.textDialog.findViewById(R.id.tvpicker);
        // The dialog is shown before the close and save buttons get listeners. No tap can be
        // handled before this method returns, so both are wired by then.
        this.textDialog.show();
        this.closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Hides the keyboard only if the input method reports it is active, then cancels
                // the dialog. The typed text goes with the dialog, since the next opening builds a
                // new one.
                if (ImageEdit.this.inputMethodManager.isActive()) {
                    ImageEdit.this.hideKeyboard(ImageEdit.this);
                }
                ImageEdit.this.textDialog.cancel();
            }
        });
        this.saveTextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ImageEdit.this.hideKeyboard(ImageEdit.this);
                // Empty text keeps the dialog open and shows a toast. Otherwise the dialog closes
                // and the cursor is hidden, so the caret is not drawn into the bitmap. textFrame
                // is then drawn, cropped to its visible pixels, cropped again by
                // trimTransparentEdges, and added to the canvas as a sticker.
                if (ImageEdit.this.textInput != null && !ImageEdit.this.textInput.getText().toString().equals("")) {
                    ImageEdit.this.textDialog.cancel();
                    ImageEdit.this.textInput.setCursorVisible(false);
                    ImageEdit.this.addTextSticker(ImageEdit.this.trimTransparentEdges(ImageEdit.this.captureView(ImageEdit.this.textFrame)));
                } else {
                    Toast.makeText(ImageEdit.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard starts hidden. Together with setShowSoftInputOnFocus(false) and input type
        // TYPE_NULL, this stops focus on the field from raising it; only the keyboard button asks
        // for it.
        this.inputMethodManager.hideSoftInputFromWindow(this.textInput.getWindowToken(), 0);
        // setShowSoftInputOnFocus exists only from API 21, hence the version check. On older
        // devices the TYPE_NULL input type on the next line is what stops the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.textInput.setShowSoftInputOnFocus(false);
        }
        this.textInput.setInputType(InputType.TYPE_NULL);
    }

    private int backgroundMode = 0; // 0 - color 1 - drawable id
    SeekBar shadowSeekBar;
    private SeekBar opacitySeekBar;
    int shadowOffset;
    private ImageView downArrow;
    ImageView rightIcon, leftIcon;
    /**
     * Gallery widgets inside the text dialog, rebound on each opening: text color, shadow color,
     * background color and background image.
     */
    private Gallery textColorGallery,shadowGallery, backgroundColorGallery,backgroundImageGallery;

    /**
     * Adapters rebuilt with the dialog. Their setSelectedPosition calls mark the chosen swatch,
     * followed by notifyDataSetChanged to redraw it.
     */
    ColorOptionAdapter textColorGalleryAdapter;
    private Switch backgroundSwitch;
    private ColorSwatchAdapter shadowAdapter;
    private ColorAdapter colorAdapter;
    private ColorResourceAdapter backgroundSwatchAdapter;
    private ImageView backgroundCheckIcon;

    /**
     * Clears and refills backgroundDrawableIds with bg1 to bg11 in order, so gallery position 0 is
     * bg1 and position 10 is bg11.
     */
    private void fillBackgroundIds() {
        this.backgroundDrawableIds.clear();
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg1));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg2));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg3));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg4));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg5));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg6));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg7));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg8));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg9));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg10));
        this.backgroundDrawableIds.add(Integer.valueOf(R.drawable.bg11));
    }

    /**
     * Creates an image sticker from a drawable id and attaches it full size to canvasFrame, above
     * every earlier child. It appends the sticker to stickerViews and makes it the one in edit
     * mode. The sticker's listener keeps stickerViews and canvasFrame in step on delete and moves
     * edit mode between stickers.
     */
    private void addStickerView(int resId) {
        final  StickerView sticker = new StickerView(this);
        sticker.setImageResource(resId);
        sticker.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onTop(StickerView view) {
                // Moves the sticker to the end of stickerViews: [A, B, C] with A raised becomes
                // [B, C, A]. Only the list changes here; the child order in canvasFrame is
                // untouched. A sticker that is already last returns early.
                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                stickerViews.add(stickerViews.remove(currentIndex));
            }

            @Override
            public void onDeleteClick() {
                // Uses the captured sticker, not an argument, and removes it from both the list
                // and the frame.
                stickerViews.remove(sticker);
                canvasFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView view) {
                // Moves edit mode from the current sticker to the touched one, so only one sticker
                // is in edit mode at a time.
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
            }
        });
        // Added after all existing children, so it is drawn over the photo and any earlier
        // stickers.
        canvasFrame.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        setActiveView(sticker);
    }

    /**
     * Clears colorValues and loads 180 color integers from resources: c1 to c50, c61 to c150 and
     * c161 to c200, in that order. Gallery positions follow this order, so position 49 is c50,
     * position 50 is c61 and position 140 is c161.
     */
    private void fillTextColors() {
        colorValues.clear();
        colorValues.add(getResources().getInteger(R.integer.c1));
        colorValues.add(getResources().getInteger(R.integer.c2));
        colorValues.add(getResources().getInteger(R.integer.c3));
        colorValues.add(getResources().getInteger(R.integer.c4));
        colorValues.add(getResources().getInteger(R.integer.c5));
        colorValues.add(getResources().getInteger(R.integer.c6));
        colorValues.add(getResources().getInteger(R.integer.c7));
        colorValues.add(getResources().getInteger(R.integer.c8));
        colorValues.add(getResources().getInteger(R.integer.c9));
        colorValues.add(getResources().getInteger(R.integer.c10));
        colorValues.add(getResources().getInteger(R.integer.c11));
        colorValues.add(getResources().getInteger(R.integer.c12));
        colorValues.add(getResources().getInteger(R.integer.c13));
        colorValues.add(getResources().getInteger(R.integer.c14));
        colorValues.add(getResources().getInteger(R.integer.c15));
        colorValues.add(getResources().getInteger(R.integer.c16));
        colorValues.add(getResources().getInteger(R.integer.c17));
        colorValues.add(getResources().getInteger(R.integer.c18));
        colorValues.add(getResources().getInteger(R.integer.c19));
        colorValues.add(getResources().getInteger(R.integer.c20));
        colorValues.add(getResources().getInteger(R.integer.c21));
        colorValues.add(getResources().getInteger(R.integer.c22));
        colorValues.add(getResources().getInteger(R.integer.c23));
        colorValues.add(getResources().getInteger(R.integer.c24));
        colorValues.add(getResources().getInteger(R.integer.c25));
        colorValues.add(getResources().getInteger(R.integer.c26));
        colorValues.add(getResources().getInteger(R.integer.c27));
        colorValues.add(getResources().getInteger(R.integer.c28));
        colorValues.add(getResources().getInteger(R.integer.c29));
        colorValues.add(getResources().getInteger(R.integer.c30));
        colorValues.add(getResources().getInteger(R.integer.c31));
        colorValues.add(getResources().getInteger(R.integer.c32));
        colorValues.add(getResources().getInteger(R.integer.c33));
        colorValues.add(getResources().getInteger(R.integer.c34));
        colorValues.add(getResources().getInteger(R.integer.c35));
        colorValues.add(getResources().getInteger(R.integer.c36));
        colorValues.add(getResources().getInteger(R.integer.c37));
        colorValues.add(getResources().getInteger(R.integer.c38));
        colorValues.add(getResources().getInteger(R.integer.c39));
        colorValues.add(getResources().getInteger(R.integer.c40));
        colorValues.add(getResources().getInteger(R.integer.c41));
        colorValues.add(getResources().getInteger(R.integer.c42));
        colorValues.add(getResources().getInteger(R.integer.c43));
        colorValues.add(getResources().getInteger(R.integer.c44));
        colorValues.add(getResources().getInteger(R.integer.c45));
        colorValues.add(getResources().getInteger(R.integer.c46));
        colorValues.add(getResources().getInteger(R.integer.c47));
        colorValues.add(getResources().getInteger(R.integer.c48));
        colorValues.add(getResources().getInteger(R.integer.c49));
        colorValues.add(getResources().getInteger(R.integer.c50));
        colorValues.add(getResources().getInteger(R.integer.c61));
        colorValues.add(getResources().getInteger(R.integer.c62));
        colorValues.add(getResources().getInteger(R.integer.c63));
        colorValues.add(getResources().getInteger(R.integer.c64));
        colorValues.add(getResources().getInteger(R.integer.c65));
        colorValues.add(getResources().getInteger(R.integer.c66));
        colorValues.add(getResources().getInteger(R.integer.c67));
        colorValues.add(getResources().getInteger(R.integer.c68));
        colorValues.add(getResources().getInteger(R.integer.c69));
        colorValues.add(getResources().getInteger(R.integer.c70));
        colorValues.add(getResources().getInteger(R.integer.c71));
        colorValues.add(getResources().getInteger(R.integer.c72));
        colorValues.add(getResources().getInteger(R.integer.c73));
        colorValues.add(getResources().getInteger(R.integer.c74));
        colorValues.add(getResources().getInteger(R.integer.c75));
        colorValues.add(getResources().getInteger(R.integer.c76));
        colorValues.add(getResources().getInteger(R.integer.c77));
        colorValues.add(getResources().getInteger(R.integer.c78));
        colorValues.add(getResources().getInteger(R.integer.c79));
        colorValues.add(getResources().getInteger(R.integer.c80));
        colorValues.add(getResources().getInteger(R.integer.c81));
        colorValues.add(getResources().getInteger(R.integer.c82));
        colorValues.add(getResources().getInteger(R.integer.c83));
        colorValues.add(getResources().getInteger(R.integer.c84));
        colorValues.add(getResources().getInteger(R.integer.c85));
        colorValues.add(getResources().getInteger(R.integer.c86));
        colorValues.add(getResources().getInteger(R.integer.c87));
        colorValues.add(getResources().getInteger(R.integer.c88));
        colorValues.add(getResources().getInteger(R.integer.c89));
        colorValues.add(getResources().getInteger(R.integer.c90));
        colorValues.add(getResources().getInteger(R.integer.c91));
        colorValues.add(getResources().getInteger(R.integer.c92));
        colorValues.add(getResources().getInteger(R.integer.c93));
        colorValues.add(getResources().getInteger(R.integer.c94));
        colorValues.add(getResources().getInteger(R.integer.c95));
        colorValues.add(getResources().getInteger(R.integer.c96));
        colorValues.add(getResources().getInteger(R.integer.c97));
        colorValues.add(getResources().getInteger(R.integer.c98));
        colorValues.add(getResources().getInteger(R.integer.c99));
        colorValues.add(getResources().getInteger(R.integer.c100));
        colorValues.add(getResources().getInteger(R.integer.c101));
        colorValues.add(getResources().getInteger(R.integer.c102));
        colorValues.add(getResources().getInteger(R.integer.c103));
        colorValues.add(getResources().getInteger(R.integer.c104));
        colorValues.add(getResources().getInteger(R.integer.c105));
        colorValues.add(getResources().getInteger(R.integer.c106));
        colorValues.add(getResources().getInteger(R.integer.c107));
        colorValues.add(getResources().getInteger(R.integer.c108));
        colorValues.add(getResources().getInteger(R.integer.c109));
        colorValues.add(getResources().getInteger(R.integer.c110));
        colorValues.add(getResources().getInteger(R.integer.c111));
        colorValues.add(getResources().getInteger(R.integer.c112));
        colorValues.add(getResources().getInteger(R.integer.c113));
        colorValues.add(getResources().getInteger(R.integer.c114));
        colorValues.add(getResources().getInteger(R.integer.c115));
        colorValues.add(getResources().getInteger(R.integer.c116));
        colorValues.add(getResources().getInteger(R.integer.c117));
        colorValues.add(getResources().getInteger(R.integer.c118));
        colorValues.add(getResources().getInteger(R.integer.c119));
        colorValues.add(getResources().getInteger(R.integer.c120));
        colorValues.add(getResources().getInteger(R.integer.c121));
        colorValues.add(getResources().getInteger(R.integer.c122));
        colorValues.add(getResources().getInteger(R.integer.c123));
        colorValues.add(getResources().getInteger(R.integer.c124));
        colorValues.add(getResources().getInteger(R.integer.c125));
        colorValues.add(getResources().getInteger(R.integer.c126));
        colorValues.add(getResources().getInteger(R.integer.c127));
        colorValues.add(getResources().getInteger(R.integer.c128));
        colorValues.add(getResources().getInteger(R.integer.c129));
        colorValues.add(getResources().getInteger(R.integer.c130));
        colorValues.add(getResources().getInteger(R.integer.c131));
        colorValues.add(getResources().getInteger(R.integer.c132));
        colorValues.add(getResources().getInteger(R.integer.c133));
        colorValues.add(getResources().getInteger(R.integer.c134));
        colorValues.add(getResources().getInteger(R.integer.c135));
        colorValues.add(getResources().getInteger(R.integer.c136));
        colorValues.add(getResources().getInteger(R.integer.c137));
        colorValues.add(getResources().getInteger(R.integer.c138));
        colorValues.add(getResources().getInteger(R.integer.c139));
        colorValues.add(getResources().getInteger(R.integer.c140));
        colorValues.add(getResources().getInteger(R.integer.c141));
        colorValues.add(getResources().getInteger(R.integer.c142));
        colorValues.add(getResources().getInteger(R.integer.c143));
        colorValues.add(getResources().getInteger(R.integer.c144));
        colorValues.add(getResources().getInteger(R.integer.c145));
        colorValues.add(getResources().getInteger(R.integer.c146));
        colorValues.add(getResources().getInteger(R.integer.c147));
        colorValues.add(getResources().getInteger(R.integer.c148));
        colorValues.add(getResources().getInteger(R.integer.c149));
        colorValues.add(getResources().getInteger(R.integer.c150));
        colorValues.add(getResources().getInteger(R.integer.c161));
        colorValues.add(getResources().getInteger(R.integer.c162));
        colorValues.add(getResources().getInteger(R.integer.c163));
        colorValues.add(getResources().getInteger(R.integer.c164));
        colorValues.add(getResources().getInteger(R.integer.c165));
        colorValues.add(getResources().getInteger(R.integer.c166));
        colorValues.add(getResources().getInteger(R.integer.c167));
        colorValues.add(getResources().getInteger(R.integer.c168));
        colorValues.add(getResources().getInteger(R.integer.c169));
        colorValues.add(getResources().getInteger(R.integer.c170));
        colorValues.add(getResources().getInteger(R.integer.c171));
        colorValues.add(getResources().getInteger(R.integer.c172));
        colorValues.add(getResources().getInteger(R.integer.c173));
        colorValues.add(getResources().getInteger(R.integer.c174));
        colorValues.add(getResources().getInteger(R.integer.c175));
        colorValues.add(getResources().getInteger(R.integer.c176));
        colorValues.add(getResources().getInteger(R.integer.c177));
        colorValues.add(getResources().getInteger(R.integer.c178));
        colorValues.add(getResources().getInteger(R.integer.c179));
        colorValues.add(getResources().getInteger(R.integer.c180));
        colorValues.add(getResources().getInteger(R.integer.c181));
        colorValues.add(getResources().getInteger(R.integer.c182));
        colorValues.add(getResources().getInteger(R.integer.c183));
        colorValues.add(getResources().getInteger(R.integer.c184));
        colorValues.add(getResources().getInteger(R.integer.c185));
        colorValues.add(getResources().getInteger(R.integer.c186));
        colorValues.add(getResources().getInteger(R.integer.c187));
        colorValues.add(getResources().getInteger(R.integer.c188));
        colorValues.add(getResources().getInteger(R.integer.c189));
        colorValues.add(getResources().getInteger(R.integer.c190));
        colorValues.add(getResources().getInteger(R.integer.c191));
        colorValues.add(getResources().getInteger(R.integer.c192));
        colorValues.add(getResources().getInteger(R.integer.c193));
        colorValues.add(getResources().getInteger(R.integer.c194));
        colorValues.add(getResources().getInteger(R.integer.c195));
        colorValues.add(getResources().getInteger(R.integer.c196));
        colorValues.add(getResources().getInteger(R.integer.c197));
        colorValues.add(getResources().getInteger(R.integer.c198));
        colorValues.add(getResources().getInteger(R.integer.c199));
        colorValues.add(getResources().getInteger(R.integer.c200));
    }

    /**
     * Finds the main screen views and points the back, none, gallery, save, backgrounds, sticker,
     * text and effect buttons at this activity's onClick. It needs setContentView to have run.
     * defaultBitmap must already be set, because it is put into stickerImage here.
     */
    private void bindMainViews() {
        this.backButton = (ImageView) findViewById(R.id.Back);
        this.backButton.setOnClickListener(this);
        this.noneButton = (ImageView) findViewById(R.id.img_non);
        this.noneButton.setOnClickListener(this);
        this.galleryButton = (ImageView) findViewById(R.id.img_gallary);
        this.galleryButton.setOnClickListener(this);
        this.backgroundsPanel = (LinearLayout) findViewById(R.id.llbg);
        this.saveButton = (ImageView) findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        this.effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);
        this.canvasFrame = (FrameLayout) findViewById(R.id.frame_main);
        // The canvas has its own listener instead of onClick, so a tap on empty canvas only
        // affects the selected sticker.
        this.canvasFrame.setOnClickListener(new EditFrameClickListener(this));
        this.backgroundImage = (ImageView) findViewById(R.id.imgbg);
        this.stickerImage = (ImageView) findViewById(R.id.imagestic);
        this.stickerImage.setImageBitmap(this.defaultBitmap);
        // stickerImage, the user's photo, gets the touch listener; backgroundImage gets none.
        this.stickerImage.setOnTouchListener(new PhotoTouchListener());
        this.backgroundList = (HorizontalListView) findViewById(R.id.HLbgs);
        this.backgroundsButton = (LinearLayout) findViewById(R.id.backgrounds);
        this.backgroundsButton.setOnClickListener(this);
        this.stickerButton = (LinearLayout) findViewById(R.id.llsticker);
        this.stickerButton.setOnClickListener(this);
        this.textButton = (LinearLayout) findViewById(R.id.lltext);
        this.textButton.setOnClickListener(this);
        this.effectButton = (LinearLayout) findViewById(R.id.lleffect);
        this.effectButton.setOnClickListener(this);
    }

    /**
     * Handles a tap on the bare canvas. It turns edit mode off on the selected sticker but keeps
     * it as selectedSticker, so a later onEdit or setActiveView still finds it. Before the first
     * sticker is added it does nothing.
     */
    class EditFrameClickListener implements OnClickListener {
        final ImageEdit activity;

        EditFrameClickListener(ImageEdit activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (this.activity.selectedSticker != null) {
                this.activity.selectedSticker.setInEdit(false);
            }
        }
    }

    /**
     * Finds the 18 effect thumbnails and the 18 layouts behind them, and wires each thumbnail to
     * onClick. It then applies each effect to its own thumbnail, the same call onClick later makes
     * on the two images. The strip starts hidden, and the effect button toggles it.
     */
    private void bindEffectViews() {
        this.effectOriginalButton = (ImageView) findViewById(R.id.ef_original);
        this.effectOriginalButton.setOnClickListener(this);
        this.effect1Button = (ImageView) findViewById(R.id.ef1);
        this.effect1Button.setOnClickListener(this);
        this.effect2Button = (ImageView) findViewById(R.id.ef2);
        this.effect2Button.setOnClickListener(this);
        this.effect4Button = (ImageView) findViewById(R.id.ef4);
        this.effect4Button.setOnClickListener(this);
        this.effect5Button = (ImageView) findViewById(R.id.ef5);
        this.effect5Button.setOnClickListener(this);
        this.effect6Button = (ImageView) findViewById(R.id.ef6);
        this.effect6Button.setOnClickListener(this);
        this.effect7Button = (ImageView) findViewById(R.id.ef7);
        this.effect7Button.setOnClickListener(this);
        this.effect9Button = (ImageView) findViewById(R.id.ef9);
        this.effect9Button.setOnClickListener(this);
        this.effect12Button = (ImageView) findViewById(R.id.ef12);
        this.effect12Button.setOnClickListener(this);
        this.effect14Button = (ImageView) findViewById(R.id.ef14);
        this.effect14Button.setOnClickListener(this);
        this.effect15Button = (ImageView) findViewById(R.id.ef15);
        this.effect15Button.setOnClickListener(this);
        this.effect16Button = (ImageView) findViewById(R.id.ef16);
        this.effect16Button.setOnClickListener(this);
        this.effect17Button = (ImageView) findViewById(R.id.ef17);
        this.effect17Button.setOnClickListener(this);
        this.effect18Button = (ImageView) findViewById(R.id.ef18);
        this.effect18Button.setOnClickListener(this);
        this.effect19Button = (ImageView) findViewById(R.id.ef19);
        this.effect19Button.setOnClickListener(this);
        this.effect20Button = (ImageView) findViewById(R.id.ef20);
        this.effect20Button.setOnClickListener(this);
        this.effect21Button = (ImageView) findViewById(R.id.ef21);
        this.effect21Button.setOnClickListener(this);
        this.effect22Button = (ImageView) findViewById(R.id.ef22);
        this.effect22Button.setOnClickListener(this);
        this.effectOriginalLayout = (LinearLayout) findViewById(R.id.ll_original);
        this.effectLayout1 = (LinearLayout) findViewById(R.id.ll_1);
        this.effectLayout2 = (LinearLayout) findViewById(R.id.ll_2);
        this.effectLayout4 = (LinearLayout) findViewById(R.id.ll_4);
        this.effectLayout5 = (LinearLayout) findViewById(R.id.ll_5);
        this.effectLayout6 = (LinearLayout) findViewById(R.id.ll_6);
        this.effectLayout7 = (LinearLayout) findViewById(R.id.ll_7);
        this.effectLayout9 = (LinearLayout) findViewById(R.id.ll_9);
        this.effectLayout12 = (LinearLayout) findViewById(R.id.ll_12);
        this.effectLayout14 = (LinearLayout) findViewById(R.id.ll_14);
        this.effectLayout15 = (LinearLayout) findViewById(R.id.ll_15);
        this.effectLayout16 = (LinearLayout) findViewById(R.id.ll_16);
        this.effectLayout17 = (LinearLayout) findViewById(R.id.ll_17);
        this.effectLayout18 = (LinearLayout) findViewById(R.id.ll_18);
        this.effectLayout19 = (LinearLayout) findViewById(R.id.ll_19);
        this.effectLayout20 = (LinearLayout) findViewById(R.id.ll_20);
        this.effectLayout21 = (LinearLayout) findViewById(R.id.ll_21);
        this.effectLayout22 = (LinearLayout) findViewById(R.id.ll_22);
        EffectApplier.applyOriginal(this.effectOriginalButton);
        EffectApplier.applyEffect1(this.effect1Button);
        EffectApplier.applyEffect2(this.effect2Button);
        EffectApplier.applyEffect4(this.effect4Button);
        EffectApplier.applyEffect5(this.effect5Button);
        EffectApplier.applyEffect6(this.effect6Button);
        EffectApplier.applyEffect7(this.effect7Button);
        EffectApplier.applyEffect9(this.effect9Button);
        EffectApplier.applyEffect12(this.effect12Button);
        EffectApplier.applyEffect14(this.effect14Button);
        EffectApplier.applyEffect15(this.effect15Button);
        EffectApplier.applyEffect16(this.effect16Button);
        EffectApplier.applyEffect17(this.effect17Button);
        EffectApplier.applyEffect18(this.effect18Button);
        EffectApplier.applyEffect19(this.effect19Button);
        EffectApplier.applyEffect20(this.effect20Button);
        EffectApplier.applyEffect21(this.effect21Button);
        EffectApplier.applyEffect22(this.effect22Button);
        this.effectScroll.setVisibility(View.GONE);
    }

    /**
     * Snapshots canvasFrame into frameSnapshot before starting Sticker_Text_Activity with request
     * code 111, then asks AdHelper to show an ad. An OK result from that screen closes this one in
     * onActivityResult.
     */
    private void openStickerEditor() {
        frameSnapshot = captureView(this.canvasFrame);
        startActivityForResult(new Intent(this, Sticker_Text_Activity.class), 111);
        AdHelper.showAd();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, which starts fully
     * transparent, and crops away the undrawn margins. The view must be laid out, because
     * Bitmap.createBitmap throws IllegalArgumentException for a zero width or height. Returns null
     * when nothing visible was drawn.
     */
    private Bitmap captureView(View view) {
        Bitmap bgBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bgBitmap));
        return cropToContent(bgBitmap);
    }

    /**
     * Replaces assetPaths with one entry per name in the given assets folder, prefixed with the
     * folder: a file x.png in bgs becomes bgs/x.png, the form AssetManager.open takes. The old
     * list is replaced before the listing, so on IOException the new list is left empty.
     */
    private void loadAssetList(String folder) {
        this.assetPaths = new ArrayList<>();
        try {
            String[] assetsList = getResources().getAssets().list(folder);
            if (assetsList != null) {
                for (String str : assetsList) {
                    this.assetPaths.add(folder + "/" + str);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of every text tool button. It tints all four tool icons black and hides the
     * color, font and shader panels, so each button then shows at most one panel.
     */
    private void resetTextToolColors() {
        this.textIcon.setColorFilter(Color.BLACK);
        this.keyboardIcon.setColorFilter(Color.BLACK);
        this.colorIcon.setColorFilter(Color.BLACK);
        this.shaderIcon.setColorFilter(Color.BLACK);
        this.colorLayout.setVisibility(View.GONE);
        this.fontLayout.setVisibility(View.GONE);
        this.shaderLayout.setVisibility(View.GONE);
    }

    /**
     * Removes the highlight from all 18 effect layouts. Each effect case calls this before marking
     * its own layout, so after any effect tap exactly one is marked.
     */
    private void clearEffectBackgrounds() {
        this.effectOriginalLayout.setBackgroundDrawable(null);
        this.effectLayout1.setBackgroundDrawable(null);
        this.effectLayout2.setBackgroundDrawable(null);
        this.effectLayout4.setBackgroundDrawable(null);
        this.effectLayout5.setBackgroundDrawable(null);
        this.effectLayout6.setBackgroundDrawable(null);
        this.effectLayout7.setBackgroundDrawable(null);
        this.effectLayout9.setBackgroundDrawable(null);
        this.effectLayout12.setBackgroundDrawable(null);
        this.effectLayout14.setBackgroundDrawable(null);
        this.effectLayout15.setBackgroundDrawable(null);
        this.effectLayout16.setBackgroundDrawable(null);
        this.effectLayout17.setBackgroundDrawable(null);
        this.effectLayout18.setBackgroundDrawable(null);
        this.effectLayout19.setBackgroundDrawable(null);
        this.effectLayout20.setBackgroundDrawable(null);
        this.effectLayout21.setBackgroundDrawable(null);
        this.effectLayout22.setBackgroundDrawable(null);
    }

    /**
     * Asks, through a chooser, for any app handling ACTION_PICK on images, under request code 4.
     * onActivityResult decodes the result into pickedBitmap and then opens CropActivity.
     */
    private void pickImageFromGallery() {
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
        pickImageIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pickImageIntent, "Select an Image"), 4);
    }

    /**
     * Looks up each drawable by name at run time. A name with no matching drawable gives id 0,
     * which is still added. It appends without clearing, so it is called once, from onCreate.
     */
    private void prepareStickers() {
        // a1..a53, in the order of Sticker_Text_Activity.loadStickerIds.
        for (int n = 1; n <= 53; n++) {
            this.stickerIds.add(getResources().getIdentifier("a" + n, "drawable", getPackageName()));
        }
    }

    /**
     * Turns off edit mode on the previous sticker, if any, before switching, so at most one
     * sticker is in edit mode.
     */
    private void setActiveView(StickerView stickerView) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = stickerView;
        this.selectedSticker.setInEdit(true);
    }

    /**
     * Shows a new translucent sticker grid over the editor on each call, backed by stickerIds.
     * Tapping a sticker adds it to the canvas and closes the dialog. The back button or a touch
     * outside closes it without adding anything.
     */
    public void showStickerDialog() {
        final Dialog stickerDialog = new Dialog(this, android.R.style.Theme_Translucent);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.sticker_dialog);
        // A transparent window background lets only the dialog content show over the editor.
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stickerDialog.setCanceledOnTouchOutside(true);
        stickerDialog.findViewById(R.id.back_dialog).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                stickerDialog.dismiss();
            }
        });
        this.stickerAdapter = new StickerAdapter(getApplicationContext(), this.stickerIds);
        GridView gridview = (GridView) stickerDialog.findViewById(R.id.gridStickerList);
        gridview.setAdapter(this.stickerAdapter);
        gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ImageEdit.this.addStickerView(ImageEdit.this.stickerIds.get(i).intValue());
                stickerDialog.dismiss();
            }
        });
        stickerDialog.show();
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if all are transparent.
    Bitmap trimTransparentEdges(Bitmap srcBmp) {
        int minX = srcBmp.getWidth();
        int maxX = -1;
        int minY = srcBmp.getHeight();
        int maxY = -1;
        for (int y = 0; y < srcBmp.getHeight(); y++) {
            for (int x = 0; x < srcBmp.getWidth(); x++) {
                // Shifting the ARGB pixel right by 24 and masking with 255 leaves its alpha. Any
                // alpha above 0, even 1, counts as visible.
                if (((srcBmp.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // The bounds keep their start values, min equal to the size and max -1, when no pixel is
        // visible, as in a fully clear or empty bitmap, so null is returned.
        if (maxX < minX || maxY < minY) {
            return null;
        }
        // Width and height include both edge pixels: visible x from 3 to 7 gives width 5.
        return Bitmap.createBitmap(srcBmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel with nonzero alpha, or null if there is
     * none; captureView passes every snapshot through it. Example: in a 10x10 bitmap whose only
     * visible pixels are at (2,4) and (6,1), the bounds are x 2 to 6 and y 1 to 4, giving a 5x4
     * bitmap cut from (2,1).
     */
    Bitmap cropToContent(Bitmap srcBmp) {
        int minX = srcBmp.getWidth();
        int maxX = -1;
        int minY = srcBmp.getHeight();
        int maxY = -1;
        for (int y = 0; y < srcBmp.getHeight(); y++) {
            for (int x = 0; x < srcBmp.getWidth(); x++) {
                if (((srcBmp.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if (maxX < minX || maxY < minY) {
            return null;
        }
        return Bitmap.createBitmap(srcBmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


    /**
     * Wraps a text bitmap in a StickerView centred in canvasFrame, with the same list, delete and
     * edit handling as addStickerView, then makes it the sticker in edit mode.
     */
    public void addTextSticker(Bitmap img) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(img);
        sticker.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onTop(StickerView view) {
                // Same reordering as for image stickers: the sticker moves to the end of
                // stickerViews, and canvasFrame is left as it is.
                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                stickerViews.add(stickerViews.remove(currentIndex));
            }

            @Override
            public void onDeleteClick() {
                stickerViews.remove(sticker);
                canvasFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView view) {
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
            }
        });
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200, Gravity.CENTER);
        sticker.setLayoutParams(params);
        // Added full size and centred, over all earlier children, and recorded in stickerViews
        // before it takes edit mode.
        this.canvasFrame.addView(sticker, frameParams);
        stickerViews.add(sticker);
        setActiveView(sticker);
    }

    /**
     * Routes results by request code: 4 is a gallery pick, 156 is CropActivity, 203 is read with
     * CropImage.getActivityResult, and 111 is the sticker screen. Cases 4 and 203 replace
     * pickedBitmap; cases 156 and 203 show it in backgroundImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, crop or sticker screen returns here with nothing changed.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                try {
                    // If decoding fails, pickedBitmap keeps its earlier value and CropActivity is
                    // still started.
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The Intent carries no image. On OK, case 156 shows whatever the static
                // pickedBitmap holds at that moment.
                startActivityForResult(new Intent(this, CropActivity.class), 156);
                return;
            case 156:
                this.backgroundImage.setImageBitmap(pickedBitmap);
                return;
            case 203:
                // Loads the cropped image from its Uri. On IOException the background is left
                // unchanged.
                this.cropUri = CropImage.getActivityResult(data).getUri();
                try {
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), this.cropUri);
                    this.backgroundImage.setImageBitmap(pickedBitmap);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 111:
                // The sticker screen finished with OK, so this screen passes OK on to its own
                // caller and closes.
                setResult(RESULT_OK);
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED, unlike the OK path
     * after the sticker screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Single handler for every view wired with this. The ids are split over three nested switches;
     * an id none of them lists falls through to the inner defaults and does nothing. Each effect
     * case applies one effect to both backgroundImage and stickerImage, clears all highlights,
     * then marks its own layout. Clearing has to come first, or it would erase the new mark.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.backgrounds:
                // The full setup runs only while the panel is GONE. Nothing in this class sets it
                // GONE, so once it has been shown, later taps take the short path that just hides
                // the effect strip.
                if (this.backgroundsPanel.getVisibility() == View.GONE) {
                    this.effectScroll.setVisibility(View.GONE);
                    // The asset list and adapter are built anew here, replacing the ones from
                    // onCreate, and the item listener is attached to the new adapter's list.
                    loadAssetList("bgs");
                    this.backgroundAdapter = new BackgroundAdapter(this.assetPaths, this);
                    this.backgroundList.setAdapter(this.backgroundAdapter);
                    this.backgroundList.setVisibility(View.VISIBLE);
                    this.backgroundList.setOnItemClickListener(new BackgroundItemClickListener(this));
                    this.backgroundsPanel.setVisibility(View.VISIBLE);
                    return;
                }
                this.effectScroll.setVisibility(View.GONE);
                this.backgroundsPanel.setVisibility(View.VISIBLE);
                return;
            // Edit mode is turned off first, so the snapshot is taken with no sticker in edit
            // mode.
            case R.id.save:
                this.backgroundsPanel.setVisibility(View.VISIBLE);
                this.backgroundList.setVisibility(View.VISIBLE);
                if (this.selectedSticker != null) {
                    this.selectedSticker.setInEdit(false);
                }
                // Below API 23 storage permission is granted at install. From API 23 it must be
                // granted at run time; otherwise a request with code 1 is made and this tap
                // returns without taking a snapshot.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openStickerEditor();
                    return;
                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openStickerEditor();
                    return;
                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.permissionRequestCode);
                    }
                    return;
                }
            case R.id.Back:
                onBackPressed();
                return;
            // Restores the original look on both images and marks its own layout, just as each
            // effect case below does.
            case R.id.ef_original:
                EffectApplier.applyOriginal(this.backgroundImage);
                EffectApplier.applyOriginal(this.stickerImage);
                clearEffectBackgrounds();
                this.effectOriginalLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            // Clears only the background image; the photo and the stickers stay.
            case R.id.img_non:
                this.backgroundImage.setImageBitmap(null);
                return;
            // Toggles the effect strip. The background list and its panel are made visible either
            // way.
            case R.id.lleffect:
                this.backgroundList.setVisibility(View.VISIBLE);
                if (this.effectScroll.getVisibility() == View.GONE) {
                    this.effectScroll.setVisibility(View.VISIBLE);
                    this.backgroundsPanel.setVisibility(View.VISIBLE);
                    return;
                }
                this.effectScroll.setVisibility(View.GONE);
                this.backgroundsPanel.setVisibility(View.VISIBLE);
                return;
            // Hides the effect strip, then opens a fresh sticker grid.
            case R.id.llsticker:
                this.backgroundsPanel.setVisibility(View.VISIBLE);
                this.effectScroll.setVisibility(View.GONE);
                showStickerDialog();
                return;
            // Each tap builds and shows a new text dialog; see loadTextDialog.
            case R.id.lltext:
                this.backgroundsPanel.setVisibility(View.VISIBLE);
                this.effectScroll.setVisibility(View.GONE);
                loadTextDialog(this);
                return;
            default:
                switch (id) {
                    case R.id.ef12:
                        EffectApplier.applyEffect12(this.backgroundImage);
                        EffectApplier.applyEffect12(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout12.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef14:
                        EffectApplier.applyEffect14(this.backgroundImage);
                        EffectApplier.applyEffect14(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout14.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef15:
                        EffectApplier.applyEffect15(this.backgroundImage);
                        EffectApplier.applyEffect15(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout15.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef16:
                        EffectApplier.applyEffect16(this.backgroundImage);
                        EffectApplier.applyEffect16(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout16.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef17:
                        EffectApplier.applyEffect17(this.backgroundImage);
                        EffectApplier.applyEffect17(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout17.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef18:
                        EffectApplier.applyEffect18(this.backgroundImage);
                        EffectApplier.applyEffect18(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout18.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef19:
                        EffectApplier.applyEffect19(this.backgroundImage);
                        EffectApplier.applyEffect19(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout19.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef2:
                        EffectApplier.applyEffect2(this.backgroundImage);
                        EffectApplier.applyEffect2(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout2.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef20:
                        EffectApplier.applyEffect20(this.backgroundImage);
                        EffectApplier.applyEffect20(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout20.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef21:
                        EffectApplier.applyEffect21(this.backgroundImage);
                        EffectApplier.applyEffect21(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout21.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef22:
                        EffectApplier.applyEffect22(this.backgroundImage);
                        EffectApplier.applyEffect22(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout22.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef4:
                        EffectApplier.applyEffect4(this.backgroundImage);
                        EffectApplier.applyEffect4(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout4.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef5:
                        EffectApplier.applyEffect5(this.backgroundImage);
                        EffectApplier.applyEffect5(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout5.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef6:
                        EffectApplier.applyEffect6(this.backgroundImage);
                        EffectApplier.applyEffect6(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout6.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef7:
                        EffectApplier.applyEffect7(this.backgroundImage);
                        EffectApplier.applyEffect7(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout7.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    case R.id.ef9:
                        EffectApplier.applyEffect9(this.backgroundImage);
                        EffectApplier.applyEffect9(this.stickerImage);
                        clearEffectBackgrounds();
                        this.effectLayout9.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                        return;
                    default:
                        switch (id) {
                            case R.id.img_gallary:
                                // Starts the pick, gallery, crop chain that ends with a new
                                // backgroundImage in onActivityResult.
                                pickImageFromGallery();
                                return;
                            case R.id.ef1:
                                EffectApplier.applyEffect1(this.backgroundImage);
                                EffectApplier.applyEffect1(this.stickerImage);
                                clearEffectBackgrounds();
                                this.effectLayout1.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    /**
     * Handles a tap in the background list. It marks position i in the adapter and decodes
     * assetPaths.get(i) straight from the assets into backgroundImage. The stream is closed by
     * try-with-resources. decodeStream returns null for data it cannot decode, which clears the
     * image; a read failure leaves the background as it was.
     */
    class BackgroundItemClickListener implements OnItemClickListener {
        final ImageEdit activity;

        BackgroundItemClickListener(ImageEdit activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            ImageEdit.this.backgroundAdapter.setSelectedPosition(i);
            ImageEdit.this.backgroundAdapter.notifyDataSetChanged();
            try (InputStream in = this.activity.getAssets().open(this.activity.assetPaths.get(i))) {
                this.activity.backgroundImage.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here. The layout is set before any findViewById, defaultBitmap before
     * bindMainViews puts it into stickerImage, and the views before the effect previews and the
     * background list are set up. Sticker ids and background asset paths are loaded once here,
     * ready for the sticker grid and the background list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        this.defaultBitmap = ImageSelectionActivity.decodedBitmap;
        bindMainViews();
        this.stickerViews = new ArrayList<>();
        bindEffectViews();
        prepareStickers();
        loadAssetList("bgs");
        this.backgroundAdapter = new BackgroundAdapter(this.assetPaths, this);
        this.backgroundList.setAdapter(this.backgroundAdapter);
        this.backgroundList.setOnItemClickListener(new BackgroundItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AdHelper is released when this activity is destroyed; onResume hands it this activity.
        AdHelper.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.resume(this);
    }

    /**
     * Hides the keyboard through textInput's window token. It needs loadTextDialog to have run
     * first, because both textInput and inputMethodManager are set there.
     */
    public void hideKeyboard(Activity activity) {
        this.inputMethodManager.hideSoftInputFromWindow(this.textInput.getWindowToken(), 0);
    }
}
