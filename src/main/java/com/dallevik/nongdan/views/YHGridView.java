package com.dallevik.nongdan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll and is as tall as all its rows, for use inside list rows.
 */
public class YHGridView extends GridView {

    public YHGridView(Context context) {
        super(context);
    }

    public YHGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YHGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
