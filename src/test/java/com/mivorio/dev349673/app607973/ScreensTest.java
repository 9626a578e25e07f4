/*
 * Runs the feed screens in Robolectric against a locally served sample feed. The list activity
 * starts a load, Host runs the started RssService, and the test waits until the adapter holds the
 * feed's three items before reading rows. The tests cover loads on refresh and on resume, opening
 * an entry in the paged content activity, sharing by long click, and which options menu the
 * content activity offers on each page.
 */
package com.mivorio.dev349673.app607973;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static String feedUrl;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serveSampleFeed() throws Exception {
        // The feed is served once, from the stubs folder, for every test in the class.
        feedUrl = Host.serve(new File("stubs")) + "sample-feed.xml";
    }

    /** Starts the list screen on the served feed and runs the load it starts. */
    private FeedListActivity startList() throws Exception {
        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class,
                new Intent(app, FeedListActivity.class).putExtra("URL", feedUrl)).setup().get();
        // Robolectric only records startService calls, so Host runs the queued service. The
        // adapter fills afterwards through the main looper, which is why the helper waits.
        Host.runStartedServices();
        Host.idleUntil(() -> list.recyclerView.getAdapter().getItemCount() == 3);
        return list;
    }

    private static View row(FeedListActivity list, int position) {
        RecyclerView recycler = list.recyclerView;
        // Measuring and laying out first makes sure a holder exists for the requested position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startLoadsTheFeedAndRefreshForcesAnotherLoad() throws Exception {
        FeedListActivity list = startList();
        assertEquals("Spring planting guide",
                ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        // The list layout includes the content ad area.
        assertNotNull(list.findViewById(R.id.contentAdLayout));

        // A non-forced load right after the first one starts no service, while the refresh menu
        // item forces a new RssService load.
        list.loadFeed(false);
        assertNull(shadowOf(app).getNextStartedService());
        list.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        assertEquals(RssService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aScreenResumedUnderAnotherFeedsScreenLoadsItsOwnFeed() {
        ActivityController<FeedListActivity> first = Robolectric.buildActivity(FeedListActivity.class,
                new Intent(app, FeedListActivity.class).putExtra("URL", "http://127.0.0.1/first")).setup().pause();
        Robolectric.buildActivity(FeedListActivity.class,
                new Intent(app, FeedListActivity.class).putExtra("URL", "http://127.0.0.1/second")).setup();
        // Services started while both screens were built are cleared, so the next one seen can
        // only come from the resume.
        shadowOf(app).clearStartedServices();
        first.resume();
        // Resuming the first screen after another feed's screen has run must load the first
        // screen's own URL.
        assertEquals("http://127.0.0.1/first", shadowOf(app).getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void clickOpensTheEntryAndLongClickSharesItsLink() throws Exception {
        FeedListActivity list = startList();
        row(list, 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked row's adapter position.
        assertEquals(1, detail.getIntExtra("POSITION", -1));

        row(list, 1).performLongClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the share intent, whose text is the entry's link followed by ": ".
        assertEquals("http://127.0.0.1/posts/watering: ", share.getStringExtra(Intent.EXTRA_TEXT));

        RSSClassicContentActivity content = Robolectric.buildActivity(RSSClassicContentActivity.class, detail)
                .setup().get();
        // The pager's adapter fills after setup returns, so the test waits until all three pages
        // are there.
        Host.idleUntil(() -> content.adapter.getCount() == 3);
        // The pager opens at the POSITION given in the intent.
        assertEquals(1, content.pager.getCurrentItem());
        assertEquals("Watering in dry weeks", pageTitle(content));
        content.pager.setCurrentItem(2);
        // The new page's view may not exist yet, so the title is polled until it appears.
        Host.idleUntil(() -> "Compost basics".equals(pageTitle(content)));
    }

    private static String pageTitle(RSSClassicContentActivity content) {
        // instantiateItem gives the fragment for the current page. Its view is null until it is
        // created, and in that case null is returned so that callers keep waiting.
        View page = ((RSSContentFragment) content.adapter.instantiateItem(content.pager,
                content.pager.getCurrentItem())).getView();
        return page == null ? null : ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void linkedPagesOfferRefreshOnlyForAnEntryWithALink() throws Exception {
        ContentValues channel = new ContentValues();
        // This channel's link serves no feed, so its only entries are the two inserted below.
        channel.put("link", "http://127.0.0.1/no-feed");
        long channelId = ContentUris.parseId(app.getContentResolver().insert(RssContract.ChannelsColumns.channelsUri, channel));
        // The first entry has a link and the second has an empty one.
        for (String link : new String[] { "http://127.0.0.1/a", "" }) {
            ContentValues entry = new ContentValues();
            entry.put("channel_id", channelId);
            entry.put("title", "Entry");
            entry.put("link", link);
            app.getContentResolver().insert(RssContract.EntriesColumns.entriesUri, entry);
        }
        RSSClassicContentActivity content = Robolectric.buildActivity(RSSClassicContentActivity.class,
                new Intent(app, RSSClassicContentActivity.class).putExtra("CHANNELID", channelId)
                        .putExtra("OPEN_LINK_IN_APP", true).putExtra("POSITION", 0)).setup().get();
        Host.idleUntil(() -> content.adapter.getCount() == 2);
        // Only the page whose entry has a link offers the menu that includes refresh.
        assertEquals(R.menu.rss_content_options_menu, content.getOptionsMenuId());
        content.pager.setCurrentItem(1);
        assertEquals(R.menu.rss_content_options_menu_no_refresh, content.getOptionsMenuId());
    }
}
