/*
 * Adapts a list of ContentStudingLvBean entries to a grid, inflating main_foot_grid_item for each
 * cell. getView reuses cells through a GridViewItem holder kept in the view's tag, loads the
 * entry's icon with Glide and sets its open_time as the caption. The class is public, so other
 * packages can build it.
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
 * The type Main grid view adapter.
 */
public class MainGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null; getCount, getItem and getView all read it directly.
     */
    private List<ContentStudingLvBean> itemGridList;


    /**
     * Instantiates a new Main grid view adapter.
     *
     * @param mContext     the m context
     * @param itemGridList the item grid list
     */
    public MainGridViewAdapter(Context mContext, List<ContentStudingLvBean> itemGridList) {
        this.mContext = mContext;
        this.itemGridList = itemGridList;
    }

    @Override
    public int getCount() {
        return itemGridList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they carry no identity across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewItem holder;
        // Inflation and the four findViewById lookups happen only for new cells; reused cells read
        // their holder back from the tag set here.
        if (convertView == null) {
            holder = new GridViewItem();
            // Inflated without a parent, so the grid applies its own default layout params to the
            // cell.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_foot_grid_item, null);
            holder.main_foot_griditem_iv = convertView.findViewById(R.id.main_foot_griditem_iv);
            holder.main_foot_griditem_tv = convertView.findViewById(R.id.main_foot_griditem_tv);
            convertView.setTag(holder);
        } else {
            holder = (GridViewItem) convertView.getTag();
        }
        // Builds the icon path as dir + id + "/" + icon_path, for example "D" + "7" + "/" + "I" =
        // "D7/I"; a failed load shows ic_launcher_nd instead.
        Glide.with(mContext).load(itemGridList.get(position).getDir()
                + itemGridList.get(position).getId() + "/" + itemGridList.get(position).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher_nd)
                .into(holder.main_foot_griditem_iv);
        holder.main_foot_griditem_tv.setText(itemGridList.get(position).getOpen_time());
        // An error-level log line is written for every cell each time it is bound.
        Log.e("GRIDDEBUG", "getView: " + itemGridList.get(position).getOpen_time());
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
