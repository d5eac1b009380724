/* Stand-in for RollViewPager (not served by any registry): only the members this app calls. */
package com.jude.rollviewpager;

/** Page indicator shown over a RollPagerView. */
public interface HintView {

    void initView(int length);

    void setCurrent(int current);
}
