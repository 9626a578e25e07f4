/*
 * Base for screens that list one feed's videos in a RecyclerView backed by a content provider;
 * subclasses supply the feed URL, the adapter and the refresh callbacks. refresh stores the feed
 * as a channel row and uses its last_update to decide whether to sync. If so, it clears
 * last_update, registers a response receiver and starts YouTubeService; the receiver stamps a new
 * last_update when the service reports the feed finished. Loader 1 feeds the adapter that
 * channel's videos, and the refresh menu item shows progress during a sync. Receivers are
 * registered in onCreate and onResume and released in onPause, which also stops the service.
 */
package com.mivorio.dev349673.app607973;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import java.util.Calendar;
import java.util.Date;

public abstract class YouTubeActivityBase extends MivorioActivity implements LoaderManager.LoaderCallbacks {

	/**
	 * This screen's feed URL, read by both receivers.
	 */
	private String feedUrl;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

    protected CursorRecyclerAdapter adapter;

    private YouTubeResponseReceiver responseReceiver;
	private YouTubeStartReceiver startReceiver;

	private MenuItem refreshItem;
	private boolean refreshPending;
	/**
	 * -1 means not yet resolved; onCreate asks AdPlacementHelper only in that case.
	 */
	int adPlacement = -1;

	/**
	 * Stays -1 until refresh finds the channel row; the loader query and the receivers' updates
	 * use whatever value it holds at that moment.
	 */
	private long channelId = -1L;
	private int retryCount = 0, errorCount = 0, loadCount = 0, syncCount = 0;

	/**
	 * The null check stops onCreate followed by onResume from registering a second start receiver;
	 * onPause clears the field so the next resume registers again.
	 */
	private void registerStartReceiver()
	{
		if (startReceiver == null) {
			IntentFilter startFilter = new IntentFilter("com.mivorio.dev349673.app607973.intent.action.FEED_STARTING");
			startFilter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new YouTubeStartReceiver();
			registerReceiver(startReceiver, startFilter);
		}
	}

    protected abstract String getFeedUrl();

	public final void refresh(boolean userRequested) {
		// A live response receiver means a sync is already underway, so none is started twice; a
		// null or empty URL has nothing to sync.
		if (responseReceiver != null || feedUrl == null || feedUrl.equals(""))
			return;

		ContentResolver resolver = this.getContentResolver();
		ContentValues channel = new ContentValues();
		channel.put("title", feedUrl);
		channel.put("link", feedUrl);

		// The returned URI is queried next, and its id becomes channelId.
		Uri channelUri = resolver.insert(YouTubeContract.Channels.CONTENT_URI, channel);

		boolean update = false;
		final String now = DateParser.now();

		Cursor cursor = resolver.query(channelUri, null, null, null, null);
		if (cursor != null)
		{
			// A null or empty cursor leaves update false, so no sync starts and channelId keeps
			// its old value.
			if (cursor.moveToFirst())
			{
				this.channelId = ContentUris.parseId(channelUri);
				update = true;

				// automatic refreshes only run when the last update is more than 5 minutes old
				if (!userRequested)
				{
					// Example: last_update at 10:00 gives a threshold of 10:05, so at 10:04
					// compareTo is positive and no sync runs, while at 10:06 it is negative and
					// one does. If either date fails to parse, the comparison becomes -1 and a
					// sync runs.
					String updateStr = cursor.getString(cursor.getColumnIndexOrThrow("last_update"));
					if (updateStr == null || updateStr.equals(""))
						update = true;
					else
					{
						Date updateDate = DateParser.parse(updateStr), nowDate = null;
						if (updateDate == null)
							update = true;
						else
						{
							Calendar threshold = Calendar.getInstance();
							threshold.setTime(updateDate);
							threshold.add(Calendar.MINUTE, 5);
							updateDate = threshold.getTime();
							nowDate = DateParser.parse(now);
							update = (updateDate == null || nowDate == null ? -1 : updateDate.compareTo(nowDate)) < 0;
						}
					}
				}
			}
			cursor.close();
		}

		if (update) {
			// Only automatic refreshes call onRefreshStarting; a user refresh skips it.
			if (!userRequested)
				this.onRefreshStarting();

			IntentFilter resultFilter = new IntentFilter("com.mivorio.dev349673.app607973.intent.action.FEED_PROCESSED");
			resultFilter.addCategory(Intent.CATEGORY_DEFAULT);

			// The receiver is registered before the service starts, so it is already listening
			// when this sync's FEED_PROCESSED broadcast arrives.
			responseReceiver = new YouTubeResponseReceiver();
			registerReceiver(responseReceiver, resultFilter);

			ContentValues values = new ContentValues();
			// last_update stays empty while the sync runs, so if the sync is interrupted the next
			// automatic refresh is free to start.
			values.put("last_update", "");
			resolver.update(YouTubeContract.Channels.CONTENT_URI, values, "_id=?", new String[]{"" + channelId});

			Intent intent = new Intent(this, YouTubeService.class);
			intent.putExtra("URL", feedUrl);
			intent.putExtra("CHANNEL_ID", channelId);
			// The extras name the feed and channel row for YouTubeService and ask it to drop
			// videos that are no longer in the feed.
			intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
			startService(intent);
		} else {
			unregisterResponseReceiver();
		}
	}

    protected abstract CursorRecyclerAdapter createAdapter();

	public class YouTubeResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			boolean starting = intent.getBooleanExtra("STARTING", false);
			if (intent.getAction().equals("com.mivorio.dev349673.app607973.intent.action.FEED_STARTING")) {
				YouTubeActivityBase.this.showRefreshProgress();
			} else if (url != null && url.equals(feedUrl)) {
				if (starting) {
					YouTubeActivityBase.this.showRefreshProgress();
				} else {
					YouTubeActivityBase.this.hideRefreshProgress();
					YouTubeActivityBase.this.unregisterResponseReceiver();

					// Stamping the current time restarts the five-minute window that automatic
					// refreshes check.
					final String now = DateParser.now();

					ContentResolver resolver = YouTubeActivityBase.this.getContentResolver();
					ContentValues values = new ContentValues();
					values.put("last_update", now);
					resolver.update(YouTubeContract.Channels.CONTENT_URI, values, "_id=?", new String[]{"" + channelId});
				}
			}
		}
	}

	protected abstract void onRefreshFinished();

	protected abstract void onRefreshStarting();

	public class YouTubeStartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			if (url != null && url.equals(feedUrl)) {
				YouTubeActivityBase.this.showRefreshProgress();
			}
		}
	}

	/**
	 * Clearing the field is what lets refresh start another sync.
	 */
	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	/**
	 * If the menu does not exist yet, the request is remembered and onCreateOptionsMenu replays
	 * it.
	 */
	protected final void showRefreshProgress() {
		if (refreshItem != null) {
			MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
			refreshPending = false;
		} else
			refreshPending = true;
	}

	/**
	 * Always calls onRefreshFinished, even with no menu item and no sync running, as when called
	 * from onPause.
	 */
	protected final void hideRefreshProgress() {
		if (refreshItem != null)
			MenuItemCompat.setActionView(refreshItem, (View) null);
		onRefreshFinished();
		refreshPending = false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The URL is fixed here, before refresh and the loader use it.
		feedUrl = getFeedUrl();

		if (adPlacement == -1)
			adPlacement = AdPlacementHelper.getPlacement(this);

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter();
		if (adapter != null)
			recyclerView.setAdapter(adapter);

		// Progress shows whenever a FEED_STARTING broadcast names this feed.
		registerStartReceiver();

		// refresh runs before the loader starts, so channelId is set by the time onCreateLoader
		// builds its query, unless no channel row was found.
		refresh(false);

		if (feedUrl != null && !feedUrl.equals(""))
			getSupportLoaderManager().initLoader(1, null, this);

		AdLayoutHelper.attach(this, findViewById(R.id.contentAdLayout));
    }

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = new String[] {
				"_id",
				"title",
				"video_id",
				"description",
				"pubdate",
				"thumb"
		};
		// A start time stored under the channel id as text narrows the list to videos updated at
		// or after it.
		String selection = "channel_id = ?";
		String startTime = null;

		String channelIdString = Long.toString(channelId);
		String[] selectionArgs = new String[] {channelIdString};
		
		SharedPreferences lastUpdateDates = this.getSharedPreferences("com.mivorio.dev349673.app607973.YouTubeRefreshDates", Context.MODE_PRIVATE);
		if (lastUpdateDates != null)
			startTime = lastUpdateDates.getString(channelIdString, null);

		if (startTime != null)
		{
			selection += " AND last_update >= ?";
			selectionArgs = new String[] {channelIdString, startTime};
		}
		
		return new CursorLoader(this,
				YouTubeContract.Videos.CONTENT_URI,
				projection,
				selection,
				selectionArgs,
				null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Replays any progress request that arrived before the menu existed.
		refreshItem = menu.findItem(R.id.refresh);
		if (refreshPending)
			this.showRefreshProgress();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor)data;
		switch (loader.getId()) {
			case 1:
				// Only loader 1 is created; its cursor replaces the adapter's current one.
				adapter.changeCursor(cursor);

				break;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the cursor so the adapter stops referencing data the loader is about to release.
		adapter.changeCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				refresh(true);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}	
	
	@Override
	protected void onPause() {
		// Pausing unregisters both receivers, resets the progress item and asks the service to
		// stop, so no sync is tracked while the screen is away.
		super.onPause();

		if (startReceiver != null) {
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}

		unregisterResponseReceiver();

		this.hideRefreshProgress();

		stopService(new Intent(this, YouTubeService.class));
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// After onCreate this is a second call; refresh then returns early if the first call
		// started a sync, since its receiver is still registered.
		registerStartReceiver();

		refresh(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
