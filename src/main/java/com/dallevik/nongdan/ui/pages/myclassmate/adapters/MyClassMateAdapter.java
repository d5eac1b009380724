/*
 * Binds classmates to a grid of cells, each with an avatar and a name, and reports taps through a
 * listener. onCreateViewHolder makes the adapter itself the click handler for every cell, and
 * onBindViewHolder stores the row position on the cell as its tag. onClick reads that tag back and
 * passes it to the listener set by setOnItemClickListener. Taps are ignored while no listener is
 * set.
 */
package com.dallevik.nongdan.ui.pages.myclassmate.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.StudentMess;

import java.util.List;

/**
 * Grid of classmates: round avatar (dir + file_path + "/" + icon_path) and name.
 */
public class MyClassMateAdapter extends RecyclerView.Adapter<MyClassMateAdapter.ViewHolder> implements
        View.OnClickListener {
    private Context mContext;
    private List<StudentMess> mList;
    /**
     * Stays null until setOnItemClickListener is called; taps before that are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public MyClassMateAdapter(Context context, List<StudentMess> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myclassmate, parent, false);
        // One listener, this adapter, serves every cell, so the position must come from the cell's
        // tag.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudentMess mate = mList.get(position);
        // The address joins dir, file_path, "/" and icon_path; a null part becomes the text
        // "null", the load fails and the default portrait shows.
        Glide.with(mContext)
                .load(mate.getDir() + mate.getFile_path() + "/" + mate.getIcon_path())
                .error(R.mipmap.headportrait)
                .into(holder.portrait);
        // Shows user_name, not a real name.
        holder.name.setText(mate.getUser_name());
        // The position is kept on the view, so a click reports this adapter's own index even
        // when the list adds header rows around it.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Unboxes the Integer tag set in onBindViewHolder; the tag is the position at the last
            // bind.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Passing null turns tap reporting off again.
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the two views once per cell so binds do not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView portrait;
        TextView name;

        ViewHolder(View view) {
            super(view);
            portrait = (ImageView) view.findViewById(R.id.item_myclassmate_iv);
            name = (TextView) view.findViewById(R.id.item_myclassmate_name_tv);
        }
    }
}
