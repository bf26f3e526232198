/*
 * Inflates activity_free_crop, puts a TraceView over the shared decoded bitmap into
 * freeCropLayout, and routes both buttons through onClick. The data moves one way. The static
 * ImageSelectionActivity.decodedBitmap is read when the view is built. On done it is overwritten
 * with the cut-out, if there is one, and then EraseActivity is started. Back leaves the static
 * untouched.
 */
package photoeditor.lab.diwaliphotoeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import photoeditor.lab.diwaliphotoeditor.R;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;

/**
 * Freehand cut-out screen between the picker and EraseActivity. It shows
 * ImageSelectionActivity.decodedBitmap fitted to the screen, lets one finger trace an outline, and
 * on done replaces that same static bitmap with the traced part before EraseActivity starts.
 */
public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView doneButton;
    private FrameLayout cropLayout;
    private TraceView traceView;

    /**
     * This must run after setContentView, since findViewById reads the inflated layout.
     * decodedBitmap must already be set, because TraceView draws it and reads its size.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_Back);
        this.backButton.setOnClickListener(this);
        this.doneButton = (TextView) findViewById(R.id.txtDone);
        this.doneButton.setOnClickListener(this);
        this.cropLayout = (FrameLayout) findViewById(R.id.freeCropLayout);
        this.traceView = new TraceView(this, ImageSelectionActivity.decodedBitmap);
        this.cropLayout.addView(this.traceView);
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Back:
                onBackPressed();
                return;
            case R.id.txtDone:
                // Without a usable outline the picked photo goes on as it is.
                Bitmap cutBitmap = this.traceView.getCutBitmap();
                if (cutBitmap != null) {
                    ImageSelectionActivity.decodedBitmap = cutBitmap;
                }
                // This activity is not finished here, so it stays on the back stack under
                // EraseActivity.
                startActivity(new Intent(this, EraseActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        initViews();
    }

    /**
     * Draws the photo fitted to its own size with the aspect kept and records one finger's trace
     * over it. The trace is kept in view coordinates; getCutBitmap maps it back to photo pixels.
     */
    static class TraceView extends View {
        private final Bitmap bitmap;
        private final Matrix fitMatrix = new Matrix();
        private final Path tracePath = new Path();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * The stroke width is 3 dp in pixels, for example 9 px at density 3.
         */
        TraceView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            this.tracePaint.setColor(Color.RED);
            this.tracePaint.setStyle(Paint.Style.STROKE);
            this.tracePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The matrix is set only when the view gets its size, and both drawing and
            // getCutBitmap depend on it. Example: a 2000 x 1000 photo in a 1080 x 1920 view scales
            // by min(0.54, 1.92) = 0.54 to 1080 x 540. It is centred, which moves it down by (1920
            // - 540) / 2 = 690 px.
            this.fitMatrix.setRectToRect(new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(this.bitmap, this.fitMatrix, this.bitmapPaint);
            canvas.drawPath(this.tracePath, this.tracePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // getAction is not masked, so a second finger's pointer events match no case. They
            // fall to the default and leave the path unchanged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new trace replaces the previous one.
                    this.tracePath.reset();
                    this.tracePath.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.tracePath.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Closing joins the last point back to the first, so the outline encloses an
                    // area even when the finger stops short of where it began.
                    this.tracePath.lineTo(event.getX(), event.getY());
                    this.tracePath.close();
                    break;
                default:
                    return false;
            }
            // Returning true for DOWN is what makes this view receive the MOVE and UP events that
            // follow.
            invalidate();
            return true;
        }

        /**
         * Returns the photo's pixels inside the trace at full resolution, transparent outside it,
         * cropped to the trace's bounds; null when nothing of the photo is enclosed.
         */
        Bitmap getCutBitmap() {
            Matrix inverse = new Matrix();
            // The inverse maps view pixels back to photo pixels. In the example above, view point
            // (540, 960) becomes (540 / 0.54, (960 - 690) / 0.54) = (1000, 500).
            this.fitMatrix.invert(inverse);
            Path photoPath = new Path();
            this.tracePath.transform(inverse, photoPath);
            RectF bounds = new RectF();
            photoPath.computeBounds(bounds, true);
            Rect cropRect = new Rect();
            // round moves each edge to the nearest whole pixel. intersect then clips the box to
            // the photo and returns false when they do not overlap, and setPath returns false when
            // the path encloses no pixel of that box.
            bounds.round(cropRect);
            // A trace with no area inside the photo (a tap, a straight stroke) leaves an empty region.
            if (!cropRect.intersect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()) || cropRect.isEmpty()
                    || !new Region().setPath(photoPath, new Region(cropRect))) {
                return null;
            }
            // The result has the clipped box's size in photo pixels, not screen pixels. A trace
            // across half the example photo's width therefore gives a bitmap about 1000 px wide.
            Bitmap result = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Translating puts the box's corner at the result's origin, so the path and the photo,
            // both in photo coordinates, need no further mapping. Pixels outside the clip keep the
            // new bitmap's transparent start.
            canvas.translate(-cropRect.left, -cropRect.top);
            canvas.clipPath(photoPath);
            canvas.drawBitmap(this.bitmap, 0, 0, null);
            return result;
        }
    }
}
