/*
 * Turns rows of a feed-entry cursor into RecyclerView list items and sends taps back to the caller
 * with the tapped row's cursor and position. createItem reads the title, summary and pubdate
 * columns, plus media_link and thumb when thumbnails are on, and cleans each value before handing
 * it to an EntryListItem builder. That builder gets this adapter as its click and long-click
 * handler, so onItemClick and onItemLongClick find the row by adapter position and call the
 * listeners given to the constructor. DiffUtil works out row changes between old and new cursors,
 * and data binding receives the adapter-wide title.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.databinding.ViewDataBinding;
import android.support.v7.util.DiffUtil;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class EntryListAdapter extends CursorRecyclerAdapter<ListItem> implements ItemClickListener, ItemLongClickListener {

    private EntryClickListener clickListener;
    private EntryLongClickListener longClickListener;

    protected int layoutId;
    protected boolean showThumbnails;
    protected boolean preferMedia;
    private boolean showSummary;
    protected boolean expanded;

    private String title;

    private int accentColor;
    private int placeholderIcon;

    protected int titlePaddingStart = 0;
    protected int summaryPaddingStart = 0;
    protected int titleGravity = Gravity.CENTER;

    /**
     * Shared by every adapter instance, so all inline title images resolve to this one drawable.
     */
    protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);

    // Replaces inline images in HTML titles with a transparent drawable
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            return placeholder;
        }
    };

    public interface EntryClickListener {
        public void onEntryClick(Cursor cursor, int position);
    }

    public interface EntryLongClickListener {
        public void onEntryLongClick(Cursor cursor, int position);
    }

    // Image cache signature derived from the entry's publication date
    private static Key createKey(String pubDate){
        // A missing or empty date gives the empty signature; otherwise the date string is the key,
        // so a changed date yields a different signature for the same image URL.
        if (pubDate == null || pubDate.equals(""))
            return EmptySignature.obtain();

        return new StringSignature(pubDate);
    }


    public EntryListAdapter(Context context, EntryClickListener clickListener, EntryLongClickListener longClickListener, boolean showThumbnails, String title) {
        super(new CursorState());

        this.clickListener = clickListener;
        this.longClickListener = longClickListener;

        this.layoutId = R.layout.list_square_title_desc_date_01;
        this.showThumbnails = showThumbnails;
        this.expanded = false;
        this.showSummary = false;

        // Resolved once from the constructing context's theme and used only as the fallback colour
        // in createItem.
        this.accentColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
        this.placeholderIcon = R.drawable.ic_rss_feed_black_48dp;

        this.title = title;
    }


    @Override
    protected final DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldRowCount, int newRowCount) {

        CursorDiffCallback diffCallback = new CursorDiffCallback(oldCursor, newCursor, oldRowCount, newRowCount);

        // Move detection is off, so a row that changed position is reported as a removal plus an
        // insertion.
        return DiffUtil.calculateDiff(diffCallback, false);
    }

    @Override
    protected final void onBindVariables(ViewDataBinding binder) {

        // Binds the one title passed to the constructor, not any per-row value.
        binder.setVariable(BR.title, title);
    }

    @Override
    public final ListItem createItem(Cursor cursor) {
        ListItem listItem = null;

        // A null cursor yields a null item.
        if(cursor != null) {
            String thumbUrl = null;
            String mediaLink = null;

            // With thumbnails off, thumbUrl and mediaLink both stay null and the builder receives
            // nulls for both images.
            if (showThumbnails) {

                mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
                // Example: with preferMedia set and media_link "a.jpg", the thumbnail is "a.jpg";
                // with media_link null or empty, the thumb column is used instead.
                if (preferMedia && mediaLink != null && !mediaLink.equals(""))
                    thumbUrl = mediaLink;
                else
                    thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }

            int placeholderMedia = placeholderIcon;
            int placeholderThumb = placeholderIcon;


            Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), imageGetter, null);

            String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            // A summary equal to the title's text, or empty, becomes null; others lose leading
            // whitespace.
            if(summary != null)
                summary = summary.equals(title.toString()) || summary.equals("") ? null : summary.replaceAll("^\\s+", "");

            Date date = null;
            String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            // Only a non-empty date string is parsed; otherwise date stays null.
            if (pubDate != null && !pubDate.equals(""))
                date = DateParser.parse(pubDate);

            // Thumbnail and media share the same pubDate-based cache key and the same placeholder
            // icon.
            listItem = new EntryListItem.Builder()
                    .setTitle(title)
                    .setSummary(summary)
                    .setDate(date)
                    .setThumbnail(thumbUrl, createKey(pubDate), placeholderThumb)
                    .setMedia(mediaLink, createKey(pubDate), placeholderMedia)
                    .setShowSummary(showSummary)
                    .setLayout(layoutId)
                    .setClickListener(this)
                    .setLongClickListener(this)
                    // a non-zero app-wide primary colour overrides the theme attribute
                    .setColor(AppTheme.primaryColor != 0 ? AppTheme.primaryColor : accentColor)
                    .build();

        }

        return listItem;
    }

    @Override
    public final void onItemClick(View v, EntryViewHolder holder) {

        // The position is read at click time, so it reflects rows inserted or removed since the
        // holder was bound.
        int position = holder.getAdapterPosition();
        Cursor cursor = getCursorAt(position);

        // With no click listener, the tap is ignored.
        if (clickListener != null)
            clickListener.onEntryClick(cursor, position);

    }

    @Override
    public final boolean onItemLongClick(View v, EntryViewHolder holder) {

        int position = holder.getAdapterPosition();
        Cursor cursor = getCursorAt(position);

        boolean retVal = false;

        // The long click is reported as handled only when a listener exists; otherwise false is
        // returned.
        if (longClickListener != null) {
            longClickListener.onEntryLongClick(cursor, position);
            retVal = true;
        }
        return retVal;
    }

}
