/* Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): only the members this app calls. */
package com.scwang.smartrefresh.layout.constant;

/** How a header/footer moves; the stand-in always slides it in with the content. */
public enum SpinnerStyle {
    Scale
}
