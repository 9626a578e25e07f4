/*
 * Detail activity that pages through a channel's entries with a ViewPager. Its pager adapter
 * builds one RSSContentFragment per cursor row, passing the title, link, summary, relative
 * publication date and the canRefresh flag. The options menu includes refresh only when refreshing
 * is allowed and the entry currently shown has a link.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {
    @Override
    protected final FragmentPagerBase createPagerAdapter() {
        return new ContentPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager getPager() {
        return findViewById(R.id.pager);
    }

    @Override
    protected final int getOptionsMenuId() {
        int returnMenu;

        // With no cursor or pager the link stays empty, which selects the menu without refresh.
        String link = "";
        Cursor c = adapter.getCursor();
        if (c != null && pager != null) {
            // The cursor is moved to the page being shown, so the link read next belongs to that
            // entry.
            c.moveToPosition(pager.getCurrentItem());
            link = c.getString(c.getColumnIndexOrThrow("link"));
        }

        // For example, if canRefresh is true and the current entry has a link, the full menu is
        // used. If the link is empty, the menu without refresh is used.
        if (canRefresh && !link.equals("")) {
            returnMenu = R.menu.rss_content_options_menu;
        } else {
            returnMenu = R.menu.rss_content_options_menu_no_refresh;
        }

        return returnMenu;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // This activity lists no parent class names.
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }

    public final class ContentPagerAdapter extends FragmentPagerBase {
        public ContentPagerAdapter(final Context context, final FragmentManager supportFragmentManager) {
            super(context, supportFragmentManager);
        }

        @Override
        public final Fragment createFragment(final Cursor c) {
            final String title = c.getString(c.getColumnIndexOrThrow("title"));
            final String link = c.getString(c.getColumnIndexOrThrow("link"));
            final String summary = getSummary(c);

            // relativeDate stays empty when pubdate is missing, empty or cannot be parsed.
            String relativeDate = "";
            final String publicationDate = c.getString(c.getColumnIndexOrThrow("pubdate"));
            if (publicationDate != null && !publicationDate.equals("")) {
                final Date date = DateParser.parse(publicationDate);
                // The relative date is measured against the moment this fragment is created, so it
                // is not updated later.
                final Date current = new Date();
                if (date != null) {
                    relativeDate = DateParser.formatRelative(date, current);
                }
            }

            return RSSContentFragment.newInstance(title, link, summary, relativeDate, canRefresh);
        }
    }
}
