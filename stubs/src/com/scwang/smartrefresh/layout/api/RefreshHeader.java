/* Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Header shown above the content while pulling down / refreshing. */
public interface RefreshHeader {

    View getView();

    /** [0] background, [1] (optional) foreground. */
    void setPrimaryColors(int... colors);
}
