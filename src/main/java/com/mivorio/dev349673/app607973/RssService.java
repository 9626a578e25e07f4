/*
 * Maps an RSS 2.0 feed onto the channel's entries for the shared feed loader in FeedService. It
 * names the entries table as the destination, link as the column that identifies an item and item
 * as the tag that starts one. readField then turns each child tag of an item into one
 * ContentValues column.
 */
package com.mivorio.dev349673.app607973;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** Loads an RSS 2.0 feed's items into the channel's entries. */
public class RssService extends FeedService {
    public RssService() {
        super("RssService");
    }

    @Override
    protected Uri itemsUri() {
        return RssContract.EntriesColumns.entriesUri;
    }

    @Override
    protected String keyColumn() {
        return "link";
    }

    @Override
    protected String itemTag() {
        return "item";
    }

    @Override
    protected void readField(XmlPullParser parser, ContentValues entry, Intent intent)
            throws XmlPullParserException, IOException {
        // Thumbnail and media links are stored only when the starting intent sets MEDIA_SUPPORT;
        // without that extra, those tags are skipped.
        final boolean media = intent.getBooleanExtra("MEDIA_SUPPORT", false);
        // Each text case reads with nextText, which consumes the element's text and leaves the
        // parser on its end tag. The media cases read only the url attribute, so the parser stays
        // on the start tag.
        switch (parser.getName()) {
            case "title":
                // The title keeps any markup, such as "Spring <b>planting</b> guide"; the lists
                // render it through Html.fromHtml.
                entry.put("title", parser.nextText());
                break;
            case "link":
                entry.put("link", parser.nextText().trim());
                break;
            case "description":
                final String description = parser.nextText();
                entry.put("description", description);
                // The raw HTML stays in description, while Html.fromHtml drops the markup and
                // decodes entities, so summary is trimmed plain text.
                entry.put("summary", Html.fromHtml(description).toString().trim());
                break;
            case "content:encoded":
                entry.put("content", parser.nextText());
                break;
            case "pubDate":
                entry.put("pubdate", parser.nextText().trim());
                break;
            case "media:thumbnail":
                if (media) {
                    entry.put("thumb", parser.getAttributeValue(null, "url"));
                }
                break;
            case "media:content":
            // media:content and enclosure both fill media_link; when an item has both, the later
            // tag's url replaces the earlier one.
            case "enclosure":
                if (media) {
                    entry.put("media_link", parser.getAttributeValue(null, "url"));
                }
                break;
            default:
                break;
        }
    }
}
