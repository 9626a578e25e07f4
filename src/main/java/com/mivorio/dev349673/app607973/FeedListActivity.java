/*
 * Fills in the RSS list screen for the app's main feed: the feed URL, click action
 * SHOW_RSS_CONTENT, RSSClassicContentActivity as detail class, media support, the feed_list layout
 * and menu, and an up intent back to this screen. Loading shows progress, while finishing does
 * nothing here.
 */
package com.mivorio.dev349673.app607973;

import android.content.Intent;
import android.view.Menu;

/** The launcher: the configured RSS feed's entries; a click shows the entry's content. */
public class FeedListActivity extends RSSActivityBase {
    @Override
    protected ClickAction getClickAction() {
        return ClickAction.SHOW_RSS_CONTENT;
    }

    @Override
    protected String getFeedUrl() {
        final String url = getIntent().getStringExtra("URL");
        // A URL extra from the starting intent takes precedence over the built-in feed_url string.
        return url != null ? url : getString(R.string.feed_url);
    }

    @Override
    protected boolean supportsMedia() {
        return true;
    }

    @Override
    protected EntryListAdapter createAdapter() {
        return new EntryListAdapter(this, this, this, true, getTitle().toString());
    }

    @Override
    protected String getActivityType() {
        return "RSS";
    }

    @Override
    protected void onFeedFinished() {
    }

    @Override
    protected void onFeedLoading() {
        showProgress();
    }

    @Override
    protected Class<?> getDetailClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected Intent getUpIntent() {
        return new Intent(this, FeedListActivity.class);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.feed_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_list, menu);
        // Returns whatever the base class decides once the menu has been inflated.
        return super.onCreateOptionsMenu(menu);
    }
}
