/* Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/** What the listeners get: the layout that called them. */
public interface RefreshLayout {

    /** Ends the load-more state after {@code delayed} ms. */
    RefreshLayout finishLoadmore(int delayed);
}
