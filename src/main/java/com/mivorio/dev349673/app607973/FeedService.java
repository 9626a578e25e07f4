/*
 * Downloads feeds on the IntentService worker thread: the intent's URL is fetched over HTTP,
 * parsed with a pull parser into one ContentValues per item element, and written through the
 * subclass's content URI under the intent's channel id. Subclasses choose that URI, the item
 * element, the column that keys an item within its channel, and how each element inside an item
 * fills it. A FEED_STARTING broadcast comes before the work and FEED_PROCESSED after it even when
 * reading fails, both limited to this app's package.
 */
package com.mivorio.dev349673.app607973;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the feed named by the URL extra, stores its items for CHANNEL_ID and tells the screens
 * with FEED_STARTING and FEED_PROCESSED broadcasts; a feed that can't be read writes nothing.
 */
public abstract class FeedService extends IntentService {
    private static final String TAG = FeedService.class.getSimpleName();

    protected FeedService(String name) {
        super(name);
    }

    /** Where the items are stored. */
    protected abstract Uri itemsUri();

    /** The column that tells one item from another within a channel. */
    protected abstract String keyColumn();

    /** The element that holds one item. */
    protected abstract String itemTag();

    /** Reads the element the parser stands on, inside an item, into the item's values. */
    protected abstract void readField(XmlPullParser parser, ContentValues item, Intent intent)
            throws XmlPullParserException, IOException;

    @Override
    protected void onHandleIntent(Intent intent) {
        final String url = intent.getStringExtra("URL");
        sendBroadcast(new Intent("com.mivorio.dev349673.app607973.intent.action.FEED_STARTING")
                .setPackage(getPackageName()).putExtra("URL", url));
        try {
            // CHANNEL_ID defaults to -1, so an intent without it stores under channel -1; items
            // missing from the feed are removed only when REMOVE_ITEMS_NOT_IN_FEED is true.
            store(download(url, intent), intent.getLongExtra("CHANNEL_ID", -1),
                    intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false));
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            // The whole feed is parsed before store starts, so a failed download or parse writes
            // nothing, while a failure inside store keeps the rows already written.
            Log.w(TAG, "Feed not read: " + url, e);
        }
        sendBroadcast(new Intent("com.mivorio.dev349673.app607973.intent.action.FEED_PROCESSED")
                .setPackage(getPackageName()).putExtra("URL", url).putExtra("STARTING", false));
    }

    private List<ContentValues> download(String url, Intent intent) throws IOException, XmlPullParserException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // IntentService handles intents one at a time, so these 15-second limits stop a stalled
        // server from holding up later feeds.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            final XmlPullParser parser = Xml.newPullParser();
            // Prefixed names such as content:encoded are matched as written.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            final List<ContentValues> items = new ArrayList<>();
            // Non-null only between an item's start and end tags, so channel-level elements never
            // reach readField.
            ContentValues item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals(itemTag())) {
                        // A second item start before the end tag drops the partial item.
                        item = new ContentValues();
                    } else if (item != null) {
                        readField(parser, item, intent);
                    }
                } else if (event == XmlPullParser.END_TAG && item != null && parser.getName().equals(itemTag())) {
                    items.add(item);
                    item = null;
                }
            }
            return items;
        } finally {
            connection.disconnect();
        }
    }

    private void store(List<ContentValues> items, long channelId, boolean removeItemsNotInFeed) {
        final ContentResolver cr = getContentResolver();
        final String key = keyColumn();
        final List<String> keptArgs = new ArrayList<>();
        keptArgs.add(String.valueOf(channelId));
        final StringBuilder kept = new StringBuilder();
        for (ContentValues item : items) {
            if (item.getAsString(key) == null) {
                // Keyless items all share the empty key, so within one feed each later one updates
                // the row the first one created.
                item.put(key, "");
            }
            item.put("channel_id", channelId);
            final String[] args = { String.valueOf(channelId), item.getAsString(key) };
            // An item already stored under its key is updated rather than added again.
            if (cr.update(itemsUri(), item, "channel_id=? AND " + key + "=?", args) == 0) {
                cr.insert(itemsUri(), item);
            }
            // One placeholder per stored item, e.g. three items give ?,?,? while keptArgs holds
            // the channel id followed by the three keys.
            kept.append(kept.length() == 0 ? "?" : ",?");
            keptArgs.add(item.getAsString(key));
        }
        if (removeItemsNotInFeed) {
            // With no items the clause is just channel_id=?, so every row of the channel is
            // deleted.
            cr.delete(itemsUri(), "channel_id=?" + (kept.length() == 0 ? "" : " AND " + key + " NOT IN (" + kept + ")"),
                    keptArgs.toArray(new String[0]));
        }
    }
}
