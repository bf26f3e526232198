package photoeditor.lab.diwaliphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

// PLACEHOLDER until the erase view lands
public class EraseImageView extends ImageView {
    private Bitmap bitmap;
    private int offset;

    public EraseImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setMODE(int mode) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setRadius(int radius) {
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setThreshold(int threshold) {
    }

    public void undo() {
    }

    public void redo() {
    }

    public Bitmap getFinalBitmap() {
        return bitmap;
    }
}
