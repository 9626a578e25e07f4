package com.mivorio.dev349673.app607973;

import android.net.Uri;

/** Content URIs for the video feeds, served by the app's RSSFeedProvider. */
public final class YouTubeContract {
    public static final class Channels {
        /**
         * Channels share the RSS channels URI, so video and RSS channels sit in one table.
         */
        public static final Uri CONTENT_URI = RssContract.ChannelsColumns.channelsUri;
    }

    public static final class Videos {
        /**
         * Videos use the same provider authority, under their own videos path.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev349673.app607973.provider.RSSFeed/videos");
    }
}
