/*
 * Finds a title resource for an activity in its manifest entry, the activity's own label or else
 * the application's, and turns a resource id into text, giving an empty string for ids not above
 * zero.
 */
package com.mivorio.dev349673.app607973;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public final class FeedTitleHelper {
    private FeedTitleHelper() {
    }

    /** The activity's title resource (its label, else the app's), 0 when it has none. */
    public static int findFeedTitleId(Activity activity) {
        try {
            final ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return info.labelRes != 0 ? info.labelRes : info.applicationInfo.labelRes;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getTitle(Context context, int id) {
        return id > 0 ? context.getString(id) : "";
    }
}
