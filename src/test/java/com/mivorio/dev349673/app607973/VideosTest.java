/*
 * Checks the video list screen against feeds at fixed URLs. The first test serves a temporary copy
 * of the sample feed through Host and sees three rows. It then checks that an early non-forced
 * refresh starts no service, and that after one entry is cut from the served file, a menu refresh
 * brings the list down to two. The second test checks that a screen resumed after another screen
 * for a different URL starts a service with its own URL.
 */
package com.mivorio.dev349673.app607973;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    @Test
    public void videoScreenListsTheFeedAndDropsWhatItNoLongerHas() throws Exception {
        File folder = Files.createTempDirectory("videos").toFile();
        File feed = new File(folder, "videos.xml");
        String sample = new String(Files.readAllBytes(new File("stubs/sample-videos.xml").toPath()), StandardCharsets.UTF_8);
        // Copying the sample into a temporary folder lets the test rewrite the served file without
        // touching stubs/.
        Files.write(feed.toPath(), sample.getBytes(StandardCharsets.UTF_8));
        String url = Host.serve(folder) + "videos.xml";

        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("URL", url)).setup().get();
        Host.runStartedServices();
        Host.idleUntil(() -> screen.adapter.getItemCount() == 3);
        Cursor first = screen.adapter.getCursorAt(0);
        assertEquals("Pruning roses", first.getString(first.getColumnIndexOrThrow("title")));

        // Within five minutes only the refresh item loads the feed again.
        screen.refresh(false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // (?s) lets the dot cross line breaks, and the lazy .*? stops at the first closing tag, so
        // exactly the one entry whose id starts yt:video:vid-mulch is removed.
        Files.write(feed.toPath(), sample.replaceAll("(?s)<entry>\\s*<id>yt:video:vid-mulch.*?</entry>", "")
                .getBytes(StandardCharsets.UTF_8));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        Host.runStartedServices();
        Host.idleUntil(() -> screen.adapter.getItemCount() == 2);
    }

    @Test
    public void aScreenResumedUnderAnotherFeedsScreenRefreshesItsOwnFeed() {
        ActivityController<VideoListActivity> first = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                        .putExtra("URL", "http://127.0.0.1/first")).setup().pause();
        Robolectric.buildActivity(VideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoListActivity.class).putExtra("URL", "http://127.0.0.1/second")).setup();
        // Clearing the recorded starts leaves only what the resume below causes, since
        // getNextStartedService returns the earliest one still recorded.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        first.resume();
        assertEquals("http://127.0.0.1/first",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("URL"));
    }
}
