/*
 * Drives the RSS loader and the content provider end to end. A local HTTP server serves the sample
 * feed, and each load runs RssService until it broadcasts that the feed was processed. The results
 * are then read back through the entries and channels URIs. The class also fixes the date formats
 * DateParser reads and the wording of its relative dates.
 */
package com.mivorio.dev349673.app607973;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FeedDataTest {
    private static String feedUrl;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    @BeforeClass
    public static void serveSampleFeed() throws Exception {
        // The server is started once for the class; the stubs folder resolves against the working
        // directory, and the server lives until the JVM exits.
        feedUrl = Host.serve(new File("stubs")) + "sample-feed.xml";
    }

    /**
     * Inserts a channel that uses the link as its title too, and returns the row id taken from the
     * URI the provider answers with.
     */
    private long channel(String link) {
        ContentValues values = new ContentValues();
        values.put("title", link);
        values.put("link", link);
        return ContentUris.parseId(cr.insert(RssContract.ChannelsColumns.channelsUri, values));
    }

    private void load(String url, long channelId) throws Exception {
        Intent intent = new Intent(app, RssService.class);
        intent.putExtra("URL", url);
        intent.putExtra("CHANNEL_ID", channelId);
        // MEDIA_SUPPORT makes the loader keep thumbnails, which the first test reads.
        // REMOVE_ITEMS_NOT_IN_FEED is set explicitly rather than left to the service's default.
        intent.putExtra("MEDIA_SUPPORT", true);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
        // Returns only after the FEED_PROCESSED broadcast arrives, and fails after 30 s if it
        // never does.
        Host.runService(intent);
    }

    private Cursor entries(long channelId) {
        // Rows are ordered by _id, so the first row is the first item stored.
        return cr.query(RssContract.EntriesColumns.entriesUri, new String[] { "title", "summary", "thumb", "pubdate" },
                "channel_id = ?", new String[] { Long.toString(channelId) }, "_id");
    }

    @Test
    public void serviceStoresTheFeedOnceAndBroadcasts() throws Exception {
        long channelId = channel(feedUrl);
        load(feedUrl, channelId);
        // Loading the same URL a second time must not add rows: the sample has three items, and
        // three rows remain.
        load(feedUrl, channelId);

        Cursor c = entries(channelId);
        assertEquals(3, c.getCount());
        c.moveToFirst();
        // The title keeps the feed's markup, while summary is the description as plain text. The
        // thumbnail comes from media:thumbnail, and pubdate is the trimmed RFC 822 text.
        assertEquals("Spring <b>planting</b> guide", c.getString(0));
        assertEquals("What to sow in March and April.", c.getString(1));
        assertEquals("http://127.0.0.1/images/planting.png", c.getString(2));
        assertEquals("Mon, 02 Mar 2026 09:30:00 +0000", c.getString(3));
        c.close();

        // The first broadcast sent is the starting one, and it carries the feed URL.
        Intent starting = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.mivorio.dev349673.app607973.intent.action.FEED_STARTING", starting.getAction());
        assertEquals(feedUrl, starting.getStringExtra("URL"));
    }

    @Test
    public void unreadableFeedStillEndsTheLoad() throws Exception {
        long channelId = channel(feedUrl + ".missing");
        // The server has no file at this path, yet load still returns, so FEED_PROCESSED is also
        // sent when the feed cannot be read, and no entry is stored.
        load(feedUrl + ".missing", channelId);
        Cursor c = entries(channelId);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void knownChannelLinkReturnsItsRow() {
        long first = channel("http://example.invalid/a");
        ContentValues stamp = new ContentValues();
        stamp.put("last_update", "2026-01-01T00:00:00Z");
        cr.update(RssContract.ChannelsColumns.channelsUri, stamp, "_id=?", new String[] { String.valueOf(first) });

        // Inserting a link that already has a channel returns the existing id and leaves its
        // stamped last_update unchanged.
        assertEquals(first, channel("http://example.invalid/a"));
        assertTrue(channel("http://example.invalid/b") != first);
        Cursor c = cr.query(ContentUris.withAppendedId(RssContract.ChannelsColumns.channelsUri, first),
                null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("2026-01-01T00:00:00Z", c.getString(c.getColumnIndexOrThrow("last_update")));
        c.close();
    }

    @Test
    public void dateParserReadsFeedFormatsAndItsOwn() {
        // All four strings name 09:30 UTC on 2 March 2026: with +0000, with GMT, as 10:30 at
        // +01:00, and in the millisecond Z form.
        long rfc = DateParser.parse("Mon, 02 Mar 2026 09:30:00 +0000").getTime();
        assertEquals(rfc, DateParser.parse("Mon, 02 Mar 2026 09:30:00 GMT").getTime());
        assertEquals(rfc, DateParser.parse("2026-03-02T10:30:00+01:00").getTime());
        assertEquals(rfc, DateParser.parse("2026-03-02T09:30:00.000Z").getTime());
        // now() must round-trip through parse and land within 2 s of the system clock.
        Date now = DateParser.parse(DateParser.now());
        assertNotNull(now);
        assertTrue(Math.abs(now.getTime() - System.currentTimeMillis()) < 2000);
        assertNull(DateParser.parse("next tuesday"));
        assertNull(DateParser.parse(null));
        // A date 300000 ms before the reference reads as "5 minutes ago".
        assertEquals("5 minutes ago", DateParser.formatRelative(new Date(rfc - 5 * 60000), new Date(rfc)));
    }
}
