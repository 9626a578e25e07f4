package adnetwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mivorio.dev349673.app607973.AdRunTiming;
import com.mivorio.dev349673.app607973.InterstitialHelperBase;

/**
 * Stand-in for the ad network's interstitial (the real SDK is not rebuilt): a dialog with the word
 * "Ad" over the activity; closing it counts as closing the ad.
 */
public class InterstitialAd extends InterstitialHelperBase {
    private final Activity activity;
    private final AdRunTiming timing;

    public InterstitialAd(Activity activity, AdRunTiming timing) {
        this.activity = activity;
        this.timing = timing;
    }

    @Override
    protected boolean canShowIn(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    @Override
    protected AdRunTiming getRunTiming() {
        return timing;
    }

    @Override
    protected boolean isReady() {
        return canShowIn(activity);
    }

    @Override
    protected boolean showAd() {
        if (!isReady()) {
            onAdFailed();
            return false;
        }
        new AlertDialog.Builder(activity).setMessage("Ad")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onAdClosed();
                    }
                }).show();
        onShown(activity);
        return true;
    }
}
