/*
 * Checks the ad helpers under Robolectric. It tests when an interstitial runs the caller's action
 * relative to its dialog, that the banner helper fills and then replaces its area, and that the
 * audio receiver clears its awaiting flag only for the action it matches. Dialog state is read
 * through ShadowDialog, and closing callbacks are run by idling the main looper.
 */
package com.mivorio.dev349673.app607973;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import adnetwork.InterstitialAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The activity is built through setup, so it is created, started and resumed before any ad is
     * shown; JUnit makes a fresh one for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Shows an ad with the timing; returns {runs during show, runs after close, dialog seen by the action}. */
    private int[] show(AdRunTiming timing, Activity in, boolean expectShown) {
        final int[] runs = new int[3];
        // Recording the dialog seen before show lets the action tell a dialog opened by this ad
        // from one left over from an earlier call.
        final Dialog before = ShadowDialog.getLatestDialog();
        assertEquals(expectShown, new InterstitialAd(in, timing).show(new Runnable() {
            @Override
            public void run() {
                runs[0]++;
                Dialog latest = ShadowDialog.getLatestDialog();
                runs[2] = latest != before && latest.isShowing() ? 1 : 0;
            }
        }));
        // Runs counted before the dialog is dismissed belong to show itself; any further runs come
        // from closing it.
        int duringShow = runs[0];
        if (expectShown) {
            ShadowDialog.getLatestDialog().dismiss();
            // Dismiss callbacks are posted to the main looper, so the looper is idled before the
            // after-close count is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new int[] { duringShow, runs[0] - duringShow, runs[2] };
    }

    @Test
    public void interstitialRunsTheActionOnceAtItsTiming() {
        // Each triple is {runs during show, runs after close, dialog visible when the action ran}.
        // Before-showing runs with no dialog up, after-showing runs with it up, and both on-closed
        // timings wait for the dismiss.
        assertEquals("[1, 0, 0]", Arrays.toString(show(AdRunTiming.RUN_BEFORE_SHOWING, activity, true)));
        assertEquals("[1, 0, 1]", Arrays.toString(show(AdRunTiming.RUN_AFTER_SHOWING, activity, true)));
        assertEquals("[0, 1, 0]", Arrays.toString(show(AdRunTiming.RUN_ON_CLOSED, activity, true)));
        assertEquals("[0, 1, 0]", Arrays.toString(show(AdRunTiming.RUN_ON_CLOSED_OR_FAILED, activity, true)));

        // Once the activity is finished, no dialog can show, so show returns false.
        activity.finish();
        // No ad can show: the action runs at once, through onAdFailed or show's fallback.
        assertEquals("[1, 0, 0]", Arrays.toString(show(AdRunTiming.RUN_ON_CLOSED_OR_FAILED, activity, false)));
        assertEquals("[1, 0, 0]", Arrays.toString(show(AdRunTiming.RUN_ON_CLOSED, activity, false)));
    }

    @Test
    public void adLayoutHelperFillsAndRefreshesTheBanner() {
        LinearLayout area = new LinearLayout(activity);
        AdLayoutHelper.attach(activity, area);
        assertEquals(1, area.getChildCount());
        TextView banner = (TextView) area.getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        AdLayoutHelper.refresh();
        assertEquals(1, area.getChildCount());
        // refresh puts a new banner view in the area rather than reusing the old one.
        assertNotSame(banner, area.getChildAt(0));
    }

    @Test
    public void audioReceiverRecordsOnePauseWhileAwaited() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // awaitingAudio is static, so the test sets it itself rather than rely on state left by
        // other tests.
        InterstitialHelperBase.awaitingAudio = true;
        receiver.onReceive(activity, new Intent("other.action").putExtra("", "Paused"));
        // A broadcast with another action leaves the flag set, even though it carries the paused
        // extra.
        assertTrue(InterstitialHelperBase.awaitingAudio);
        receiver.onReceive(activity, new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudio);
    }
}
