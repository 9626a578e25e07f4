/*
 * Serves the chosen feed file's folder through Host, opens the feed list (or, with
 * -Dscreen=videos, the video list) on that file's URL, and waits until the list has rows. It then
 * fixes the window at 480 by 800, prints each row's title and date, and draws the top of the list
 * into target/screen.png. Host.runStartedServices comes after setup so that services the screen
 * started while being created get run.
 */
package com.mivorio.dev349673.app607973;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not part of the test run): serves a feed file on this machine, starts
 * a screen on it under Robolectric, does the host's part, prints what the screen shows and saves
 * target/screen.png. -Dfeed=FILE (default the stubs/ sample feed), -Dscreen=videos for the video list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final boolean videos = "videos".equals(System.getProperty("screen"));
        final File feed = new File(System.getProperty("feed",
                videos ? "stubs/sample-videos.xml" : "stubs/sample-feed.xml")).getAbsoluteFile();
        // The file name is appended directly to the address Host.serve returns for the folder, so
        // the URL names the file inside the served folder.
        final String url = Host.serve(feed.getParentFile()) + feed.getName();
        final Class<? extends Activity> screen = videos ? VideoListActivity.class : FeedListActivity.class;
        final Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("URL", url))
                .setup().get();
        Host.runStartedServices();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // Blocks until the adapter has at least one row, so the printing loop below has rows to
        // print.
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        final View decor = activity.getWindow().getDecorView();
        // Exact measure and layout give every view bounds, and the size matches the 480 by 800
        // bitmap drawn below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        System.out.println("Screen: " + activity.getTitle() + " (" + url + ")");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and laying out again makes the list bind a holder for row i, which
            // findViewHolderForAdapterPosition needs in order to return one.
            list.scrollToPosition(i);
            decor.layout(0, 0, 480, 800);
            final View row = list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.date)).getText());
        }
        // Back at the first row, so the saved image shows the top of the list.
        list.scrollToPosition(0);
        decor.layout(0, 0, 480, 800);
        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
