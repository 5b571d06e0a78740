/*
 * Callback a background row uses to hand over the tapped view and its BackgroundItem.
 */
package common;

import android.view.View;

import model.BackgroundItem;

public interface OnItemClickListener {
    void onItemClick(View view, BackgroundItem item);
}
