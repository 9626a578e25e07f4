/*
 * Shows a channel's video list. The feed URL comes from the URL extra or from a string resource,
 * and a refresh shows progress as it starts. The adapter turns each cursor row into an
 * EntryListItem drawn with the square title, description and date layout. Changes between one
 * cursor and the next are worked out by DiffUtil rather than by redrawing every row.
 */
package com.mivorio.dev349673.app607973;

import android.database.Cursor;
import android.databinding.ViewDataBinding;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.view.Menu;

import com.bumptech.glide.signature.StringSignature;

/** The video list: the configured channel's videos, shown in the entry rows. */
public class VideoListActivity extends YouTubeActivityBase {
    @Override
    protected String getFeedUrl() {
        final String url = getIntent().getStringExtra("URL");
        // Without a URL extra, the activity falls back to R.string.video_feed_url.
        return url != null ? url : getString(R.string.video_feed_url);
    }

    @Override
    protected void onRefreshFinished() {
    }

    @Override
    protected void onRefreshStarting() {
        showRefreshProgress();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.feed_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected CursorRecyclerAdapter createAdapter() {
        return new CursorRecyclerAdapter<EntryListItem>(new CursorState()) {
            @Override
            public EntryListItem createItem(Cursor c) {
                final String pubDate = c.getString(c.getColumnIndexOrThrow("pubdate"));
                final String description = c.getString(c.getColumnIndexOrThrow("description"));
                // An empty or null description becomes a null summary, which the row layout hides.
                // A pubdate that DateParser cannot read gives no date, so the row shows empty date
                // text. The thumbnail's Glide signature is the pubdate string, or "null" when it
                // is missing, so a changed pubdate makes Glide fetch the image again rather than
                // reuse its cache.
                return new EntryListItem.Builder()
                        .setTitle(Html.fromHtml(c.getString(c.getColumnIndexOrThrow("title"))))
                        .setSummary(description == null || description.equals("") ? null : description)
                        .setDate(pubDate == null ? null : DateParser.parse(pubDate))
                        .setThumbnail(c.getString(c.getColumnIndexOrThrow("thumb")),
                                new StringSignature(String.valueOf(pubDate)), R.drawable.ic_rss_feed_black_48dp)
                        .setLayout(R.layout.list_square_title_desc_date_01)
                        .build();
            }

            @Override
            protected DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldRowCount,
                                                        int newRowCount) {
                // Passing false turns off move detection, so reordered rows are reported as
                // removals plus insertions.
                return DiffUtil.calculateDiff(new CursorDiffCallback(oldCursor, newCursor, oldRowCount, newRowCount),
                        false);
            }

            @Override
            protected void onBindVariables(ViewDataBinding binder) {
            }
        };
    }
}
