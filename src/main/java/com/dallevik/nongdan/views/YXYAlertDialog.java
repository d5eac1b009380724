/*
 * Builds its whole view tree in code in builder(), which must run before any setter or show,
 * because they use the rows it creates. Rows start hidden; each setter fills one row, shows it and
 * wraps its listener so the dialog is dismissed first. The cancel row is shown from the start and
 * only dismisses until setNegativeButton replaces its listener.
 */
package com.dallevik.nongdan.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;

/**
 * Action sheet at the bottom of the screen: an optional title, up to two items and a cancel row.
 * Use: new YXYAlertDialog(ctx).builder().setTitle(..).setItem1(..).setItem2(..)
 * .setNegativeButton(..).show(). A tap on a row closes the sheet, then runs its listener.
 */
public class YXYAlertDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mItem1;
    private TextView mItem2;
    private TextView mCancel;

    public YXYAlertDialog(Context context) {
        mContext = context;
    }

    public YXYAlertDialog builder() {
        // 10 dp, used both as the padding around the sheet and as the gap above the cancel row.
        int pad = dp(10);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout sheet = new LinearLayout(mContext);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // The grey background shows through the 1 px gaps between the item rows as divider lines.
        sheet.setBackgroundColor(Color.LTGRAY);
        root.addView(sheet);
        mTitle = addRow(sheet, 0);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mItem1 = addRow(sheet, 1);
        mItem2 = addRow(sheet, 1);
        // Added to root rather than to the sheet, so it stands apart; root already holds the
        // sheet, so this row gets the full pad as its top margin.
        mCancel = addRow(root, pad);
        mCancel.setText("取消");
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setOnClickListener(dismissThen(null));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        // A transparent window background and bottom gravity let the sheet sit at the screen's
        // bottom edge across its full width, with only the padding around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public YXYAlertDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public YXYAlertDialog setItem1(String text, View.OnClickListener listener) {
        return setRow(mItem1, text, listener);
    }

    public YXYAlertDialog setItem2(String text, View.OnClickListener listener) {
        return setRow(mItem2, text, listener);
    }

    public YXYAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setRow(mCancel, text, listener);
    }

    public void show() {
        mDialog.show();
    }

    private YXYAlertDialog setRow(TextView row, String text, View.OnClickListener listener) {
        row.setText(text);
        row.setVisibility(View.VISIBLE);
        row.setOnClickListener(dismissThen(listener));
        return this;
    }

    private View.OnClickListener dismissThen(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs; with a null listener
                // the tap just closes it.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    /** A white, hidden row of the sheet, topMargin px below the one before. */
    private TextView addRow(LinearLayout parent, int topMargin) {
        TextView row = new TextView(mContext);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setTextColor(mContext.getResources().getColor(R.color.actionsheet_blue));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // The first child of a parent gets no top margin, so the title sits flush at the top of
        // the sheet; every later row gets the given margin.
        lp.topMargin = parent.getChildCount() == 0 ? 0 : topMargin;
        parent.addView(row, lp);
        return row;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
