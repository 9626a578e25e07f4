/*
 * Receives a row tap together with the tapped view and its holder.
 */
package com.mivorio.dev349673.app607973;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, EntryViewHolder holder);
}
