/*
 * Shows AppItem rows from the first-splash layout, each with a name and a Glide-loaded icon
 * clipped to the view's outline. Only the inner cvApp container takes clicks. A click opens the
 * item's link through a VIEW intent, found by the holder's adapter position when the click
 * happens. If no activity can handle the link, a toast is shown instead.
 */
package gallery.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.app.photopenamelikhe.R;

import java.util.ArrayList;

import model.AppItem;

public class SplashListAdapter extends RecyclerView.Adapter<SplashListAdapter.SplashViewHolder> {
    View rootView;
    /**
     * Replaced in the constructor by the caller's list, which is shared by reference rather than
     * copied.
     */
    ArrayList<AppItem> items = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public SplashListAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = inflater.inflate(R.layout.s_first_splash_list_item, parent, false);
        return new SplashViewHolder(rootView);
    }

    /**
     * TargetApi tells lint that this method is meant for API 21, where setClipToOutline was added;
     * it adds no runtime version check.
     */
    @TargetApi(21)
    @Override
    public void onBindViewHolder(SplashViewHolder holder, int position) {

        holder.title.setText(items.get(position).getName());
        // Makes the icon bitmap follow the view's outline shape rather than its rectangular
        // bounds.
        holder.icon.setClipToOutline(true);

        Glide.with(context).asBitmap().load(items.get(position).getIcon()).centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SplashViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        LinearLayout container;

        public SplashViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txtName);
            // Selection lets a marquee ellipsize, if the layout sets one, run without focus.
            title.setSelected(true);
            icon = (ImageView) view.findViewById(R.id.imgLogo);
            // Clicks are taken on this container, not on the whole row root.
            container = (LinearLayout) view.findViewById(R.id.cvApp);
            RelativeLayout cardLayout = (RelativeLayout) view.findViewById(R.id.cv_main2);
            ImageView downloadButton = (ImageView) view.findViewById(R.id.download);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // The item is looked up by the holder's current adapter position, so
                        // recycled holders open the right link.
                        context.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(items.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        // Shown when no activity can handle the link's VIEW intent.
                        Toast.makeText (context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });


        }
    }
}
