/*
 * Maps YouTube's Atom channel feed onto the videos table. Entry tags start a video, video_id
 * identifies it, and each child tag fills one column. Unlike the RSS loader, this one stores the
 * thumbnail whatever MEDIA_SUPPORT says.
 */
package com.mivorio.dev349673.app607973;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** Loads a channel's video feed (YouTube's Atom form) into its videos. */
public class YouTubeService extends FeedService {
    public YouTubeService() {
        super("YouTubeService");
    }

    @Override
    protected Uri itemsUri() {
        return YouTubeContract.Videos.CONTENT_URI;
    }

    @Override
    protected String keyColumn() {
        return "video_id";
    }

    @Override
    protected String itemTag() {
        return "entry";
    }

    @Override
    protected void readField(XmlPullParser parser, ContentValues video, Intent intent)
            throws XmlPullParserException, IOException {
        switch (parser.getName()) {
            case "yt:videoId":
                // The id is trimmed because it fills the key column, so whitespace around it in
                // the feed does not end up in the key.
                video.put("video_id", parser.nextText().trim());
                // Each video the feed lists is stamped with the time of this load.
                video.put("last_update", DateParser.now());
                break;
            case "title":
                video.put("title", parser.nextText());
                break;
            case "published":
                // published holds ISO 8601 text, which DateParser reads, for example
                // 2026-03-02T10:30:00+01:00.
                video.put("pubdate", parser.nextText().trim());
                break;
            case "media:description":
                video.put("description", parser.nextText());
                break;
            case "media:thumbnail":
                // The url attribute is read without advancing the parser, so the tag's end is left
                // to the caller.
                video.put("thumb", parser.getAttributeValue(null, "url"));
                break;
            default:
                break;
        }
    }
}
