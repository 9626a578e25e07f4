/*
 * Receives a row long press; returning true marks it consumed.
 */
package com.mivorio.dev349673.app607973;

import android.view.View;

public interface ItemLongClickListener {
    boolean onItemLongClick(View v, EntryViewHolder holder);
}
