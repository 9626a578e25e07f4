/*
 * Exercises EntryListAdapter in a real RecyclerView without an activity. Rows come from an
 * in-memory cursor shaped like the entries table, and layout is forced at a fixed size so that
 * view holders exist. The first test reads the bound views, the change events of a cursor swap and
 * the clicks passed to the listeners. The second checks which image URLs an item gets with
 * thumbnails on or off.
 */
package com.mivorio.dev349673.app607973;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivorio.dev349673.app607973.databinding.ListSquareTitleDescDate01Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {
    private static final String PUBDATE = "Mon, 02 Mar 2026 09:30:00 +0000";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Row i has id i+1, a bold title, a link and media link ending in i, and the shared PUBDATE.
     * Row 0's summary is empty, and the others start with two spaces, so both the hidden-summary
     * path and the trimming path are used.
     */
    static MatrixCursor entries(int rows) {
        MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "summary", "description", "content",
                "link", "media_link", "pubdate", "_data", "thumb" });
        for (int i = 0; i < rows; i++) {
            c.addRow(new Object[] { i + 1, "<b>Title " + i + "</b>", i == 0 ? "" : "  Summary " + i, null, null,
                    "http://127.0.0.1/" + i, "http://127.0.0.1/m" + i, PUBDATE, null, null });
        }
        return c;
    }

    private ListSquareTitleDescDate01Binding row(RecyclerView list, int position) {
        // The cast holds only while the adapter binds these entries with the square title,
        // description and date row layout.
        return (ListSquareTitleDescDate01Binding)
                ((EntryViewHolder) list.findViewHolderForAdapterPosition(position)).binding;
    }

    @Test
    public void rowsShowEntriesDiffAndForwardClicks() {
        final int[] clicked = { -1, -1 };
        final String[] links = new String[2];
        // The true flag turns thumbnails on, which the second test contrasts with false.
        EntryListAdapter adapter = new EntryListAdapter(app, new EntryListAdapter.EntryClickListener() {
            @Override
            public void onEntryClick(Cursor cursor, int position) {
                clicked[0] = position;
                links[0] = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            }
        }, new EntryListAdapter.EntryLongClickListener() {
            @Override
            public void onEntryLongClick(Cursor cursor, int position) {
                clicked[1] = position;
                links[1] = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            }
        }, true, "Feed");
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        adapter.swapCursor(entries(2));
        // RecyclerView creates view holders only during layout, so each cursor change is followed
        // by a measured layout before any row is read.
        layout(list);

        // The markup in "<b>Title 0</b>" is rendered, so the view's text reads "Title 0".
        assertEquals("Title 0", row(list, 0).title.getText().toString());
        // The empty summary hides the view, while "  Summary 1" is shown without its leading
        // spaces.
        assertEquals(View.GONE, row(list, 0).summary.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).summary.getVisibility());
        assertEquals("Summary 1", row(list, 1).summary.getText().toString());
        // The expected date is computed the same way, relative to now, so the assertion does not
        // depend on when the test runs.
        assertEquals(DateParser.formatRelative(DateParser.parse(PUBDATE), new java.util.Date()),
                row(list, 1).date.getText().toString());

        final int[] changes = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes[1] += itemCount;
            }
        });
        // Going from two rows to three, with the first two unchanged, must arrive as one inserted
        // item and no full onChanged, which shows that the swap is diffed.
        adapter.swapCursor(entries(3));
        assertEquals(0, changes[0]);
        assertEquals(1, changes[1]);
        layout(list);

        // Each listener gets the adapter position and a cursor moved to that row, which the test
        // checks through the row's link.
        row(list, 2).getRoot().performClick();
        row(list, 1).getRoot().performLongClick();
        assertEquals(2, clicked[0]);
        assertEquals("http://127.0.0.1/2", links[0]);
        assertEquals(1, clicked[1]);
        assertEquals("http://127.0.0.1/1", links[1]);
    }

    @Test
    public void thumbnailsOffLeaveBothImageUrlsNull() {
        // createItem reads whichever row the cursor is on, so the cursor is moved to row 1 first.
        Cursor c = entries(2);
        c.moveToPosition(1);
        EntryListItem item = (EntryListItem) new EntryListAdapter(app, null, null, false, "Feed").createItem(c);
        // With thumbnails off, neither the thumb column nor media_link reaches the item.
        assertNull(item.thumbnailUrl);
        assertNull(item.mediaUrl);
        item = (EntryListItem) new EntryListAdapter(app, null, null, true, "Feed").createItem(c);
        assertEquals("http://127.0.0.1/m1", item.mediaUrl);
    }

    private static void layout(RecyclerView list) {
        // Exact 480 by 1600 specs leave room for every row, so a holder is created for each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }
}
