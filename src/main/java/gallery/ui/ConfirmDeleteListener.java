/*
 * Handles the YES button of the delete confirmation. It deletes the file at the position stored in
 * the DeleteClickListener and removes that path from the adapter's list. It then redraws the list
 * and, once the list is empty, shows the activity's static empty-state view.
 */
package gallery.ui;

import android.content.DialogInterface;
import android.view.View;

import com.norsalix.app.photopenamelikhe.SplashExit.activities.MyCreationActivity;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.listener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position was captured when the row was bound, so it indexes the path list as it
        // stood at that bind.
        File fdelete = new File(this.listener.adapter.paths.get(this.listener.position));
        if (fdelete.exists()) {
            fdelete.delete();
        }
        // The path is removed from the list even when no file existed at it.
        this.listener.adapter.paths.remove(this.listener.position);
        this.listener.adapter.notifyDataSetChanged();
        if (this.listener.adapter.paths.size() == 0) {
            // Shows the empty-state view once the last item is gone.
            MyCreationActivity.noImageView.setVisibility(View.VISIBLE);
        }
    }
}
