/*
 * Feeds a RecyclerView from a list of BackgroundItem supplied by the caller, inflating one
 * s_background_item row per item and showing its drawable resource. Each holder installs its own
 * click handler. The handler looks up the item at the holder's current position and passes it to
 * the listener set through setOnItemClickListener; while no listener is set, taps do nothing.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.photopenamelikhe.R;

import java.util.ArrayList;

import common.OnItemClickListener;
import model.BackgroundItem;

/**
 * Row of stock background thumbnails; a tap hands the item to the listener.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show only after the adapter is
     * notified.
     */
    private final ArrayList<BackgroundItem> items;
    /**
     * Read at tap time, so a listener set or replaced after rows exist still takes effect for
     * them.
     */
    private OnItemClickListener listener;

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.s_background_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        holder.image.setImageResource(items.get(position).getImageRes());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        BackgroundViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_background);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the tap happens rather than captured at bind,
                        // so a row that has moved hands over the item now under it.
                        listener.onItemClick(v, items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
