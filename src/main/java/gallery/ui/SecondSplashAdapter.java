/*
 * Shows AppItem rows with a name and a Glide-loaded icon. Each bind also schedules a frame
 * animation on the row's animView: 200 ms later, a one-shot AnimationDrawable plays. It cycles six
 * mipmap frames three times, in the order r6, r1, r2, r3, r4, r5, at 500 ms per frame. That gives
 * 18 frames and 9 seconds in all. As in the other list adapters, tapping the row container opens
 * the item's link through a VIEW intent, with a toast if nothing can handle it.
 */
package gallery.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.app.photopenamelikhe.R;

import java.util.ArrayList;

import model.AppItem;

public class SecondSplashAdapter extends RecyclerView.Adapter<SecondSplashAdapter.SecondSplashViewHolder> {
    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently
     * inflated row.
     */
    View rootView;
    ArrayList<AppItem> items = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * Set to the display width in pixels each time a view holder is created.
     */
    private int screenWidth;

    public SecondSplashAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SecondSplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = inflater.inflate(R.layout.s_second_splash_list_item, parent, false);
        return new SecondSplashViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final SecondSplashViewHolder holder, int position) {

        holder.title.setText(items.get(position).getName());
        // The launcher icon shows until the bitmap arrives; centerCrop fills the icon view.
        Glide.with(context).asBitmap().load(items.get(position).getIcon()).centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.icon);

        // The Handler is built on the binding thread's looper, the UI thread here, so the delayed
        // runnable may touch the holder's views.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A fresh drawable is built on every bind, so each bound row gets its own
                // animation instance.
                AnimationDrawable frameAnimation = new AnimationDrawable();
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r6), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r1), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r2), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r3), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r4), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r5), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r6), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r1), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r2), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r3), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r4), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r5), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r6), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r1), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r2), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r3), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r4), 500);
                frameAnimation.addFrame(SecondSplashAdapter.this.context.getResources().getDrawable(R.mipmap.r5), 500);
                // One-shot playback stops after the 18th frame (r5) instead of looping, ending
                // 9000 ms after it starts.
                frameAnimation.setOneShot(true);
                // The drawable is set on the view before start() so the running frames are shown
                // in this row.
                holder.animView.setImageDrawable(frameAnimation);
                frameAnimation.start();
            }
        }, 200);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SecondSplashViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon, animView;
        LinearLayout container;

        public SecondSplashViewHolder(View view) {
            super(view);
            // Written on every holder creation; the value depends only on the display, so it is
            // the same each time.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            title = (TextView) view.findViewById(R.id.txtName);
            // Selecting the title lets a marquee ellipsize, if the layout sets one, scroll without
            // focus.
            title.setSelected(true);
            icon = (ImageView) view.findViewById(R.id.imgLogo);
            animView = (ImageView) view.findViewById(R.id.ratingbar);
            ImageView downloadButton = (ImageView) view.findViewById(R.id.download);
            container = (LinearLayout) view.findViewById(R.id.card_view);

                // The listener is attached once per holder and resolves its item when the click
                // happens.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {
                            // getAdapterPosition gives the row the holder shows now, not the row
                            // it was first bound to.
                            context.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(items.get(getAdapterPosition()).getLink())));
                        } catch (ActivityNotFoundException e) {
                            // Shown when no installed activity accepts the VIEW intent for the
                            // link.
                            Toast.makeText (context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        }
    }
}
