/*
 * The adapter's observer and setAdapter only set dataChanged and ask for a new layout. The next
 * onMeasure then rebuilds the children from the adapter and measures each at its full width.
 * onLayout places the children edge to edge from the left padding and keeps getScrollX inside the
 * row. Touch handling shares downX, lastX and dragging between events of one gesture. A drag
 * changes only the scroll, through clampScroll, and a release that never became a drag is matched
 * against the laid-out child bounds.
 */
package photoeditor.lab.diwaliphotoeditor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every view of its adapter in one row, left to right, and scrolls the row sideways by
 * dragging. The row is rebuilt when the adapter is set or reports a change. A tap that is not a
 * drag goes to the OnItemClickListener with the position of the item under it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    // True when the children must be taken from the adapter again before the next layout.
    private boolean dataChanged;
    /**
     * Distance in pixels the finger must travel from where it went down before the gesture counts
     * as a drag.
     */
    private final int touchSlop;
    /**
     * downX is fixed at ACTION_DOWN and decides when a drag starts; lastX follows every event and
     * gives each move's step.
     */
    private float downX, lastX;
    /**
     * Set once a gesture passes the slop and kept until the next ACTION_DOWN, so a tap is only
     * reported when this stayed false.
     */
    private boolean dragging;

    /**
     * No child is rebuilt here; both callbacks only mark the data as changed, so several changes
     * before one layout cost a single rebuild in onMeasure.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            HorizontalListView.this.dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its later changes no longer mark this row for a
        // rebuild.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataObserver);
        }
        // A new adapter always forces a rebuild and starts the row at its first item.
        this.dataChanged = true;
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * The row has no selection; items are only tapped.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The rebuild runs here rather than in onLayout because the children have to exist before
        // they can be measured below.
        if (this.dataChanged) {
            // Old children go back to the adapter as convert views, in the same positions.
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            // removeAllViewsInLayout and addViewInLayout change the children without requesting
            // another layout pass from inside this one.
            removeAllViewsInLayout();
            int count = this.adapter == null ? 0 : this.adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Old child i is offered as the convert view for position i. With 3 old children
                // and 5 items, positions 3 and 4 get null and the adapter must inflate them.
                View child = this.adapter.getView(i, i < old.length ? old[i] : null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Index -1 appends, so child order always matches adapter position, which the tap
                // handling relies on.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
            this.dataChanged = false;
        }
        int maxHeight = 0;
        // UNSPECIFIED width lets each child take its full wanted width, so the row can be wider
        // than the view and is reached by scrolling.
        int unlimited = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Child height is bounded by this view's height spec less the vertical padding.
            child.measure(getChildMeasureSpec(unlimited, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Height is the tallest child plus padding. Children 40 and 60 tall with 8 px padding
        // above and below give 76, then it is raised to the minimum height and resolved against
        // the spec.
        int height = maxHeight + getPaddingTop() + getPaddingBottom();
        // The width comes only from the parent's spec, never from the row, because the row is
        // usually wider than what is shown.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: left padding 10 and widths 50 and 70 put the children at 10..60 and 60..130.
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // The scroll is clamped again because a rebuilt or narrower row can leave the old scroll
        // past its end.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    /**
     * Keeps the scroll between the first item at the left edge and the last item at the right
     * edge.
     */
    private int clampScroll(int scrollX) {
        // Example: last child right edge 130 and right padding 10 give a row of 140. In a 100 px
        // wide view the scroll may go from 0 to 40.
        int rowWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        // When the row is narrower than the view, the upper bound is negative and max with 0 pins
        // the scroll at 0.
        return Math.max(0, Math.min(scrollX, rowWidth - getWidth()));
    }

    /**
     * Every touch is taken from the items, so a drag scrolls the row wherever it starts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // x is in view coordinates and does not depend on the current scroll.
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.lastX = x;
                this.dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The test uses the total distance from downX, so slow small moves still start a
                // drag once they add up past the slop.
                if (!this.dragging && Math.abs(x - this.downX) > this.touchSlop) {
                    this.dragging = true;
                }
                if (this.dragging) {
                    // A finger moving left scrolls right. lastX 200 and x 180 add 20 to the scroll
                    // before clamping.
                    scrollTo(clampScroll(getScrollX() + (int) (this.lastX - x)), 0);
                }
                // lastX also advances before the drag starts, so the first scroll step covers only
                // the latest move, not the whole slop distance.
                this.lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (!this.dragging) {
                    // Adding the scroll turns the touch point into row coordinates. x 30 with
                    // scroll 40 gives 70, which falls in a child spanning 60..130.
                    int rowX = (int) x + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (rowX >= child.getLeft() && rowX < child.getRight()) {
                            // The child index is the adapter position, because onMeasure adds
                            // exactly one child per item in order.
                            performItemClick(child, i, this.adapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed; dragging stays as it is until the
                // next ACTION_DOWN resets it.
                return true;
        }
    }
}
