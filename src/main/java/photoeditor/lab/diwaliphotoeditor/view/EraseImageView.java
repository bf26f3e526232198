/*
 * setImageBitmap installs the original as restorePaint's shader and a mutable copy as workBitmap,
 * which is drawn on through workCanvas. onTouchEvent turns touches into strokes on that canvas, or
 * into a flood fill for Auto, and onDraw shows the result. Before each change, startStep pushes a
 * copy of the working bitmap onto undoSteps and clears redoSteps. undo and redo move whole bitmaps
 * between the two lists. Mode, radius, offset and threshold are set by the caller and apply from
 * the next touch.
 */
package photoeditor.lab.diwaliphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws a bitmap at its top-left, one bitmap pixel per view pixel, and edits a working copy of it
 * by touch. Modes: 0 Zoom (no strokes), 1 Manual erase, 2 Auto erase, 4 Restore, 5 overlay (no
 * bitmap, a translucent fill under the edited view that marks what has been erased).
 */
public class EraseImageView extends View {
    private Bitmap workBitmap;
    /**
     * Always replaced together with workBitmap through setWorkBitmap, so strokes land in the
     * bitmap being shown.
     */
    private Canvas workCanvas;

    private int mode;
    /**
     * Starts false, so every touch is ignored until setTouchEnabled(true).
     */
    private boolean touchEnabled;
    // Same values as EraseActivity's initial seek bar positions give.
    private int radius = 28;
    private int offset = 200;
    private int threshold = 30;

    /**
     * lastX and lastY are brush coordinates, already shifted by offset. The next line segment and
     * the red circle both start from them.
     */
    private boolean touching;
    private float lastX;
    private float lastY;

    // Each entry is the working bitmap as it was before one step.
    private final ArrayList<Bitmap> undoSteps = new ArrayList<>();
    private final ArrayList<Bitmap> redoSteps = new ArrayList<>();

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraseImageView(Context context) {
        super(context);
        // CLEAR makes every touched pixel fully transparent, whatever the paint's colour.
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // SRC with the original as shader writes the original's pixels at the same position back
        // in, alpha included, replacing what the working copy holds there.
        this.restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.restorePaint.setStrokeCap(Paint.Cap.ROUND);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        // The outline is 3 px whatever the screen density.
        this.circlePaint.setStrokeWidth(3);
        this.circlePaint.setColor(Color.RED);
    }

    /**
     * Edits a mutable ARGB_8888 copy of the bitmap; the bitmap itself stays the original that
     * Restore paints back through the shader.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.restorePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The original and its copy are the same size and both start at (0, 0), so shader and
        // canvas coordinates match one to one and Restore needs no matrix.
        setWorkBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        // Steps from an earlier bitmap are dropped, since they belong to that image and its size.
        this.undoSteps.clear();
        this.redoSteps.clear();
        // A new layout is needed because the measured size follows the bitmap.
        requestLayout();
        invalidate();
    }

    private void setWorkBitmap(Bitmap bitmap) {
        this.workBitmap = bitmap;
        this.workCanvas = new Canvas(bitmap);
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    /** When false, touches are left to the parent, e.g. to its PhotoTouchListener in Zoom. */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** The brush acts this many px above the finger; a negative offset puts it below. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    /** Largest difference in each of red, green and blue that Auto still counts as the same colour. */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** The working bitmap, erased pixels transparent, the size of the one set. */
    public Bitmap getFinalBitmap() {
        return this.workBitmap;
    }

    public void undo() {
        swapStep(this.undoSteps, this.redoSteps);
    }

    public void redo() {
        swapStep(this.redoSteps, this.undoSteps);
    }

    private void swapStep(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        // Example: after two strokes from A0, undoSteps holds [A0, A1] and A2 is shown. Undo shows
        // A1, leaves undoSteps as [A0] and makes redoSteps [A2]. Redo then restores that same A2
        // object.
        to.add(this.workBitmap);
        setWorkBitmap(from.remove(from.size() - 1));
        invalidate();
    }

    private void startStep() {
        // Each step is a full copy at 4 bytes per pixel, about 4 MB for a 1000 x 1000 image.
        this.undoSteps.add(this.workBitmap.copy(Bitmap.Config.ARGB_8888, true));
        // A new edit drops the redo history, because those states came after a step that has now
        // been replaced.
        this.redoSteps.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.workBitmap == null) {
            // The overlay has no bitmap: View's default takes the whole size the parent offers,
            // also for wrap-content.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the bitmap's size unless the parent limits or fixes it. Example: a
        // width of 800 under AT_MOST 600 measures 600.
        setMeasuredDimension(resolveSize(this.workBitmap.getWidth(), widthMeasureSpec),
                resolveSize(this.workBitmap.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the overlay fills its area. In the other modes, erased transparent pixels show
        // whatever lies behind the view.
        if (this.mode == 5) {
            canvas.drawColor(0x80FF0000);
        }
        if (this.workBitmap != null) {
            canvas.drawBitmap(this.workBitmap, 0, 0, null);
        }
        if (this.touching) {
            // The circle marks where the brush acts, offset px above the finger, so the finger
            // does not hide it.
            canvas.drawCircle(this.lastX, this.lastY, this.radius, this.circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on DOWN leaves the whole gesture to the parent. Zoom (0) and the overlay
        // (5) never draw strokes.
        if (!this.touchEnabled || this.workBitmap == null
                || (this.mode != 1 && this.mode != 2 && this.mode != 4)) {
            return false;
        }
        float x = event.getX();
        // View and bitmap pixels match, because the bitmap is drawn unscaled at (0, 0) and touch
        // coordinates are in the view's own space. Example: a finger at y 900 with offset 200 acts
        // at bitmap row 700.
        float y = event.getY() - this.offset;
        Paint brush = this.mode == 1 ? this.erasePaint : this.restorePaint;
        // The width is the diameter, so dragged lines match the circle drawn on DOWN.
        brush.setStrokeWidth(this.radius * 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                // Auto takes no step on DOWN. autoErase takes one only when it will erase, so a
                // tap on a transparent or off-bitmap pixel adds no undo entry.
                if (this.mode != 2) {
                    startStep();
                    // The dot on DOWN means a tap without movement still erases or restores a full
                    // circle.
                    this.workCanvas.drawCircle(x, y, this.radius, brush);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode != 2) {
                    // Lines ignore the paint's style and are stroked with round caps, 2 * radius wide.
                    this.workCanvas.drawLine(this.lastX, this.lastY, x, y, brush);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.mode == 2) {
                    // Auto acts once, on lift, at the last brush point. The cast drops the
                    // fraction, so 12.7 becomes pixel 12.
                    autoErase((int) x, (int) y);
                }
                this.touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                break;
        }
        // Stored for every action, UP included, so onDraw and the next MOVE use the latest point.
        this.lastX = x;
        this.lastY = y;
        invalidate();
        return true;
    }

    /** Clears the region connected to (x, y) whose colour is within threshold of the colour there. */
    private void autoErase(int x, int y) {
        int width = this.workBitmap.getWidth();
        int height = this.workBitmap.getHeight();
        // A brush point off the bitmap, for example above it because of the offset, does nothing.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        this.workBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The target is read once, so every pixel is compared with the tapped colour and not with
        // its neighbour. The fill therefore cannot creep along a slow gradient.
        int target = pixels[y * width + x];
        // A target that is already transparent leaves nothing to erase, and no step is taken.
        if (Color.alpha(target) == 0) {
            return;
        }
        startStep();
        // Pixels are cleared as they are queued, so none is queued twice.
        int[] queue = new int[width * height];
        int head = 0;
        int tail = 0;
        queue[tail++] = y * width + x;
        pixels[y * width + x] = 0;
        while (head < tail) {
            int p = queue[head++];
            int px = p % width;
            int py = p / width;
            // These are the left, right, upper and lower neighbours, with -1 where there is none.
            // Example at width 100: pixel 199 sits at px 99, so it gets no right neighbour instead
            // of wrapping to 200 on the next row.
            int[] next = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1,
                    py > 0 ? p - width : -1, py < height - 1 ? p + width : -1};
            for (int n : next) {
                // isClose compares only red, green and blue. Alpha matters here only in that
                // transparent pixels are skipped.
                if (n >= 0 && Color.alpha(pixels[n]) != 0 && isClose(pixels[n], target)) {
                    pixels[n] = 0;
                    queue[tail++] = n;
                }
            }
        }
        // The whole array is written back once, after the fill has finished.
        this.workBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean isClose(int color, int target) {
        // Example: with threshold 30 and target (200, 100, 50), the colour (225, 90, 70) is close,
        // but (240, 100, 50) is not, because red differs by 40.
        return Math.abs(Color.red(color) - Color.red(target)) <= this.threshold
                && Math.abs(Color.green(color) - Color.green(target)) <= this.threshold
                && Math.abs(Color.blue(color) - Color.blue(target)) <= this.threshold;
    }
}
