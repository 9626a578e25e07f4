/*
 * Holds content URIs for the feed provider: one for channels and two for entries, a plain form and
 * a list form. Both column classes inherit the _ID and _COUNT names from BaseColumns.
 */
package com.mivorio.dev349673.app607973;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RssContract {

    public static final class ChannelsColumns implements BaseColumns {
        public static final Uri channelsUri = Uri.parse("content://com.mivorio.dev349673.app607973.provider.RSSFeed/channels");
    }

    public static final class EntriesColumns implements BaseColumns {
        public static final Uri entriesUri = Uri.parse("content://com.mivorio.dev349673.app607973.provider.RSSFeed/entries");
        public static final Uri entriesListUri = Uri.parse("content://com.mivorio.dev349673.app607973.provider.RSSFeed/entrieslist");
    }

}
