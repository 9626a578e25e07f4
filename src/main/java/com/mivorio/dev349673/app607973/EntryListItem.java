/*
 * Carries one feed entry's display data, its title, summary, date, thumbnail and media images with
 * their Glide keys and placeholders, summary visibility and colour, along with the layout and
 * listeners inherited from ListItem. The nested Builder fills a single instance through chained
 * setters, and build hands back that same instance, so setters called after build change the item
 * already returned.
 */
package com.mivorio.dev349673.app607973;

import com.bumptech.glide.load.Key;

import java.util.Date;

/** One feed entry as a list row shows it. */
public final class EntryListItem extends ListItem {
    public CharSequence title;
    public String summary;
    public Date date;
    public String thumbnailUrl;
    public Key thumbnailKey;
    public int thumbnailPlaceholder;
    public String mediaUrl;
    public Key mediaKey;
    public int mediaPlaceholder;
    public boolean showSummary;
    public int color;

    public static final class Builder {
        /**
         * Created once per builder and not copied by build, so one builder yields one item.
         */
        private final EntryListItem item = new EntryListItem();

        public Builder setTitle(CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder setSummary(String summary) {
            item.summary = summary;
            return this;
        }

        public Builder setDate(Date date) {
            item.date = date;
            return this;
        }

        /**
         * URL, Glide key and placeholder resource are set as one, replacing all three values of
         * any earlier thumbnail.
         */
        public Builder setThumbnail(String url, Key key, int placeholder) {
            item.thumbnailUrl = url;
            item.thumbnailKey = key;
            item.thumbnailPlaceholder = placeholder;
            return this;
        }

        public Builder setMedia(String url, Key key, int placeholder) {
            item.mediaUrl = url;
            item.mediaKey = key;
            item.mediaPlaceholder = placeholder;
            return this;
        }

        public Builder setShowSummary(boolean showSummary) {
            item.showSummary = showSummary;
            return this;
        }

        /**
         * CursorRecyclerAdapter inflates this layout resource and also uses it as the row's view
         * type.
         */
        public Builder setLayout(int layout) {
            item.layout = layout;
            return this;
        }

        public Builder setClickListener(ItemClickListener listener) {
            item.clickListener = listener;
            return this;
        }

        public Builder setLongClickListener(ItemLongClickListener listener) {
            item.longClickListener = listener;
            return this;
        }

        public Builder setColor(int color) {
            item.color = color;
            return this;
        }

        public EntryListItem build() {
            return item;
        }
    }
}
