/*
 * Feeds a ListView with notification entries. Each row's title, sender name, creation time and
 * short content come from the bean at that position. Rows are reused through the ListView's
 * convert view, and the looked-up TextViews are cached in a holder stored as the view's tag.
 */
package com.dallevik.nongdan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.msg_notify.beans.NotifyBean;

import java.util.List;

public class NotifyListLvAdapter extends BaseAdapter {
    private List<NotifyBean> mList;
    private final LayoutInflater mInflater;
    private Context mContext;

    public NotifyListLvAdapter(Context context, List<NotifyBean> notifylist) {
        mContext = context;
        mList = notifylist;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it with no guard.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and given a holder only when no recycled view is offered.
        // Otherwise the holder kept in the tag is reused, so later calls skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.notifylist_item, parent, false);
            holder = new ViewHolder();
            holder.nl_title = (TextView) convertView.findViewById(R.id.nl_title);
            holder.nl_name = (TextView) convertView.findViewById(R.id.nl_name);
            holder.nl_time = (TextView) convertView.findViewById(R.id.nl_time);
            holder.nl_content = (TextView) convertView.findViewById(R.id.nl_content);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nl_title.setText(mList.get(position).getInf_title());
        holder.nl_name.setText(mList.get(position).getUser_name());
        holder.nl_time.setText(mList.get(position).getInf_create_time());
        holder.nl_content.setText(mList.get(position).getInf_short_content());

        return convertView;
    }

    static class ViewHolder {
        TextView nl_title, nl_name, nl_time, nl_content;
    }
}
