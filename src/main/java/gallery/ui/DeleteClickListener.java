/*
 * Listens on a row's delete button and asks for confirmation in an AlertDialog. YES passes this
 * listener to ConfirmDeleteListener, which reads the adapter and position fields to delete the
 * file and remove the row. NO just cancels the dialog.
 */
package gallery.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    /**
     * Package-visible so that ConfirmDeleteListener can reach the adapter's context and its paths
     * list.
     */
    final CreationListAdapter adapter;
    /**
     * The row index from the bind that created this listener.
     */
    final int position;

    DeleteClickListener(CreationListAdapter creationListAdapter, int position) {
        this.adapter = creationListAdapter;
        this.position = position;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setMessage("Are you sure you want delete this?");
        // The confirm handler receives this whole listener, not copies of its fields.
        builder.setPositiveButton("YES", new ConfirmDeleteListener(this));
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
