/*
 * A ViewPager that lets an ExtendedWebView page decide whether a horizontal drag scrolls its web
 * content, passing it the negated drag delta; other views use ViewPager's default check.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WebViewPager extends ViewPager {
	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ExtendedWebView) {
			return ((ExtendedWebView)v).canScrollHorizontal(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
