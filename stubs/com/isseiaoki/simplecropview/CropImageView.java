package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

// PLACEHOLDER until the crop view stand-in lands
public class CropImageView extends ImageView {
    public enum CropMode {FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9}

    public enum RotateDegrees {ROTATE_90D, ROTATE_M90D}

    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
    }

    public void setCustomRatio(int w, int h) {
    }

    public void rotateImage(RotateDegrees degrees) {
    }

    public Bitmap getCroppedBitmap() {
        return bitmap;
    }
}
