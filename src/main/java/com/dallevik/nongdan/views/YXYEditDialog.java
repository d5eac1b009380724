/*
 * Input dialog built entirely in builder(), which must run before any setter, getter or show,
 * since they use the views it creates. The two fields start hidden, and setItem1/setItem2 set
 * their text and visibility. Each button starts with a listener that only closes the dialog;
 * setPositiveButton/setNegativeButton replace it with one that runs the caller's listener first.
 * Callers read the trimmed field text through getEditContent1/2.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;

/**
 * Input dialog: a title, two input fields (each shown only when asked for) and two buttons.
 * Use: new YXYEditDialog(ctx).builder().setTitle(..).setItem1(text, visible).setItem2(text, visible)
 * .setPositiveButton(..).setNegativeButton(..).show(); the listeners read getEditContent1/2().
 * Either button runs its listener, then closes the dialog.
 */
public class YXYEditDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private EditText mEdit1;
    private EditText mEdit2;
    private TextView mNegative;
    private TextView mPositive;

    public YXYEditDialog(Context context) {
        mContext = context;
    }

    public YXYEditDialog builder() {
        int pad = dp(15);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // No bottom padding, so the button row reaches the dialog's bottom edge.
        root.setPadding(pad, pad, pad, 0);

        mTitle = new TextView(mContext);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The order of addView fixes the layout from top to bottom: title, first field, second
        // field, button row.
        mEdit1 = addEdit(root);
        mEdit2 = addEdit(root);

        LinearLayout buttons = new LinearLayout(mContext);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        buttonsLp.topMargin = pad;
        root.addView(buttons, buttonsLp);
        // Added first, so the negative button sits on the left and the positive one on the right.
        mNegative = addButton(buttons, "取消");
        mPositive = addButton(buttons, "确定");

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 85% of the screen width, for example 918 px on a screen 1080 px wide.
        window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Unlike the fields, the title view is never hidden.
     */
    public YXYEditDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public YXYEditDialog setItem1(String text, boolean visible) {
        mEdit1.setText(text);
        mEdit1.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public YXYEditDialog setItem2(String text, boolean visible) {
        mEdit2.setText(text);
        mEdit2.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public YXYEditDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(mPositive, text, listener);
    }

    public YXYEditDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(mNegative, text, listener);
    }

    public String getEditContent1() {
        // Leading and trailing whitespace is removed, so input made only of spaces reads as an
        // empty string.
        return mEdit1.getText().toString().trim();
    }

    public String getEditContent2() {
        return mEdit2.getText().toString().trim();
    }

    public void show() {
        mDialog.show();
    }

    private YXYEditDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs while the dialog is still open; the dialog then
                // closes whether or not a listener was given.
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    private EditText addEdit(LinearLayout parent) {
        EditText edit = new EditText(mContext);
        edit.setSingleLine(true);
        edit.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(10);
        parent.addView(edit, lp);
        return edit;
    }

    private TextView addButton(LinearLayout parent, String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(mContext.getResources().getColor(R.color.actionsheet_blue));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Default action for a button that setPositiveButton or setNegativeButton never touches;
        // setButton replaces it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
