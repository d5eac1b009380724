/*
 * Supplies the side menu view by inflating the right_menu layout, finding its icon and label, and
 * then sizing both. Sizes are taken from ScreenUtils.toPx and applied as pixel values.
 */
package com.dallevik.nongdan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.utils.ScreenUtils;

/**
 * 侧位
 */
public class RightLayoutFragment extends Fragment {

    private View right_menu;
    private ImageView right_found_iv;
    private TextView right_found_tv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters declared on the layout's root
        // are not applied; the container decides its size.
        right_menu = inflater.inflate(R.layout.right_menu, null);
        fbi(right_menu);

        return right_menu;
    }

    private void fbi(View right_menu) {
        right_found_iv = (ImageView) right_menu.findViewById(R.id.right_found_iv);
        right_found_tv = (TextView) right_menu.findViewById(R.id.right_found_tv);
        // Called only after both lookups because it dereferences both fields.
        resetViewSize();
    }

    /**
     * 重设控件尺寸
     */
    private void resetViewSize() {
        // The cast requires the icon's parent to be a RelativeLayout; any other parent type throws
        // a ClassCastException here.
        RelativeLayout.LayoutParams lp_iv_found = (RelativeLayout.LayoutParams) right_found_iv.getLayoutParams();
        lp_iv_found.width = ScreenUtils.toPx(60);
        lp_iv_found.height = ScreenUtils.toPx(60);
        lp_iv_found.leftMargin = ScreenUtils.toPx(60);
        // COMPLEX_UNIT_PX makes setTextSize use the toPx result as raw pixels with no further
        // scaling.
        right_found_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));
    }
}
