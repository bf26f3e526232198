/*
 * A single matrix holds the bitmap's scale, rotation and position in view coordinates. placeBitmap
 * sets it once the view has a size, and the touch handling then post-concatenates drags, scales
 * and turns onto it. corners() maps the bitmap's corners through the same matrix, so the edit
 * frame, the handles and their hit tests follow every change. Each gesture chooses its mode at
 * ACTION_DOWN, applies it on every move and clears it on release. A bitmap has to be set before
 * the view is sized, drawn or touched, since all of these read it.
 */
package photoeditor.lab.diwaliphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One image or text sticker drawn over the whole frame it is added to. The bitmap starts centred,
 * scaled down to fit when it is larger than the view. In edit mode a frame is drawn around it with
 * a delete handle at the top-left corner and a rotate-and-scale handle at the bottom-right corner.
 */
public class StickerView extends View {

    /**
     * Told about touches on the sticker: the delete handle, a tap on a sticker that is not in edit
     * mode, and any touch on the image.
     */
    public interface OperationListener {
        /**
         * Called at ACTION_DOWN on the top-left handle, and only in edit mode.
         */
        void onDeleteClick();

        /**
         * Called only for a sticker not in edit mode. This view never turns edit mode on itself;
         * that is left to the listener calling setInEdit.
         */
        void onEdit(StickerView stickerView);

        /**
         * Called on every ACTION_DOWN that lands on the image, in or out of edit mode.
         */
        void onTop(StickerView stickerView);
    }

    /**
     * The mode is chosen at ACTION_DOWN, read on every ACTION_MOVE and set back to none on release
     * or cancel.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ROTATE = 2;

    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view coordinates. Every change is applied with post calls, so drags
     * and pivots act in view space.
     */
    private final Matrix matrix = new Matrix();
    // False until the bitmap has been centred in a view of known size.
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn radius of both handles; touches within 1.5 times this radius count as hits.
     */
    private final float handleRadius;
    private int mode = MODE_NONE;
    /**
     * Previous touch point, used for the per-move translation and for the before angle and
     * distance when rotating.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // With density 2 this is a 24 px radius, so a touch within 36 px of a handle centre hits
        // it.
        this.handleRadius = 12 * density;
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(2 * density);
        this.framePaint.setColor(Color.WHITE);
        this.handlePaint.setColor(Color.WHITE);
        this.markPaint.setStyle(Paint.Style.STROKE);
        this.markPaint.setStrokeWidth(2 * density);
        this.markPaint.setColor(Color.BLACK);
    }

    /**
     * Decodes the drawable resource with BitmapFactory and shows it.
     */
    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes a new bitmap start centred again. If the view has no size yet,
        // onSizeChanged does the centring later.
        this.placed = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After the first placement this returns at once, so a later resize keeps the user's
        // moves.
        placeBitmap();
    }

    /**
     * Centres the bitmap once the view has a size, shrinking it to fit when it is larger.
     */
    private void placeBitmap() {
        if (this.placed || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 400x300 view and an 800x400 bitmap give min(0.5, 0.75) = 0.5, so the bitmap
        // shows at 400x200. The outer min with 1 never lets a smaller bitmap grow.
        float scale = Math.min(1f, Math.min((float) getWidth() / this.bitmap.getWidth(), (float) getHeight() / this.bitmap.getHeight()));
        this.matrix.setScale(scale, scale);
        // The 400x200 example moves by (0, 50), leaving equal gaps above and below.
        this.matrix.postTranslate((getWidth() - this.bitmap.getWidth() * scale) / 2f, (getHeight() - this.bitmap.getHeight() * scale) / 2f);
        this.placed = true;
    }

    /**
     * The four corners of the bitmap in view coordinates: top-left, top-right, bottom-right,
     * bottom-left, as x, y pairs.
     */
    private float[] corners() {
        float w = this.bitmap.getWidth(), h = this.bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // Points are mapped in place. Later code reads c[0], c[1] as top-left and c[4], c[5] as
        // bottom-right.
        this.matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, this.matrix, null);
        if (!this.inEdit) {
            return;
        }
        float[] c = corners();
        // Index (i + 2) % 8 wraps, so the last corner joins back to the first and the frame closes
        // even when rotated.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], this.framePaint);
        }
        // m is half the radius and sizes the cross and the inner ring inside each handle.
        float r = this.handleRadius, m = r / 2;
        // Delete handle: a cross on the top-left corner.
        canvas.drawCircle(c[0], c[1], r, this.handlePaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, this.markPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, this.markPaint);
        // Rotate-and-scale handle: a ring on the bottom-right corner.
        canvas.drawCircle(c[4], c[5], r, this.handlePaint);
        canvas.drawCircle(c[4], c[5], m, this.markPaint);
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= this.handleRadius * 1.5f;
    }

    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse tests it against the bitmap's own rectangle,
        // so hits stay right after rotation and scaling.
        this.matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Edges count as inside, since each bound is tested inclusively.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= this.bitmap.getWidth() && p[1] <= this.bitmap.getHeight();
    }

    /**
     * A touch that misses the image and the handles returns false, so the views below, and in the
     * end the frame's click listener, get it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested first, so when both handles overlap on a tiny
                // sticker, delete wins.
                if (this.inEdit && onHandle(x, y, c[0], c[1])) {
                    this.operationListener.onDeleteClick();
                    return true;
                }
                if (this.inEdit && onHandle(x, y, c[4], c[5])) {
                    this.mode = MODE_ROTATE;
                } else if (onImage(x, y)) {
                    if (!this.inEdit) {
                        this.operationListener.onEdit(this);
                    }
                    this.operationListener.onTop(this);
                    this.mode = MODE_DRAG;
                } else {
                    // Returning false at ACTION_DOWN means the rest of this gesture is not sent to
                    // this view.
                    return false;
                }
                this.lastX = x;
                this.lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MODE_DRAG) {
                    // Dragging moves by exactly the finger's step since the last event.
                    this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                } else if (this.mode == MODE_ROTATE) {
                    // The pivot is the bitmap centre mapped into view space, taken anew on every
                    // move, so it follows earlier drags and turns.
                    float[] centre = {this.bitmap.getWidth() / 2f, this.bitmap.getHeight() / 2f};
                    this.matrix.mapPoints(centre);
                    float cx = centre[0], cy = centre[1];
                    // The scale is the ratio of finger distances from the centre. Moving from 100
                    // px away to 120 px away gives 1.2.
                    double before = Math.hypot(this.lastX - cx, this.lastY - cy);
                    double after = Math.hypot(x - cx, y - cy);
                    if (after > 0) {
                        float scale = (float) (after / before);
                        this.matrix.postScale(scale, scale, cx, cy);
                    }
                    // The turn is the change in the finger's angle around the centre. When the
                    // finger crosses the left side of the centre, the difference can jump by a
                    // full turn, which leaves the same rotation.
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(this.lastY - cy, this.lastX - cx);
                    this.matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                this.lastX = x;
                this.lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode makes later moves do nothing until a new ACTION_DOWN picks a
                // mode again.
                this.mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }
}
