package com.dallevik.nongdan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;

/**
 * Text that is cut to a few lines with a "全文" toggle under it when it is longer, and shows all
 * lines ("收起") after a tap. Its children are the text R.id.id_source_textview and the toggle
 * R.id.id_expand_textview, taken from the layout when placed there, otherwise created.
 * The collapsed state is given with each setText, so a list can keep it per item.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpanded);
    }

    private static final int MAX_COLLAPSED_LINES = 5;

    private TextView mTv;
    private TextView mButton;
    private boolean mCollapsed = true;
    private boolean mRelayout;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (mTv != null) {
            return;
        }
        mTv = (TextView) findViewById(R.id.id_source_textview);
        if (mTv == null) {
            mTv = new TextView(getContext());
            mTv.setId(R.id.id_source_textview);
            addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mButton = (TextView) findViewById(R.id.id_expand_textview);
        if (mButton == null) {
            mButton = new TextView(getContext());
            mButton.setId(R.id.id_expand_textview);
            mButton.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            addView(mButton, lp);
        }
        mButton.setVisibility(GONE);
        mButton.setOnClickListener(this);
    }

    public void setListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text, boolean isCollapsed) {
        findViews();
        mCollapsed = isCollapsed;
        mTv.setText(text);
        mRelayout = true;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mButton.setText(mCollapsed ? "全文" : "收起");
        if (mListener != null) {
            mListener.onExpandStateChanged(!mCollapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || mTv == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measure with all lines to learn whether the text is long enough to need the toggle.
        mButton.setVisibility(GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mButton.setText(mCollapsed ? "全文" : "收起");
        mButton.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
