package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the ad network's banner (the real SDK is not rebuilt): a solid box with the word "Ad". */
public final class BannerAd {
    private BannerAd() {
    }

    public static TextView create(Context context) {
        final TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xFF3F51B5);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }
}
