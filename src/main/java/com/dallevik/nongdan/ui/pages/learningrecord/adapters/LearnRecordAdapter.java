/*
 * Binds a list of per-course learning records to rows of learnrecord_item using the view-holder
 * pattern. A row view is inflated once, its children are cached in a LearnRecordHolder stored with
 * setTag, and recycled views reuse that holder so getView only rebinds data. Each row's progress
 * string is trimmed and parsed to an int that drives both the circular progress view and the
 * colour of the left line. Three counters (material, text assignment, quiz) are coloured gray when
 * empty or "0" and green otherwise, and are shown next to their totals.
 */
package com.dallevik.nongdan.ui.pages.learningrecord.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.learningrecord.beans.LearnRecordClassBean;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.views.CircleProgressView;

import java.util.List;

/**
 * 学习记录界面listview的适配器
 */

public class LearnRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * List supplied by the caller and used as is; a null list is allowed and yields zero rows.
     */
    private List<LearnRecordClassBean> mData;

    public LearnRecordAdapter(Context mContext, List<LearnRecordClassBean> dataan) {
        this.mContext = mContext;
        this.mData = dataan;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        System.out.println("学习记录条目数"+(mData == null ? 0 : mData.size()));
        // A null list counts as zero rows, so the ListView never asks for a row from it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; the ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LearnRecordHolder holder = null;
        // A new row view is built only when there is no recycled one; the else branch reuses the
        // cached holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.learnrecord_item, null);
            holder = new LearnRecordHolder();
            holder.learnrecord_item_left_line =  convertView.findViewById(R.id.learnrecord_item_left_line);
            holder.learnrecord_item_leftpercent_pb = (CircleProgressView) convertView.findViewById(R.id.learnrecord_item_leftpercent_pb);
            holder.learnrecord_item_coursename = (TextView) convertView.findViewById(R.id.learnrecord_item_coursename);
            holder.learnrecord_item_studentnum = (TextView) convertView.findViewById(R.id.learnrecord_item_studentnum);
            holder.learnrecord_item_score = (TextView) convertView.findViewById(R.id.learnrecord_item_score);
            holder.learnrecord_item_tv_material_yesstud = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_material_yesstud);
            holder.learnrecord_item_tv_material = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_material);
            holder.learnrecord_item_tv_textassignment_yessubmit = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_textassignment_yessubmit);
            holder.learnrecord_item_tv_textassignment = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_textassignment);
            holder.learnrecord_item_tv_quiz_yessubmit = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_quiz_yessubmit);
            holder.learnrecord_item_tv_quiz = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_quiz);

            // The cast requires the progress view's parent in learnrecord_item to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams lp_left_pb = (RelativeLayout.LayoutParams) holder.learnrecord_item_leftpercent_pb.getLayoutParams();
            // Size and margin are set only at inflation, because recycled rows keep these params.
            lp_left_pb.height = ScreenUtils.toPx(150);
            lp_left_pb.width = ScreenUtils.toPx(150);
            lp_left_pb.width = ScreenUtils.toPx(150);
            lp_left_pb.leftMargin = ScreenUtils.toPx(20);

            convertView.setTag(holder);
        }else{
            holder = (LearnRecordHolder) convertView.getTag();
        }

        // Progress must be a numeric string, possibly with surrounding spaces, since it is trimmed
        // and parsed as an int.
        String course_progress = mData.get(position).getProgress().trim();
        Integer.parseInt(course_progress);
        // The builder chain styles the ring (black text, white centre, light-gray track, green
        // progress, width 10, scale 0.8) and finally sets the parsed value.
        holder.learnrecord_item_leftpercent_pb
                .setTextColor(mContext.getResources().getColor(R.color.black))
                .setCircleBackgroud(mContext.getResources().getColor(R.color.white))
                .setPreProgress(mContext.getResources().getColor(R.color.light_gray2))
                .setProgress(mContext.getResources().getColor(R.color.main_top_green))
                .setProdressWidth(10)
                .setPaddingscale(0.8f)
                .setValue(Integer.parseInt(mData.get(position).getProgress().trim()));
        // Line colour: 25 or less is orange, exactly 100 is green, and every other value is blue,
        // e.g. 25 gives orange, 60 gives blue.
        if(Integer.parseInt(course_progress)<=25){
            holder.learnrecord_item_left_line.setBackgroundColor(mContext.getResources().getColor(R.color.orange2));
        }else if(Integer.parseInt(course_progress)==100){
            holder.learnrecord_item_left_line.setBackgroundColor(mContext.getResources().getColor(R.color.main_top_green));
        }else{
            holder.learnrecord_item_left_line.setBackgroundColor(mContext.getResources().getColor(R.color.actionsheet_blue));
        }
        holder.learnrecord_item_coursename.setText(mData.get(position).getCourse_name());
        holder.learnrecord_item_studentnum.setText("已有"+mData.get(position).getNow_study()+"名同学完成此课程");
        // The score text shows the raw progress string, not the trimmed one.
        holder.learnrecord_item_score.setText(mData.get(position).getProgress());

        // Empty and "0" both mean nothing done and get the gray colour; any other value, e.g. "3",
        // gets green.
        if(TextUtils.isEmpty(mData.get(position).getResource_progress())){
            holder.learnrecord_item_tv_material_yesstud.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        }else{
            if(TextUtils.equals("0",mData.get(position).getResource_progress())){
                holder.learnrecord_item_tv_material_yesstud.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
            }else{
                holder.learnrecord_item_tv_material_yesstud.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }

        }
        // Text is set after the colour, so a recycled row always gets both from the current item.
        holder.learnrecord_item_tv_material_yesstud.setText(mData.get(position).getResource_progress());

        // Same gray/green rule as the material counter, applied to text assignments.
        if(TextUtils.isEmpty(mData.get(position).getTextassignment_progress())){
            holder.learnrecord_item_tv_textassignment_yessubmit.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        }else{
            if(TextUtils.equals("0",mData.get(position).getTextassignment_progress())){
                holder.learnrecord_item_tv_textassignment_yessubmit.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
            }else{
                holder.learnrecord_item_tv_textassignment_yessubmit.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }

        }
        holder.learnrecord_item_tv_textassignment_yessubmit.setText(mData.get(position).getTextassignment_progress());

        // Same gray/green rule again, applied to quizzes.
        if(TextUtils.isEmpty(mData.get(position).getQuiz_progress())){
            holder.learnrecord_item_tv_quiz_yessubmit.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        }else{
            if(TextUtils.equals("0",mData.get(position).getQuiz_progress())){
                holder.learnrecord_item_tv_quiz_yessubmit.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
            }else{
                holder.learnrecord_item_tv_quiz_yessubmit.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }

        }

        holder.learnrecord_item_tv_quiz_yessubmit.setText(mData.get(position).getQuiz_progress());

        // Totals are prefixed with "/" so, beside the done counts, a row reads like "2/5".
        holder.learnrecord_item_tv_material.setText("/"+mData.get(position).getResource());
        holder.learnrecord_item_tv_textassignment.setText("/"+mData.get(position).getTextassignment());
        holder.learnrecord_item_tv_quiz.setText("/"+mData.get(position).getQuiz());

        return convertView;
    }


    /**
     * Caches one row's child views so recycled rows skip repeated findViewById lookups; created in
     * getView and stored as the row view's tag.
     */
    public class LearnRecordHolder {
        public View learnrecord_item_left_line;
        public TextView learnrecord_item_coursename;
        public TextView learnrecord_item_studentnum;
        public TextView learnrecord_item_score;
        public CircleProgressView learnrecord_item_leftpercent_pb;

        public TextView learnrecord_item_tv_textassignment_yessubmit;
        public TextView learnrecord_item_tv_textassignment;
        public TextView learnrecord_item_tv_quiz_yessubmit;
        public TextView learnrecord_item_tv_quiz;
        public TextView learnrecord_item_tv_material_yesstud;
        public TextView learnrecord_item_tv_material;

    }
}
