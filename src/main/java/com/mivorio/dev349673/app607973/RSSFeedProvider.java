/*
 * Keeps channels, entries and videos in three SQLite tables behind one content authority, mapping
 * each URI to its table with a UriMatcher. Queries register their URI for change notifications,
 * and each insert that writes, each update and each delete notifies the URI it was given, so
 * loaders watching it reload. Channels are unique by link: inserting a known link returns the
 * stored row's URI without writing. A channels/<id> URI narrows a query to that row.
 */
package com.mivorio.dev349673.app607973;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** Stores the feeds' channels, entries and videos behind RssContract and YouTubeContract. */
public class RSSFeedProvider extends ContentProvider {
    private static final String AUTHORITY = "com.mivorio.dev349673.app607973.provider.RSSFeed";

    private static final int CHANNELS = 1;
    private static final int CHANNEL = 2;
    private static final int ENTRIES = 3;
    private static final int VIDEOS = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
        // # matches a numeric segment only, e.g. channels/7 but not channels/abc.
        MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL);
        MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
        MATCHER.addURI(AUTHORITY, "videos", VIDEOS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The database opens on first use through getReadableDatabase or getWritableDatabase, not
        // here; onUpgrade leaves tables as they are, so a schema change in onCreate reaches only
        // new installs.
        helper = new SQLiteOpenHelper(getContext(), "rss.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " link TEXT UNIQUE, last_update TEXT)");
                db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                        + " title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT,"
                        + " media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT)");
                db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                        + " title TEXT, video_id TEXT, description TEXT, pubdate TEXT, thumb TEXT,"
                        + " last_update TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CHANNELS:
            case CHANNEL:
                return "channels";
            case ENTRIES:
                return "entries";
            case VIDEOS:
                return "videos";
            default:
                // Unknown URIs throw before the database is touched.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (MATCHER.match(uri) == CHANNEL) {
            // The caller's selection and arguments are replaced, not combined, e.g. channels/5
            // yields _id=? with argument 5.
            selection = "_id=?";
            selectionArgs = new String[] { uri.getLastPathSegment() };
        }
        final Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** A channel whose link is already stored is not added again: its row's URI is returned. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final String table = table(uri);
        final SQLiteDatabase db = helper.getWritableDatabase();
        if (table.equals("channels")) {
            final Cursor known = db.query(table, new String[] { "_id" }, "link=?",
                    new String[] { values.getAsString("link") }, null, null, null);
            try {
                if (known.moveToFirst()) {
                    // Returns early without notifyChange, since nothing was written; e.g. a stored
                    // row 3 gives channels/3.
                    return ContentUris.withAppendedId(uri, known.getLong(0));
                }
            } finally {
                known.close();
            }
        }
        // SQLiteDatabase.insert returns -1 when the row can't be written, and that -1 then ends
        // the returned URI.
        final long id = db.insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        // Notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
