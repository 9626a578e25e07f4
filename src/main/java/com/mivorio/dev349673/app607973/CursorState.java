package com.mivorio.dev349673.app607973;

import android.database.Cursor;

/** The cursor a CursorRecyclerAdapter shows, with its row count when it was set. */
public class CursorState {
    Cursor cursor;
    /**
     * The count at set time, used as the old list size on the next swap.
     */
    int rowCount;
}
