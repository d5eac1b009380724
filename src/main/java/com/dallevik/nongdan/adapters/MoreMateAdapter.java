/*
 * Lists courses, each row showing the course name, a horizontally scrolling BetterRecyclerView of
 * the classmates on that course, and a clickable header area. Binding a row creates a new
 * horizontal LinearLayoutManager and MoreMateInnerAdapter over that course's getUser_info list.
 * Tapping the header area starts ACourseActivity2 with the course name and id in a Bundle.
 */
package com.dallevik.nongdan.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.CourseWithMate;
import com.dallevik.nongdan.ui.pages.acourse.ACourseActivity2;
import com.dallevik.nongdan.views.BetterRecyclerView;

import java.util.List;

/**
 * 有点诡异的是可滑动的RV竟然可以做到横向滚动 Adapter-RV
 */
public class MoreMateAdapter extends RecyclerView.Adapter<MoreMateAdapter.ViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount reports zero rows in that case, while onBindViewHolder indexes it
     * directly.
     */
    private List<CourseWithMate> mList;

    /**
     * Instantiates a new More mate adapter.
     *
     * @param context the context
     * @param courses the courses
     */
    public MoreMateAdapter(Context context, List<CourseWithMate> courses) {
        this.mContext = context;
        this.mList = courses;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent's context with attachToRoot false, leaving attachment to the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_moremate, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.head_tv_left.setText(mList.get(position).getCourse_name());

        // A new layout manager and inner adapter are created on each bind, so a recycled row
        // always shows the user list of the course it is now bound to.
        LinearLayoutManager innerLayoutManager = new LinearLayoutManager(mContext);
        innerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.inner_rv.setLayoutManager(innerLayoutManager);
        // getUser_info must return a non-null list, because MoreMateInnerAdapter.getItemCount
        // calls size() on it.
        MoreMateInnerAdapter goodFriendAdapter = new MoreMateInnerAdapter(mContext, mList.get(position).getUser_info());
        holder.inner_rv.setAdapter(goodFriendAdapter);
        goodFriendAdapter.setOnItemClickListener(new MoreMateInnerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
            }
        });
        // The handler captures the bound position, so the extras come from the course at that
        // index in mList when the tap happens.
        holder.head_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aCourseIntent = new Intent(mContext, ACourseActivity2.class);
                Bundle bundle = new Bundle();
                // ACourseActivity2 receives the course under the keys "coursename" and
                // "course_id".
                bundle.putString("coursename", mList.get(position).getCourse_name());
                bundle.putString("course_id", mList.get(position).getCourse_id());
                aCourseIntent.putExtras(bundle);
                mContext.startActivity(aCourseIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Head tv right.
         */
        LinearLayout head_tv_right;
        /**
         * The Head tv left.
         */
        TextView head_tv_left;
        /**
         * The Inner rv.
         */
        BetterRecyclerView inner_rv;

        /**
         * Instantiates a new View holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {
            // Each holder's views are looked up once here and reused on every bind.
            super(itemView);
            head_tv_left = itemView.findViewById(R.id.moremate_item_head_left);
            head_tv_right = itemView.findViewById(R.id.moremate_item_head_right);
            inner_rv = itemView.findViewById(R.id.moremate_in_rv);
        }
    }
}
