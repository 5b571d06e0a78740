/*
 * Shows a list of AppItem entries as RecyclerView rows, each with the item's name and an icon that
 * Glide loads. Tapping a row's container opens the item's link through a VIEW intent. The click
 * listener is attached once, when the holder is created, and finds its item by the holder's
 * adapter position at click time. Because of that, a recycled holder always opens the link of the
 * row it currently shows. onBindViewHolder only refreshes the text and the image.
 */
package gallery.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.app.photopenamelikhe.R;

import java.util.ArrayList;

import model.AppItem;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently
     * inflated row.
     */
    View rootView;
    /**
     * The constructor replaces this empty list with the caller's list; the reference is assigned,
     * not copied, so the caller and the adapter share one list.
     */
    ArrayList<AppItem> items = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = inflater.inflate(R.layout.s_exit_list_item, parent, false);
        return new AppViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
        // Cuts the loaded bitmap to the view's outline shape instead of its plain rectangle
        // bounds.
        holder.icon.setClipToOutline(true);
        // The launcher icon shows until the bitmap arrives; centerCrop scales the bitmap to fill
        // the view and trims the overflow.
        Glide.with(context).asBitmap().load(items.get(position).getIcon()).centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        RelativeLayout container;


        public AppViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txtName);
            // A selected TextView can run a marquee without focus, if the layout sets marquee
            // ellipsizing.
            title.setSelected(true);
            icon = (ImageView) view.findViewById(R.id.imgLogo);
            container = (RelativeLayout) view.findViewById(R.id.cv_main2);
            ImageView downloadButton = (ImageView) view.findViewById(R.id.download);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // The position is read when the click happens, not when the holder is
                        // bound, so it matches the row's current data.
                        context.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(items.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        // Reached when no installed activity can handle the VIEW intent for the
                        // link.
                        Toast.makeText (context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
