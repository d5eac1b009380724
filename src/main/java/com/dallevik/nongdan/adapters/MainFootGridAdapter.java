/*
 * Feeds a grid view from a list of ContentStudingLvBean entries, one cell per entry. Each cell
 * shows an icon loaded with Glide and the entry's open_time text. Cell views are reused through a
 * GridViewItem holder stored in the view's tag.
 */
package com.dallevik.nongdan.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.home.beans.ContentStudingLvBean;

import java.util.List;

/**
 * The type Main foot grid adapter.
 */
class MainFootGridAdapter extends BaseAdapter {
    /**
     * Must be non-null: getCount, getItem and getView all dereference it.
     */
    private List<ContentStudingLvBean> mNearLyLists;
    private Context mContext;

    /**
     * Instantiates a new Main foot grid adapter.
     *
     * @param mContext    the m context
     * @param nearlyLists the nearly lists
     */
    public MainFootGridAdapter(Context mContext, List<ContentStudingLvBean> nearlyLists) {
        this.mNearLyLists = nearlyLists;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mNearLyLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mNearLyLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewItem holder;
        // A fresh cell is inflated and its holder attached by setTag; a recycled cell gets its
        // holder back from getTag, so the two branches must stay paired.
        if (convertView == null) {
            holder = new GridViewItem();
            // With a null root the layout's own root layout params are dropped and the grid
            // supplies defaults.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_foot_grid_item, null);
            holder.main_foot_griditem_iv = convertView.findViewById(R.id.main_foot_griditem_iv);
            holder.main_foot_griditem_tv = convertView.findViewById(R.id.main_foot_griditem_tv);
            convertView.setTag(holder);
        } else {
            holder = (GridViewItem) convertView.getTag();
        }
        // The path is dir + id + "/" + icon_path, so dir "D", id "7" and icon "I" give "D7/I"; a
        // failed load shows ic_launcher_nd.
        Glide.with(mContext).load(mNearLyLists.get(position).getDir()
                + mNearLyLists.get(position).getId() + "/" + mNearLyLists.get(position).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher_nd)
                .into(holder.main_foot_griditem_iv);
        holder.main_foot_griditem_tv.setText(mNearLyLists.get(position).getOpen_time());
        // Logs at error level on every cell bind, so scrolling produces one line per visible cell.
        Log.e("GRIDDEBUG", "getView: " + mNearLyLists.get(position).getOpen_time());
        return convertView;
    }

    /**
     * The type Grid view item.
     */
    class GridViewItem {
        /**
         * The Main foot griditem iv.
         */
        public ImageView main_foot_griditem_iv;
        /**
         * The Main foot griditem tv.
         */
        public TextView main_foot_griditem_tv;
    }

}
