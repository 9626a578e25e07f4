package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/** The app's screens: each sets its content view through setContentView() and gets its toolbar colours. */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Called from onCreate just after super.onCreate and before the action bar is set up.
     */
    protected abstract void setContentView();

    protected String getActivityTypeForAnalytics() {
        // Defaults to the simple name of the concrete class.
        return getClass().getSimpleName();
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    /** Whether toolbar colours come from the content instead of the theme; the app has no such setting. */
    protected static boolean isAutomaticBackgroundColorEnabled(Context context) {
        return false;
    }

    protected boolean usingToolbarColorsFromTheme() {
        return true;
    }

    /** Hands the theme's accent and text colours to onToolbarColorsReady. */
    protected void onToolbarColorsFromTheme() {
        onToolbarColorsReady(ThemeUtils.resolveColor(this, R.attr.colorAccent),
                ThemeUtils.resolveColor(this, android.R.attr.textColorPrimary));
    }

    protected void onToolbarColorsReady(int accent, int text) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the action bar is read.
        setContentView();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
            // The Up arrow shows only when isParentReachable returns true.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of starting its parent.
        finish();
        return true;
    }
}
