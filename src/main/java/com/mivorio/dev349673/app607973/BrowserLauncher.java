package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserLauncher {
    private BrowserLauncher() {
    }

    /** Opens the link in a browser; throws ActivityNotFoundException when nothing can open it. */
    public static void open(Context context, String link) {
        // Uri.parse does not validate, so any string reaches the intent as given.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
