/*
 * Feeds a grid or list with sticker images given as drawable resource ids, each loaded into its
 * row through Glide. Rows are reused when the widget passes a convert view, and the image view is
 * looked up again on each bind.
 */
package photoeditor.lab.diwaliphotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photoeditor.lab.diwaliphotoeditor.R;

public class StickerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    /**
     * Drawable resource ids, and each one is passed to Glide as the image source.
     */
    ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> arrayList) {
        this.context = context;
        this.stickers = arrayList;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int i) {
        return stickers.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by all rows, so it refers only to the last bound row's image view.
     */
    ImageView imageView;
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The inflater is fetched from the context on every call and kept in the field.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Inflates only when no recycled view is offered, with a null parent.
            view = inflater.inflate(R.layout.sticker_item, null);
        }
        imageView = (ImageView) view.findViewById(R.id.img_editing);
        // Glide loads asynchronously and cancels any earlier request on the same view, so a
        // recycled row does not end up showing its previous sticker.
        Glide.with(context).load(stickers.get(position).intValue()).into(imageView);
        System.gc();
        return view;
    }
}
