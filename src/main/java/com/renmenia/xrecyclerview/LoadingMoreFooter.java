/*
 * Builds a centred 50 dp row holding a spinning indicator and a loading text, and toggles only
 * that row. With the row gone, the footer, which wraps its content, takes no height, and the
 * indicator inside stops animating because it is no longer shown.
 */
package com.renmenia.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Load-more footer of XRecyclerView: the list's last row. It takes no height until a load starts.
 */
class LoadingMoreFooter extends LinearLayout {

    private final LinearLayout mRow;

    LoadingMoreFooter(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRow = new LinearLayout(context);
        mRow.setGravity(Gravity.CENTER);
        addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
        int iconSize = (int) (24 * density);
        mRow.addView(new IndicatorView(context), new LayoutParams(iconSize, iconSize));
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setText("正在加载...");
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.leftMargin = (int) (10 * density);
        mRow.addView(text, textLp);
        setLoading(false);
    }

    void setLoading(boolean loading) {
        // GONE rather than INVISIBLE so the row gives up its height; the constructor calls this
        // with false, so the footer starts empty.
        mRow.setVisibility(loading ? VISIBLE : GONE);
    }
}
