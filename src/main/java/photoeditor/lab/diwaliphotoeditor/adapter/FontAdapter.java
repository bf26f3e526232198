/*
 * Feeds a list of typefaces where each row shows the app's name rendered in one font as a preview.
 * Rows are reused when a convert view is given, but the title view is looked up again on every
 * bind.
 */
package photoeditor.lab.diwaliphotoeditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photoeditor.lab.diwaliphotoeditor.R;

public class FontAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Overwritten on each getView call and so holds only the most recently bound row's title.
     */
    TextView titleView;
    /**
     * Held by reference, and its size is the row count.
     */
    ArrayList<Typeface> typefaces;

    /**
     * Only the typeface list and an inflater built from the context are kept. The string argument
     * is not read.
     */
    public FontAdapter(Context context, ArrayList<Typeface> arrayList, String str) {
        this.typefaces = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int position) {
        return typefaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflates only when no recycled row is supplied. A null parent means the root's layout_
        // attributes are ignored.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_font, null);
        }
        titleView = (TextView) convertView.findViewById(R.id.menu_item_title);
        // Every row shows the same text, the app name string, so only the typeface differs between
        // rows.
        titleView.setText(R.string.app_name);
        titleView.setTypeface(typefaces.get(position));
        System.gc();
        return convertView;
    }
}
