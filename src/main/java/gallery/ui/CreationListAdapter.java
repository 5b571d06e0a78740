/*
 * Shows saved images, given as file paths, as rows with a thumbnail, the file name, a delete
 * button and a share button. Tapping a thumbnail opens a full-screen dialog that shows the image
 * as a square as wide as the screen. Delete goes through DeleteClickListener and then
 * ConfirmDeleteListener; together they remove entries from the shared paths list and notify this
 * adapter. Share sends an ACTION_SEND chooser with the image file and a promotional text. Every
 * listener is rebuilt on each bind and holds the position from that bind.
 */
package gallery.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norsalix.app.photopenamelikhe.R;


import java.io.File;
import java.util.ArrayList;

public class CreationListAdapter extends RecyclerView.Adapter<CreationListAdapter.CreationViewHolder> {
    Context context;
    /**
     * The caller's list, shared by reference; the delete listeners remove entries from it
     * directly.
     */
    ArrayList<String> paths;
    ArrayList<String> selectedItems = new ArrayList<>();

    public CreationListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_mycreation_item, parent, false);
        return new CreationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, final int position) {
        // The launcher icon serves both as the placeholder while loading and as the image shown if
        // the path fails to load.
        Glide.with(this.context).load(this.paths.get(position)).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(CreationListAdapter.this.context);
                // A transparent window background, so only the content layout shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog's open and close animations come from this style, set through the
                // window attributes.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // Must be requested before setContentView or the dialog throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.cancel();
                // Hides the status bar while the preview is open.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.s_creation_image);
                ImageView iv_creationzoom = dialog.findViewById(R.id.iv_creationzoom);
                // Width and height are both the screen width in pixels, so on a 1080‑pixel‑wide
                // screen the preview is 1080 by 1080; the third argument is the layout weight.
                iv_creationzoom.setLayoutParams(new LinearLayout.LayoutParams(CreationListAdapter.this.context.getResources().getDisplayMetrics().widthPixels, CreationListAdapter.this.context.getResources().getDisplayMetrics().widthPixels, 17.0f));
                // Unlike the thumbnail, the preview is decoded by the ImageView itself from the
                // parsed path, not through Glide.
                iv_creationzoom.setImageURI(Uri.parse(CreationListAdapter.this.paths.get(position)));
                dialog.show();
            }
        });
        // Hands the bind-time position to the delete flow, which later uses it to index and remove
        // from paths.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"RestrictedApi"})
            public void onClick(View view) {
                // Builds a share intent for any image type, with text and a file stream attached.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                StringBuilder sb = new StringBuilder();
                // The shared text is the app name, then " Create By : ", then the store link
                // ending in this app's package name.
                sb.append(CreationListAdapter.this.context.getResources().getString(com.wang.avi.R.string.app_name));
                sb.append(" Create By : https://play.google.com/store/apps/details?id=");
                sb.append(CreationListAdapter.this.context.getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                // Uri.fromFile turns the stored path into a file-scheme URI for the stream extra.
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(CreationListAdapter.this.paths.get(position))));
                // Wrapping the intent in a chooser lets the user pick the target app each time.
                CreationListAdapter.this.context.startActivity( Intent.createChooser(intent, "Share Image using"));
            }
        });
        // Shows only the last path segment; for example, a path ending in "/img1.jpg" is shown as
        // "img1.jpg".
        holder.title.setText(new File(paths.get(position)).getName());
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        ImageView deleteButton;
        ImageView shareButton;

        public CreationViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            this.title = (TextView) itemView.findViewById(R.id.txtTitle);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.ic_delete);
            this.shareButton = (ImageView) itemView.findViewById(R.id.ic_share);
        }
    }
}
