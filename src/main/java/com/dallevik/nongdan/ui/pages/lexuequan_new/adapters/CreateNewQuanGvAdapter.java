/*
 * Backs a grid of the pictures picked for a new post, with an extra first cell for adding more.
 * Each cell comes from one layout, and getView shows either the add view or the picture, so
 * recycled cells switch kind safely. The list of file paths is the caller's own, so adding a path
 * and calling notifyDataSetChanged grows the grid.
 */
package com.dallevik.nongdan.ui.pages.lexuequan_new.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;

import java.io.File;
import java.util.List;

/**
 * Grid of the pictures picked for a new post. Cell 0 is the "add picture" cell; cell i (i >= 1)
 * shows the picture at imagePaths[i - 1].
 */
public class CreateNewQuanGvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied; the grid follows the caller's later changes once notified.
     */
    private List<String> mList;

    public CreateNewQuanGvAdapter(Context context, List<String> imagePaths) {
        this.mContext = context;
        this.mList = imagePaths;
    }

    @Override
    public int getCount() {
        // One more than the paths for the add cell, so an empty list still shows one cell.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 gives null rather than a path, so callers must check for the add cell first.
        return position == 0 ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newquan_pic, parent, false);
        }
        ImageView pic = (ImageView) convertView.findViewById(R.id.item_newquan_pic_iv);
        View add = convertView.findViewById(R.id.item_newquan_add_tv);
        // Both visibilities are set on every call because a recycled cell may have been the other
        // kind.
        if (position == 0) {
            add.setVisibility(View.VISIBLE);
            pic.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.GONE);
            pic.setVisibility(View.VISIBLE);
            // Paths are local files; e.g. position 3 shows mList.get(2).
            Glide.with(mContext).load(new File(mList.get(position - 1))).centerCrop().into(pic);
        }
        return convertView;
    }
}
