/*
 * Shows one feed entry: its title and relative date as text, and a web view that loads the entry's
 * link when canRefresh is set and otherwise renders the summary HTML. newInstance stores
 * everything in the arguments so the fragment can be rebuilt from them.
 */
package com.mivorio.dev349673.app607973;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** One entry: its title, date and summary, or its linked page when the screen shows links. */
public class RSSContentFragment extends Fragment {
    private NestedScrollWebView webView;

    public static RSSContentFragment newInstance(String title, String link, String summary, String relativeDate,
                                                 boolean canRefresh) {
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("summary", summary);
        args.putString("date", relativeDate);
        args.putBoolean("canRefresh", canRefresh);
        final RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.rss_content_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.date)).setText(args.getString("date"));
        webView = view.findViewById(R.id.web);
        if (args.getBoolean("canRefresh")) {
            webView.loadUrl(args.getString("link"));
        } else {
            // Using the link as base URL lets relative links and images in the summary resolve
            // against the entry's page.
            webView.loadDataWithBaseURL(args.getString("link"), args.getString("summary"), "text/html", "UTF-8", null);
        }
        return view;
    }

    /** Loads the page again. */
    void reload() {
        // Works only after onCreateView has created the web view.
        webView.reload();
    }
}
