/*
 * Builds the outer list of the detail page, which has exactly three fixed rows: resources, text
 * assignments and quizzes. Each row shows a heading chosen by its position and hosts a nested
 * BetterRecyclerView. That inner list gets its own DetailInnerAdapter, built from the same data
 * bean plus the row's position, and that position decides which list the inner adapter reads.
 */
package com.dallevik.nongdan.ui.pages.learningrecorddetail.adpters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.learningrecorddetail.beans.LearnRecordDetailBean;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.views.BetterRecyclerView;

/**
 * 学习记录详情页，动态列表适配器
 */
public class DetailGroupAdapter extends RecyclerView.Adapter<DetailGroupAdapter.ViewHolder> {
    private Context mContext;
    /**
     * This one bean is shared by all three rows; each inner adapter picks its own list from it.
     */
    private LearnRecordDetailBean data;


    public DetailGroupAdapter(Context context, LearnRecordDetailBean detailBean) {
        this.mContext = context;
        this.data = detailBean;
    }


    @Override
    public DetailGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DetailGroupAdapter.ViewHolder holder, int position) {
        // The heading is set only for positions 0 to 2, which are the only positions getItemCount
        // produces.
        if (position == 0) {
            holder.detail_group_tv.setText("资料详情");
        } else if (position == 1) {
            holder.detail_group_tv.setText("作业详情");
        } else if (position == 2) {
            holder.detail_group_tv.setText("测验详情");
        }
        // A new layout manager and adapter are created on every bind, so a recycled row never
        // keeps the inner list of the group it showed before.
        holder.detail_in_rv.setHasFixedSize(true);
        LinearLayoutManager innerLayoutManager = new LinearLayoutManager(mContext);
        innerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.detail_in_rv.setLayoutManager(innerLayoutManager);       //  RecyclerView必须有布局管理器，否则会抛出异常
        //设置适配器
        DetailInnerAdapter inneradapter = new DetailInnerAdapter(mContext, data, position);
        holder.detail_in_rv.setAdapter(inneradapter);
    }

    @Override
    public int getItemCount() {
        // Fixed at three, one row per group, whatever the data holds; a group with an empty list
        // still gets a row with an empty inner list.
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView group_cv;                      //整体布局
        TextView detail_group_tv;               //资料\作业\测验
        BetterRecyclerView detail_in_rv;        //子列表


        public ViewHolder(View itemView) {
            super(itemView);
            group_cv = (CardView) itemView.findViewById(R.id.detail_group_cv);
            detail_group_tv = (TextView) itemView.findViewById(R.id.detail_group_tv);
            detail_in_rv = (BetterRecyclerView) itemView.findViewById(R.id.detail_in_rv);

            // Sizing happens once per created holder, not on each bind, because the sizes do not
            // depend on the data.
            resetGroupSize();
        }

        private void resetGroupSize() {
            detail_group_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(43));

            LinearLayout.LayoutParams lp_group_tv = (LinearLayout.LayoutParams) detail_group_tv.getLayoutParams();
            lp_group_tv.leftMargin = ScreenUtils.toPx(10);
            lp_group_tv.topMargin = ScreenUtils.toPx(20);
            lp_group_tv.bottomMargin = ScreenUtils.toPx(20);
        }
    }
}
