/*
 * onTouch keeps a small state machine in gesture: a first finger starts DRAG, a second finger
 * starts ZOOM, and any lift ends the gesture. dragX and dragY hold the offset between the view's
 * translation and the finger at the down. startSpacing and startScale hold the pinch as it began.
 * Each move therefore sets absolute values rather than adding deltas.
 */
package photoeditor.lab.diwaliphotoeditor.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the touched view (translationX/Y), two fingers pinch-scale it (scaleX/Y).
 */
public class PhotoTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * NONE after a pinch means the remaining finger moves nothing until a fresh ACTION_DOWN.
     */
    private int gesture = NONE;
    private float dragX;
    private float dragY;
    private float startSpacing;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw (screen) coordinates, which do not move with the view being dragged.
                this.dragX = view.getTranslationX() - event.getRawX();
                this.dragY = view.getTranslationY() - event.getRawY();
                this.gesture = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.startSpacing = spacing(view, event);
                this.startScale = view.getScaleX();
                // A spacing of zero, with both fingers on one point, would make the division in
                // MOVE divide by zero, so the gesture stays NONE.
                this.gesture = this.startSpacing > 0 ? ZOOM : NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.gesture == DRAG) {
                    view.setTranslationX(event.getRawX() + this.dragX);
                    view.setTranslationY(event.getRawY() + this.dragY);
                } else if (this.gesture == ZOOM && event.getPointerCount() > 1) {
                    // Example: a start scale of 1.0 and spacing of 200, spread to 300, gives 1.5.
                    // The result is not bounded.
                    float scale = this.startScale * spacing(view, event) / this.startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a pinch the drag starts again with the next first finger.
                this.gesture = NONE;
                break;
        }
        // Returning true consumes every event, so this listener keeps receiving the whole gesture.
        return true;
    }

    // Distance between the first two fingers on screen: event coordinates are in the view's own,
    // unscaled space, so they are multiplied by its current scale.
    private float spacing(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
