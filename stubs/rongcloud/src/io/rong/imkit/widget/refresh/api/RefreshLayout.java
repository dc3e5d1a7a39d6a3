// Stand-in for the RongCloud IMKit SDK: the pull-to-refresh layout around the conversation list.
package io.rong.imkit.widget.refresh.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    /** The header shown while pulling, or null when none is installed. */
    RefreshHeader getRefreshHeader();

    RefreshFooter getRefreshFooter();

    RefreshLayout setPrimaryColors(int... primaryColors);

    /** Ends the refresh that a pull started. */
    RefreshLayout finishRefresh();
}
