/*
 * Base activity that lists the entries of one RSS channel and keeps them fresh. On create and
 * resume, loadFeed inserts the subclass's feed URL as a channel row, reads back its id and
 * last_update, and starts RssService unless the feed was updated within five minutes. A
 * CursorLoader queries entries for that channel id and feeds them to the adapter. Broadcast
 * receivers switch the refresh menu item between a spinner and its icon. When the matching feed
 * finishes, the response receiver writes a new last_update. Subclasses supply the URL, adapter,
 * click behaviour, detail activity and loading and finished callbacks.
 */
package com.mivorio.dev349673.app607973;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends MivorioActivity implements LoaderManager.LoaderCallbacks,
        EntryListAdapter.EntryClickListener, EntryListAdapter.EntryLongClickListener {
    public enum ClickAction {
        SHOW_RSS_CONTENT,
        OPEN_LINK_IN_APP,
        OPEN_LINK_IN_BROWSER
    }

    /** Holds the currently loading feed URL for the progress animation. */
    private String feedUrl;

    protected EntryListAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;

    /**
     * A value of -1 means the title has not been looked up yet, and onCreate fills it in through
     * FeedTitleHelper.
     */
    int feedTitleId = -1;

    /** The channel ID to load posts for. */
    private long channelId = -1;

    private int scrollState = 0;

    private int pageIndex = 0;

    private int lastPosition = 0;

    private int lastCount = 0;

    /** The broadcast receiver to manage updating the UI based on 'start refresh' broadcasts. */
    private RSSStartReceiver startReceiver;

    /** The broadcast receiver to manage updating the UI based on 'refresh complete' broadcasts. */
    private RSSResponseReceiver responseReceiver;

    /** Reference to the refresh action item. Used for animating the progress. */
    private MenuItem refreshItem;

    /** {@code true} if a refresh icon animation is waiting to be started once it is available. */
    private boolean refreshPending;

    /**
     * The null check makes this safe to call twice. onPause unregisters the receiver and sets it
     * to null, so onResume can register it again.
     */
    private void registerStartReceiver() {
        if (startReceiver == null) {
            final IntentFilter filter = new IntentFilter("com.mivorio.dev349673.app607973.intent.action.FEED_STARTING");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, filter);
        }
    }

    protected abstract RSSActivityBase.ClickAction getClickAction();

    @Override
    public final void onEntryClick(final Cursor cursor, final int position) {
        // A negative position is ignored.
        if (position >= 0) {
            final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

            Intent intent = null;
            // SHOW_RSS_CONTENT and OPEN_LINK_IN_APP build the same detail intent, differing only
            // in the OPEN_LINK_IN_APP extra. OPEN_LINK_IN_BROWSER leaves the intent null and
            // either opens the link or shows a toast.
            switch (getClickAction()) {
                case SHOW_RSS_CONTENT:
                    intent = new Intent(this, getDetailClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", false);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("CHANNELID", channelId);
                    intent.putExtra("FEED_LIST_ACTIVITY_TITLE",
                            FeedTitleHelper.getTitle(this, feedTitleId));
                    intent.putExtra("SUPPRESS_ADMOB", false);
                    intent.putExtra("SUPPRESS_ADS", false);
                    intent.putExtra("UP_INTENT", getUpIntent());
                    intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                    intent.putExtra("ThemeResourceId",
                            R.style.ActivityTheme_Rss77144);
                    break;
                case OPEN_LINK_IN_APP:
                    intent = new Intent(this, getDetailClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", true);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("CHANNELID", channelId);
                    intent.putExtra("FEED_LIST_ACTIVITY_TITLE",
                            FeedTitleHelper.getTitle(this, feedTitleId));
                    intent.putExtra("SUPPRESS_ADMOB", false);
                    intent.putExtra("SUPPRESS_ADS", false);
                    intent.putExtra("UP_INTENT", getUpIntent());
                    intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                    intent.putExtra("ThemeResourceId",
                            R.style.ActivityTheme_Rss77144);
                    break;
                case OPEN_LINK_IN_BROWSER:
                    try {
                        BrowserLauncher.open(this, link);
                    } catch (ActivityNotFoundException noBrowser) {
                        Toast.makeText(this, R.string.error_loading_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // Only the two detail-activity branches reach this point with an intent.
            if (intent != null) {
                try {
                    ActivityStarter.start(this, intent);
                } catch (ActivityNotFoundException e) {
                    // Ignore the error if the activity can't be found.
                }
            }
        }
    }

    /**
     * No new load starts while a response receiver is registered, which means a load is already in
     * progress, or when the URL is null or empty. A forced refresh skips only the five-minute
     * check and the onFeedLoading call.
     */
    public final void loadFeed(final boolean forceRefresh) {
        if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
            final ContentResolver cr = getContentResolver();

            ContentValues values = new ContentValues();
            values.put("title", feedUrl);
            values.put("link", feedUrl);

            // Inserting the URL returns the Uri of the channel row, and that row is queried next
            // to get its id and last_update.
            final Uri result = cr.insert(RssContract.ChannelsColumns.channelsUri, values);

            boolean doFeedLoad = false;
            final String now = DateParser.now();

            final Cursor c = cr.query(result, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    doFeedLoad = true;

                    // channelId comes from the last path segment of the returned Uri.
                    // onCreateLoader and the completion update both depend on it.
                    channelId = ContentUris.parseId(result);

                    if (!forceRefresh) {
                        String last_update = c.getString(c.getColumnIndexOrThrow
                                ("last_update"));

                        // An empty or missing last_update skips the time check, so doFeedLoad
                        // stays true and the feed reloads.
                        if (last_update != null && !last_update.equals("")) {
                            final Date date = DateParser.parse(last_update);
                            // An unparsable date always allows a reload
                            if (date != null) {
                                // Only reload once five minutes have passed since the last update
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);
                                // For example, a last update at 10:00 becomes 10:05. If now is
                                // 10:04, compareTo is not negative and no load happens. If now is
                                // 10:06, the feed loads.
                                cal.add(Calendar.MINUTE, 5);

                                Date updatedTimestamp = cal.getTime();
                                Date currentTime = DateParser.parse(now);

                                if (updatedTimestamp != null && currentTime != null) {
                                    // Do feed load if the updated timestamp is before now
                                    doFeedLoad = updatedTimestamp.compareTo(currentTime) < 0;
                                }
                                // If either timestamp is null, then an update can
                                // be performed.
                            }
                        }
                    }
                } else {
                    // No channel row means nothing is loaded.
                    doFeedLoad = false;
                }

                c.close();
            }

            if (doFeedLoad) {
                // A forced refresh comes from the menu and does not call onFeedLoading. Automatic
                // loads do.
                if (!forceRefresh) {
                    onFeedLoading();
                }

                final IntentFilter filter = new IntentFilter("com.mivorio.dev349673.app607973.intent.action.FEED_PROCESSED");
                filter.addCategory(Intent.CATEGORY_DEFAULT);

                // The receiver is registered before the service starts, so it is already listening
                // when the service broadcasts. While it stays registered, it also blocks further
                // loadFeed calls.
                responseReceiver = new RSSResponseReceiver();
                registerReceiver(responseReceiver, filter);

                ContentValues tempValues = new ContentValues();
                // last_update is cleared while the load runs. If the load is stopped, for example
                // by onPause, the next loadFeed sees an empty value and reloads without waiting
                // five minutes.
                tempValues.put("last_update", "");
                cr.update(RssContract.ChannelsColumns.channelsUri, tempValues,
                        "_id=?", new String[] { String.valueOf(channelId) });

                final Intent loadService = new Intent(this, RssService.class);
                loadService.putExtra("URL", feedUrl);
                loadService.putExtra("CHANNEL_ID", channelId);
                loadService.putExtra("MEDIA_SUPPORT", supportsMedia());
                loadService.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
                startService(loadService);
            } else {
                unregisterResponseReceiver();
            }
        }
    }

    protected abstract String getFeedUrl();

    @Override
    public final void onEntryLongClick(final Cursor cursor, final int position) {
        if (position >= 0) {
            // Share the entry link.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

            // A non-empty link gets a trailing ": " before it is shared. An empty link is shared
            // as empty text.
            if (!link.equals("")) {
                link += ": ";
            }

            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
        }
    }

    protected abstract boolean supportsMedia();

    protected abstract EntryListAdapter createAdapter();

    protected abstract String getActivityType();

    protected abstract void onFeedFinished();

    protected abstract void onFeedLoading();

    @Override
    protected String getActivityTypeForAnalytics() {
        return getActivityType();
    }

    protected abstract Class<?> getDetailClass();

    protected abstract Intent getUpIntent();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Unregister the feed response receiver if it exists.
     */
    final protected void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * If the menu is not built yet, refreshItem is null, so the request is remembered in
     * refreshPending and onCreateOptionsMenu replays it.
     */
    protected final void showProgress() {
        if (refreshItem != null) {
            MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
            refreshPending = false;
        } else {
            refreshPending = true;
        }
    }

    /**
     * This also calls onFeedFinished, so subclasses get that callback both when a feed completes
     * and on every onPause.
     */
    protected final void hideProgress() {
        if (refreshItem != null) {
            MenuItemCompat.setActionView(refreshItem, (View) null);
        }

        onFeedFinished();

        refreshPending = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.recycler);

        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // Theme colours are applied here when automatic background colouring is off or the toolbar
        // colours come from the theme.
        if (!isAutomaticBackgroundColorEnabled(this) || usingToolbarColorsFromTheme()) {
            onToolbarColorsFromTheme();
        }

        // Must be set before loadFeed and the loader check, which both read the URL.
        feedUrl = getFeedUrl();

        if (feedTitleId == -1) {
            feedTitleId = FeedTitleHelper.findFeedTitleId(this);
        }

        registerStartReceiver();

        // loadFeed runs before initLoader because the loader's selection uses channelId, which
        // only loadFeed sets. Without it, the query would ask for channel -1.
        loadFeed(false);

        if (feedUrl != null && !feedUrl.equals("")) {
            // Loader id 1 is the only id handled in onLoadFinished.
            getSupportLoaderManager().initLoader(1, null, this);
        }

        AdLayoutHelper.attach(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int i, final Bundle bundle) {
        final String[] projection = {
                "_id",
                "title",
                "summary",
                "description",
                "content",
                "link",
                "media_link",
                "pubdate",
                "_data",
                "thumb"
        };

        // Only entries that belong to the current channel are loaded.
        final String selectStatement = "channel_id = ?";
        final String[] selectArgs = new String[] { Long.toString(channelId) };

        return new CursorLoader(this, RssContract.EntriesColumns.entriesUri, projection,
                selectStatement, selectArgs, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        refreshItem = menu.findItem(R.id.refresh);
        // This replays a showProgress call that came in before the menu existed.
        if (refreshPending) {
            showProgress();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object o) {
        final Cursor c = (Cursor)o;
        switch (loader.getId()) {
            // The entry cursor is swapped into the adapter, and the adapter is given null when the
            // loader resets.
            case 1:
                adapter.swapCursor(c);
                break;
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        adapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        switch (item.getItemId()) {
            case R.id.refresh:
                // The refresh item forces a reload and ignores the five-minute window.
                loadFeed(true);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregister the start receiver.
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }

        // Unregister the response receiver.
        unregisterResponseReceiver();

        // Both receivers are gone after this point, so the spinner is cleared here and
        // onFeedFinished runs, because no completion broadcast will arrive.
        hideProgress();

        // Stop the loading service; onResume restarts it if needed.
        stopService(new Intent(this, RssService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerStartReceiver();
        // On first launch, onCreate and then onResume both call loadFeed. The second call does
        // nothing if the first one registered a response receiver.
        loadFeed(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onToolbarColorsReady(final int accent, final int text) {
        if (adapter != null) {
            adapter.setAccentColor(accent);
        }
    }

    /**
     * This receiver only shows progress, and only for broadcasts whose URL matches the feed shown
     * here.
     */
    public class RSSStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String url = intent.getStringExtra("URL");

            // Display the progress bar if this is the currently displayed feed.
            if (url != null && url.equals(feedUrl)) {
                showProgress();
            }
        }
    }

    /**
     * A STARTING extra set to true shows progress. Otherwise, a broadcast for this feed ends the
     * load.
     */
    public class RSSResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String url = intent.getStringExtra("URL");
            final boolean starting = intent.getBooleanExtra("STARTING", false);

            final String action = intent.getAction();
            if (action.equals("com.mivorio.dev349673.app607973.intent.action.FEED_STARTING")) {
                showProgress();
            }
            else if (url != null && url.equals(feedUrl)) {
                if (starting) {
                    showProgress();
                }
                else {
                    // The feed is finished, so dispose of the broadcast receiver and update the last update time.
                    hideProgress();

                    unregisterResponseReceiver();

                    // The new timestamp is what loadFeed's five-minute check reads next time.
                    final String now = DateParser.now();
                    final ContentResolver cr = getContentResolver();
                    final ContentValues values = new ContentValues();
                    values.put("last_update", now);
                    cr.update(RssContract.ChannelsColumns.channelsUri, values, "_id=?",
                            new String[] { String.valueOf(channelId) });
                }
            }
        }
    }
}
