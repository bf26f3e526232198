/*
 * Feeds a list or grid with color swatches, one per packed ARGB int, and shows a chooser marker
 * only on the selected swatch. setSelectedPosition stores the index, and getView compares against
 * it on every bind, so the marker moves once rows are rebound. Child views are cached in a
 * ViewHolder kept as each row's tag.
 */
package photoeditor.lab.diwaliphotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import photoeditor.lab.diwaliphotoeditor.R;

public class ColorAdapter extends BaseAdapter {
    Context context;
    private ArrayList<Integer> colors;
    /**
     * Defaults to 0, so the first swatch is marked until a caller sets another index.
     */
    private int selectedPosition;

    public ColorAdapter(Context context, ArrayList<Integer> arrayList) {
        this.context = context;
        this.colors = arrayList;
    }

    /**
     * Only stores the index. Visible rows change after they are rebound.
     */
    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed color from the list. An index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return colors.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the root view's layout_ attributes from the XML are
            // not applied against the grid.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.color_item, null);
            viewHolder = new ViewHolder();
            viewHolder.colorView = (ImageView) view.findViewById(R.id.text_color);
            viewHolder.chooserView = (ImageView) view.findViewById(R.id.text_color_chooser);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Each Integer is used as a packed ARGB color, e.g. 0xFFFF0000 fills the swatch opaque
        // red. A null element would throw when unboxed.
        viewHolder.colorView.setBackgroundColor(this.colors.get(position).intValue());

        // Visibility is set on both branches because a recycled row may still show the marker from
        // another position.
        if (selectedPosition == position) {
            viewHolder.chooserView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chooserView.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        ImageView colorView;
        ImageView chooserView;

        ViewHolder() {
        }
    }
}
