/*
 * Backs a RecyclerView listing saved images by URI string, each row with a tap target, a share
 * button and a delete button. Every tap is forwarded to the Listener with the row's bound
 * position, and the caller decides what open, share or delete do. The path list is held by
 * reference, so the caller must notify the adapter after changing it. The indices handed to the
 * listener come from the last bind, so rows must be rebound before those indices match the list
 * again.
 */
package photoeditor.lab.diwaliphotoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photoeditor.lab.diwaliphotoeditor.R;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ViewHolder> {
    /**
     * Receives every click, with the adapter position captured when the row was last bound.
     */
    Listener listener;
    /**
     * Shared with the caller by reference, and its size is the item count.
     */
    ArrayList<String> paths;

    /**
     * Each callback receives an index into the path list.
     */
    public interface Listener {
        void onDelete(int i);

        void onItemClick(int i);

        void onShare(int i);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * The Context argument is not stored. Only the listener and the list are kept.
     */
    public CreationAdapter(Context con, Listener listener, ArrayList<String> arrayList) {
        this.listener = listener;
        paths = arrayList;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.imageView.setImageURI(Uri.parse(paths.get(position)));
        // Listeners are replaced on every bind, so a recycled holder never reports the position it
        // showed before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot must be false here because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_items, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the image view and the share and delete containers once per created view, and
     * binding then reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout shareButton;
        LinearLayout deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            shareButton = (LinearLayout) itemView.findViewById(R.id.ll_share);
            deleteButton = (LinearLayout) itemView.findViewById(R.id.ll_delete);
        }
    }
}
