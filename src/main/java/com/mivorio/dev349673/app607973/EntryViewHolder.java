/*
 * Wraps a row's binding and sends taps and long presses on the row's root view to the listeners of
 * whichever ListItem the adapter bound last.
 */
package com.mivorio.dev349673.app607973;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holds a row's binding and hands the row's clicks to its item's listeners. */
public class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final ViewDataBinding binding;
    /**
     * Set on each bind by the adapter; while it is null, taps are ignored.
     */
    ListItem item;

    public EntryViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item != null && item.clickListener != null) {
            item.clickListener.onItemClick(v, this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Without an item or a listener the long press is left unconsumed.
        return item != null && item.longClickListener != null && item.longClickListener.onItemLongClick(v, this);
    }
}
