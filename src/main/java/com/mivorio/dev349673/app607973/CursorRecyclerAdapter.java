/*
 * Binds a cursor's rows to RecyclerView rows through data binding: createItem turns the row at a
 * position into a ListItem whose layout doubles as the view type and which is set as the item
 * variable on bind. The cursor and its recorded row count live in a CursorState; swapping cursors
 * asks the subclass for a DiffUtil result and dispatches it, so only changed rows are rebound.
 */
package com.mivorio.dev349673.app607973;

import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Shows a cursor's rows as list items; a new cursor is diffed against the old one, so only the
 * rows that changed are updated.
 */
public abstract class CursorRecyclerAdapter<T extends ListItem> extends RecyclerView.Adapter<EntryViewHolder> {
    private final CursorState state;
    protected int accentColor;

    protected CursorRecyclerAdapter(CursorState state) {
        this.state = state;
    }

    public abstract T createItem(Cursor cursor);

    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldRowCount, int newRowCount);

    protected abstract void onBindVariables(ViewDataBinding binder);

    public Cursor getCursor() {
        return state.cursor;
    }

    /** The cursor, moved to the position. */
    public Cursor getCursorAt(int position) {
        // Every caller shares this one cursor, so read the row before asking for another position.
        state.cursor.moveToPosition(position);
        return state.cursor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    /** Shows the new cursor and returns the old one, which stays open. */
    public Cursor swapCursor(Cursor cursor) {
        final Cursor old = state.cursor;
        if (cursor == old) {
            // Returning null for the same cursor keeps changeCursor from closing the cursor still
            // on screen.
            return null;
        }
        // Read before the state is overwritten because it becomes the old list size; a null new
        // cursor below gives 0 rows, which removes every row.
        final int oldRowCount = state.rowCount;
        state.cursor = cursor;
        state.rowCount = cursor == null ? 0 : cursor.getCount();
        calculateDiff(old, cursor, oldRowCount, state.rowCount).dispatchUpdatesTo(this);
        return old;
    }

    /** Shows the new cursor and closes the old one. */
    public void changeCursor(Cursor cursor) {
        final Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public int getItemCount() {
        return state.cursor == null ? 0 : state.cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return createItem(getCursorAt(position)).layout;
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false);
        return new EntryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        holder.item = createItem(getCursorAt(position));
        holder.binding.setVariable(BR.item, holder.item);
        onBindVariables(holder.binding);
        // Binding at once updates the views in this pass rather than on the next frame, so a
        // recycled row doesn't briefly show its previous item.
        holder.binding.executePendingBindings();
    }
}
