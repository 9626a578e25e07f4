/*
 * Pages through one channel's entries: a CursorLoader queries entries whose channel_id matches the
 * CHANNELID extra, the subclass's pager adapter receives each loaded cursor, and the first load
 * jumps to the POSITION extra. The theme, title and whether pages show live links come from intent
 * extras. The options menu is rebuilt on each page change and load, and its refresh item reloads
 * the current page's fragment.
 */
package com.mivorio.dev349673.app607973;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

/** Pages through a channel's entries, opening at the entry the list was clicked on. */
public abstract class RSSContentActivity extends MivorioActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    protected FragmentPagerBase adapter;
    protected ViewPager pager;
    /** Set when the screen shows the entries' linked pages, which can be reloaded. */
    protected boolean canRefresh;

    /**
     * Keeps later cursor reloads from jumping back to the starting entry.
     */
    private boolean positioned;

    protected abstract FragmentPagerBase createPagerAdapter();

    protected abstract ViewPager getPager();

    protected abstract int getOptionsMenuId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which sets the content view, so the views inflate with this
        // theme.
        setTheme(getIntent().getIntExtra("ThemeResourceId", R.style.ActivityTheme_Rss77144));
        super.onCreate(savedInstanceState);
        canRefresh = getIntent().getBooleanExtra("OPEN_LINK_IN_APP", false);
        setTitle(getIntent().getStringExtra("FEED_LIST_ACTIVITY_TITLE"));

        adapter = createPagerAdapter();
        pager = getPager();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                supportInvalidateOptionsMenu();
            }
        });
        // initLoader reuses loader 1 after a configuration change instead of querying again.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, RssContract.EntriesColumns.entriesUri, null, "channel_id = ?",
                new String[] { String.valueOf(getIntent().getLongExtra("CHANNELID", -1)) }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        if (!positioned) {
            positioned = true;
            // Called only after the adapter has rows, since ViewPager clamps the position to the
            // page count; false skips the scroll animation.
            pager.setCurrentItem(getIntent().getIntExtra("POSITION", 0), false);
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getOptionsMenuId(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            ((RSSContentFragment) adapter.instantiateItem(pager, pager.getCurrentItem())).reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Without UP_INTENT, the base class simply finishes this screen.
        final Intent up = getIntent().getParcelableExtra("UP_INTENT");
        if (up == null) {
            return super.onSupportNavigateUp();
        }
        NavUtils.navigateUpTo(this, up);
        return true;
    }
}
