/*
 * Supplies an adapter-backed list or grid with 64×64 thumbnails of background images read from the
 * app's assets, one per path, and highlights one entry as selected. setSelectedPosition only
 * stores the index. getView reads it each time a row is bound, so the highlight moves only after
 * rows are rebound, for example after notifyDataSetChanged. Each row's child views are cached in a
 * ViewHolder kept as the view's tag, so recycled rows skip the lookups.
 */
package photoeditor.lab.diwaliphotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import photoeditor.lab.diwaliphotoeditor.R;

public class BackgroundAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Defaults to 0, so the first entry shows the highlight until a caller sets another index.
     */
    int selectedPosition;
    /**
     * Asset-relative paths handed to AssetManager.open. The constructor replaces this empty list
     * with the caller's list, held by reference.
     */
    ArrayList<String> paths = new ArrayList<>();

    public BackgroundAdapter(ArrayList<String> arrayList, Activity activity) {
        this.activity = activity;
        this.paths = arrayList;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the index it was given. Nothing is redrawn here.
     */
    public int setSelectedPosition(int i) {
        this.selectedPosition = i;
        return i;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the path at that position.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        int i = activity.getResources().getDisplayMetrics().widthPixels;
        if (view == null) {
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the row to it.
            view = LayoutInflater.from(activity).inflate(R.layout.bg_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.effect_thumb);
            viewHolder.cardView = (CardView) view.findViewById(R.id.ll_effect);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Try-with-resources closes the asset stream even when decoding fails. An IOException,
        // such as a missing asset, is only logged, and the thumbnail keeps whatever it showed
        // before.
        try (InputStream in = activity.getAssets().open(paths.get(position))) {
            // The decoded image goes straight into createScaledBitmap, so each asset must be a
            // decodable image. It is squeezed to exactly 64×64 without filtering, e.g. 1080×1920
            // becomes 64×64, ignoring aspect ratio.
            viewHolder.thumbnail.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), 64,
                    64, false));
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Both branches are needed because a recycled view may still carry the highlight from
        // another position. Resource 0 clears the background.
        if (selectedPosition == position) {
            viewHolder.cardView.setBackgroundResource(R.drawable.aaa);
        } else {
            viewHolder.cardView.setBackgroundResource(0);
        }
        System.gc();
        return view;
    }

    static class ViewHolder {
        CardView cardView;
        ImageView thumbnail;

        ViewHolder() {
        }
    }
}
