/*
 * Fills the inner list for one group of the detail page. groupposition, fixed at construction,
 * selects the resource list (0), the text assignment list (1) or the quiz list (2) from the shared
 * bean. Both the item count and each bound row read that same list. For each row it shows the item
 * name and a state word and colour driven by the status field, plus a format label: for resources
 * this is the file type, with mp4 shown as video, and for assignments and quizzes it is a grade
 * over total score.
 */
package com.dallevik.nongdan.ui.pages.learningrecorddetail.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.learningrecorddetail.beans.LearnRecordDetailBean;
import com.dallevik.nongdan.utils.ScreenUtils;

/**
 * 学习记录详情页，单个列表适配器
 */
public class DetailInnerAdapter extends RecyclerView.Adapter<DetailInnerAdapter.ViewHolder> {
    private Context mContext;
    private LearnRecordDetailBean data;
    /**
     * Set once and never changed; it decides which list every other method reads.
     */
    private int groupposition;

    public DetailInnerAdapter(Context context, LearnRecordDetailBean detailBean, int position) {
        this.mContext = context;
        this.data = detailBean;
        this.groupposition = position;

        // Logged on each construction, which happens on every bind of an outer group row.
        Log.e("DetailInnerAdapter", data.toString());
    }

    @Override
    public DetailInnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_child, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DetailInnerAdapter.ViewHolder holder, int position) {
        // Each branch indexes the same list that getItemCount sized, so position stays within that
        // list's bounds.
        if (groupposition == 0) {
            holder.detail_child_name.setText(data.getResource().get(position).getResource_name());
            // Only the exact string "0" counts as not done; any other value, including null
            // (TextUtils.equals returns false for it), shows the done state and green.
            if (TextUtils.equals("0", data.getResource().get(position).getStatus())) {        //status为0表示未学习
                holder.detail_child_state.setText("未学习");
                // Colours are set in both branches because a recycled row would otherwise keep the
                // colours of the item it showed before.
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            } else {
                holder.detail_child_state.setText("已学习");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }
            // The type is lowercased before the compare, so "MP4" and "mp4" both show the video
            // label.
            if (TextUtils.equals("mp4", data.getResource().get(position).getResource_type().toLowerCase())) {     //如果课件是视频类型，显示“视频”
                holder.detail_child_format.setText("视频");
            } else {
                // Any other type is shown as sent, without lowercasing, e.g. "pdf" stays "pdf".
                holder.detail_child_format.setText(data.getResource().get(position).getResource_type());
            }
        } else if (groupposition == 1) {
            holder.detail_child_name.setText(data.getText().get(position).getName());
            if (TextUtils.equals("0", data.getText().get(position).getStatus())) {        //status为0表示未提交
                holder.detail_child_state.setText("未提交");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            } else {
                holder.detail_child_state.setText("已提交");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }
            // The label is built by concatenation, e.g. grade 8 with total score 10 shows "8/10".
            holder.detail_child_format.setText(data.getText().get(position).getGrade() + "/" + data.getText().get(position).getTotal_score());
        } else if (groupposition == 2) {
            holder.detail_child_name.setText(data.getQuiz().get(position).getName());
            if (TextUtils.equals("0", data.getQuiz().get(position).getStatus())) {        //status为0表示未提交
                holder.detail_child_state.setText("未提交");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            } else {
                holder.detail_child_state.setText("已提交");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }
            holder.detail_child_format.setText(data.getQuiz().get(position).getGrade() + "/" + data.getQuiz().get(position).getTotal_score());
        }

        // The tag is overwritten on each bind, so a recycled row carries the position it currently
        // shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A groupposition outside 0 to 2 yields zero rows, so onBindViewHolder's branches are
        // never reached for it.
        return groupposition == 0 ? data.getResource().size() : (groupposition == 1 ? data.getText().size() : (groupposition == 2 ? data.getQuiz().size() : 0));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout detail_inner_ll;                       //整体布局
        TextView detail_child_name;               //名称
        TextView detail_child_state;              //状态（已学习）
        View detail_child_line;                   //线条
        TextView detail_child_format;             //右侧格式（视频/文档）


        public ViewHolder(View itemView) {
            super(itemView);
            detail_inner_ll = (LinearLayout) itemView.findViewById(R.id.detail_inner_ll);
            detail_child_name = (TextView) itemView.findViewById(R.id.detail_child_name);
            detail_child_state = (TextView) itemView.findViewById(R.id.detail_child_state);
            detail_child_line = itemView.findViewById(R.id.detail_child_line);
            detail_child_format = (TextView) itemView.findViewById(R.id.detail_child_format);

            // Sizes are applied once when the holder is created; binding changes only text and
            // colours.
            resetIner();
        }

        private void resetIner() {
            detail_child_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            detail_child_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            detail_child_format.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

            LinearLayout.LayoutParams lp_innerline = (LinearLayout.LayoutParams) detail_child_line.getLayoutParams();
            lp_innerline.leftMargin = ScreenUtils.toPx(10);
            lp_innerline.rightMargin = ScreenUtils.toPx(10);

            LinearLayout.LayoutParams lp_righttxt = (LinearLayout.LayoutParams) detail_child_format.getLayoutParams();
            lp_righttxt.rightMargin = ScreenUtils.toPx(10);
            // Equal padding on all four sides, scaled through ScreenUtils like the other sizes
            // here.
            detail_inner_ll.setPadding(ScreenUtils.toPx(12), ScreenUtils.toPx(12), ScreenUtils.toPx(12), ScreenUtils.toPx(12));
        }
    }
}
