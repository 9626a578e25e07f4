/*
 * Backs a ViewPager with one fragment per cursor row: getItem moves the cursor to the page's
 * position and lets the subclass build the fragment from that row, and swapping the cursor tells
 * the pager to refresh.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/** A page for each of a cursor's rows. */
public abstract class FragmentPagerBase extends FragmentStatePagerAdapter {
    private Cursor cursor;

    protected FragmentPagerBase(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment createFragment(Cursor c);

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 0 without a cursor, so pages are asked for only once one is set.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /** The entry's content, else its description, else its summary. */
    protected String getSummary(Cursor c) {
        for (String column : new String[] { "content", "description", "summary" }) {
            final String text = c.getString(c.getColumnIndexOrThrow(column));
            // Empty strings count as missing, e.g. empty content falls through to the description;
            // a missing column throws.
            if (text != null && !text.equals("")) {
                return text;
            }
        }
        return "";
    }
}
