/*
 * Stands in for the CropImageView of the SimpleCropView library, which no registry here serves.
 * Written from CropActivity's calls only: it shows a picture fitted in the view with a crop frame
 * over it, sets the frame by ratio, moves and resizes it by touch, rotates the picture and cuts out
 * the pixels under the frame. Frame changes animate through the com.isseiaoki.simplecropview.animation
 * animators.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.animation.SimpleValueAnimator;
import com.isseiaoki.simplecropview.animation.SimpleValueAnimatorListener;
import com.isseiaoki.simplecropview.animation.ValueAnimatorV14;
import com.isseiaoki.simplecropview.animation.ValueAnimatorV8;

public class CropImageView extends ImageView {

    /**
     * SimpleCropView's CropMode also has CUSTOM and circle modes; this one lacks them, and a
     * custom ratio is marked by a null mode instead.
     */
    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    /**
     * Only quarter turns each way exist here; the library's RotateDegrees also has half and
     * three-quarter turns.
     */
    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap bitmap;
    /**
     * The current mode; null while a custom ratio set by setCustomRatio is in use.
     */
    private CropMode cropMode = CropMode.FREE;
    private int customRatioX;
    private int customRatioY;
    /**
     * The crop rectangle in picture pixels. It takes a new place at once; only shownFrame follows
     * it through the animation.
     */
    private final RectF frame = new RectF();
    private final RectF shownFrame = new RectF();
    private final RectF animationStart = new RectF();
    private final SimpleValueAnimator animator;
    private boolean animating;
    /**
     * Drag state: the fixed corner and the sides (-1 or 1) of the dragged one; 0 when the whole
     * frame is moved.
     */
    private float anchorX;
    private float anchorY;
    private int dragSideX;
    private int dragSideY;
    private float lastX;
    private float lastY;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.FIT_CENTER);
        this.shadePaint.setColor(0xAA000000);
        this.framePaint.setColor(Color.WHITE);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(2 * this.getResources().getDisplayMetrics().density);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        this.animator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? new ValueAnimatorV14(interpolator) : new ValueAnimatorV8(interpolator);
        this.animator.addAnimatorListener(new SimpleValueAnimatorListener() {
            public void onAnimationStarted() {
            }

            public void onAnimationUpdated(float fraction) {
                RectF from = CropImageView.this.animationStart;
                RectF to = CropImageView.this.frame;
                CropImageView.this.shownFrame.set(from.left + (to.left - from.left) * fraction,
                        from.top + (to.top - from.top) * fraction,
                        from.right + (to.right - from.right) * fraction,
                        from.bottom + (to.bottom - from.bottom) * fraction);
                CropImageView.this.postInvalidate();
            }

            public void onAnimationFinished() {
                CropImageView.this.animating = false;
                CropImageView.this.shownFrame.set(CropImageView.this.frame);
                CropImageView.this.postInvalidate();
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.stopAnimation();
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            this.frame.set(this.frameForMode());
            this.shownFrame.set(this.frame);
        }
    }

    public Bitmap getImageBitmap() {
        return this.bitmap;
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        this.animateFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        // Where the library switches to CropMode.CUSTOM, this stub sets the mode to null, which
        // ratio() reads as the custom ratio.
        this.cropMode = null;
        this.customRatioX = ratioX;
        this.customRatioY = ratioY;
        this.animateFrame();
    }

    /**
     * Turns the picture a quarter turn; the drawn frame turns with it, then moves to the frame of
     * the current mode.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (this.bitmap == null) {
            return;
        }
        this.stopAnimation();
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        RectF picture = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), rotation, false);
        super.setImageBitmap(this.bitmap);
        rotation.mapRect(picture);
        rotation.postTranslate(-picture.left, -picture.top);
        rotation.mapRect(this.shownFrame);
        this.animateFrame();
    }

    /**
     * The pixels of the picture under the frame, at the picture's own resolution.
     */
    public Bitmap getCroppedBitmap() {
        if (this.bitmap == null) {
            return null;
        }
        int left = Math.round(this.frame.left);
        int top = Math.round(this.frame.top);
        return Bitmap.createBitmap(this.bitmap, left, top,
                Math.round(this.frame.right) - left, Math.round(this.frame.bottom) - top);
    }

    /**
     * Width over height of the mode's frame, or 0 when any shape goes.
     */
    private float ratio() {
        if (this.cropMode == null) {
            return (float) this.customRatioX / this.customRatioY;
        }
        switch (this.cropMode) {
            case FIT_IMAGE:
                return (float) this.bitmap.getWidth() / this.bitmap.getHeight();
            case SQUARE:
                return 1f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_9_16:
                return 9f / 16f;
            case RATIO_16_9:
                return 16f / 9f;
            default:
                return 0f;
        }
    }

    /**
     * The largest frame of the mode's ratio centred on the picture; the whole picture when free.
     */
    private RectF frameForMode() {
        float width = this.bitmap.getWidth();
        float height = this.bitmap.getHeight();
        float ratio = this.ratio();
        if (ratio > 0f) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = (this.bitmap.getWidth() - width) / 2f;
        float top = (this.bitmap.getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    private void animateFrame() {
        if (this.bitmap == null) {
            return;
        }
        this.stopAnimation();
        this.animationStart.set(this.shownFrame);
        this.frame.set(this.frameForMode());
        this.animating = true;
        this.animator.startAnimation(150L);
    }

    private void stopAnimation() {
        if (this.animating) {
            this.animator.cancelAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null) {
            return;
        }
        Matrix toView = new Matrix(this.getImageMatrix());
        toView.postTranslate(this.getPaddingLeft(), this.getPaddingTop());
        RectF picture = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        RectF shown = new RectF();
        toView.mapRect(picture);
        toView.mapRect(shown, this.shownFrame);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(picture, Path.Direction.CW);
        shade.addRect(shown, Path.Direction.CW);
        canvas.drawPath(shade, this.shadePaint);
        // Only the shade and a thin outline are drawn; the library also draws corner handles on
        // the frame.
        canvas.drawRect(shown, this.framePaint);
    }

    /**
     * A drag near a corner resizes the frame from the opposite corner, keeping the ratio unless
     * free; a drag inside it moves the frame. The frame always stays within the picture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null) {
            return false;
        }
        Matrix toPicture = new Matrix();
        this.getImageMatrix().invert(toPicture);
        float[] point = {event.getX() - this.getPaddingLeft(), event.getY() - this.getPaddingTop()};
        toPicture.mapPoints(point);
        float x = point[0];
        float y = point[1];
        float width = this.bitmap.getWidth();
        float height = this.bitmap.getHeight();
        float reach = toPicture.mapRadius(24 * this.getResources().getDisplayMetrics().density);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.stopAnimation();
                this.dragSideX = Math.abs(x - this.frame.left) < reach ? -1 : Math.abs(x - this.frame.right) < reach ? 1 : 0;
                this.dragSideY = Math.abs(y - this.frame.top) < reach ? -1 : Math.abs(y - this.frame.bottom) < reach ? 1 : 0;
                if (this.dragSideX == 0 || this.dragSideY == 0) {
                    this.dragSideX = 0;
                    this.dragSideY = 0;
                    if (!this.frame.contains(x, y)) {
                        return false;
                    }
                }
                this.anchorX = this.dragSideX > 0 ? this.frame.left : this.frame.right;
                this.anchorY = this.dragSideY > 0 ? this.frame.top : this.frame.bottom;
                this.lastX = x;
                this.lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.dragSideX == 0) {
                    float dx = Math.max(-this.frame.left, Math.min(x - this.lastX, width - this.frame.right));
                    float dy = Math.max(-this.frame.top, Math.min(y - this.lastY, height - this.frame.bottom));
                    this.frame.offset(dx, dy);
                    this.lastX = x;
                    this.lastY = y;
                } else {
                    float maxWidth = this.dragSideX > 0 ? width - this.anchorX : this.anchorX;
                    float maxHeight = this.dragSideY > 0 ? height - this.anchorY : this.anchorY;
                    float newWidth = Math.min(Math.max(this.dragSideX * (x - this.anchorX), reach), maxWidth);
                    float newHeight = Math.min(Math.max(this.dragSideY * (y - this.anchorY), reach), maxHeight);
                    float ratio = this.ratio();
                    if (ratio > 0f) {
                        if (newWidth / newHeight > ratio) {
                            newHeight = newWidth / ratio;
                        } else {
                            newWidth = newHeight * ratio;
                        }
                        if (newHeight > maxHeight) {
                            newHeight = maxHeight;
                            newWidth = newHeight * ratio;
                        }
                        if (newWidth > maxWidth) {
                            newWidth = maxWidth;
                            newHeight = newWidth / ratio;
                        }
                    }
                    float otherX = this.anchorX + this.dragSideX * newWidth;
                    float otherY = this.anchorY + this.dragSideY * newHeight;
                    this.frame.set(Math.min(this.anchorX, otherX), Math.min(this.anchorY, otherY),
                            Math.max(this.anchorX, otherX), Math.max(this.anchorY, otherY));
                }
                this.shownFrame.set(this.frame);
                this.invalidate();
                return true;
            default:
                return true;
        }
    }
}
