/*
 * Tells DiffUtil how two cursor snapshots differ: sizes come from row counts passed in by the
 * caller, rows are the same item when their _id values match, and their contents match when every
 * column of the new cursor holds an equal string in the old one. Each comparison moves both
 * cursors, so their positions change as a side effect.
 */
package com.mivorio.dev349673.app607973;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

/** Compares two cursors' rows: the same item by _id, the same contents by every shown column. */
public class CursorDiffCallback extends DiffUtil.Callback {
    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int oldRowCount;
    private final int newRowCount;

    public CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int oldRowCount, int newRowCount) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.oldRowCount = oldRowCount;
        this.newRowCount = newRowCount;
    }

    @Override
    public int getOldListSize() {
        return oldRowCount;
    }

    @Override
    public int getNewListSize() {
        return newRowCount;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldItemPosition);
        newCursor.moveToPosition(newItemPosition);
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id"))
                == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldItemPosition);
        newCursor.moveToPosition(newItemPosition);
        for (String column : newCursor.getColumnNames()) {
            final int old = oldCursor.getColumnIndex(column);
            final String value = newCursor.getString(newCursor.getColumnIndex(column));
            // A column absent from the old cursor counts as changed, and a null new value matches
            // only a null old one, e.g. null against an empty string differs.
            if (old < 0 || !(value == null ? oldCursor.isNull(old) : value.equals(oldCursor.getString(old)))) {
                return false;
            }
        }
        return true;
    }
}
