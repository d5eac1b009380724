/*
 * Feeds a GridView with picture cells. Each entry in pics is a file name that is joined to the dir
 * prefix and loaded by Glide into a recycled ImageView. Every cell is given the same square size,
 * worked out from ScreenUtils values.
 */
package com.dallevik.nongdan.ui.pages.lexuequandetail.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.List;

public class LexueGvAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater from;
    private List<String> pics;
    private String dir;

    public LexueGvAdapter(Context mContext, String dir, List<String> pics) {
        this.mContext = mContext;
        this.dir = dir;
        this.pics = pics;
        from = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GVHolder holder = null;
        // A new cell is inflated only when the grid offers no recycled view. Its GVHolder is
        // stored as the view's tag, so a recycled cell reuses the ImageView lookup instead of
        // calling findViewById again.
        if (convertView == null) {
            holder = new GVHolder();
            convertView = from.inflate(R.layout.lexuequan_detail_gvitem_pic, null);
            holder.image = convertView.findViewById(R.id.irv_iv);
            convertView.setTag(holder);
        } else {
            holder = (GVHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams lp_iiv = holder.image.getLayoutParams();
        if(pics.size() != 0){
            // Width and height use the same formula, so cells are square. If getSHeight() returned
            // 1080 and toPx(20) returned 20, each side would be (1080 - 20 - 40) / 3 = 340 px,
            // with integer division dropping any remainder.
            lp_iiv.height = (ScreenUtils.getSHeight() - ScreenUtils.toPx(20) - ScreenUtils.toPx(20) * 2) / 3;
            lp_iiv.width =  (ScreenUtils.getSHeight() - ScreenUtils.toPx(20) - ScreenUtils.toPx(20) * 2) / 3;
        }
        // The URL is dir, a slash, then the file name: dir "a/b" and name "c.jpg" give
        // "a/b/c.jpg". The same mipmap is shown while loading and if loading fails.
        Glide.with(mContext).load(dir+"/"+pics.get(position)).placeholder(R.mipmap.error_loading_pic).error(R.mipmap.error_loading_pic).into(holder.image);

        return convertView;
    }

    class GVHolder {
        ImageView image;
    }
}
