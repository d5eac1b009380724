/*
 * Shows a list of course cards in a RecyclerView and opens the right screen when a card is tapped.
 * PackCourseAdapter holds a base directory string and a list of PackCourseBean. onBindViewHolder
 * joins that base with each bean's path fields to build image addresses and fills the card's text.
 * A tap reads the row index stored on the card and opens a WebViewActivity if the bean has a
 * redirect URL; otherwise it opens ChaptersActivity with a Bundle of course details.
 * updateResource swaps both the base and the list together and then rebinds every row.
 */
package com.dallevik.nongdan.ui.pages.packcourse.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.chapterlist.ChaptersActivity;
import com.dallevik.nongdan.ui.pages.common.WebViewActivity;
import com.dallevik.nongdan.ui.pages.packcourse.beans.PackCourseBean;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.List;

/**
 * Adapter whose rows are PackCourseBean items. The rows share the image path prefix in dir and the
 * Context that is used for inflating, loading images and starting activities.
 */
public class PackCourseAdapter extends RecyclerView.Adapter<PackCourseAdapter.ViewHolder>{
    private Context mContext;//上下文
    private List<PackCourseBean> mList;//资源集合
    /**
     * Prefix placed directly in front of file_path with no separator added. It should therefore
     * carry its own trailing separator when one is needed: dir "files/", file_path "c1" and
     * icon_path "a.png" give "files/c1/a.png".
     */
    private String dir;

    /**
     * The list may be null. getItemCount then reports 0, so no row is bound.
     */
    public PackCourseAdapter(Context context, String course_dir, List<PackCourseBean> list){
        this.mContext = context;
        this.dir = course_dir;
        this.mList = list;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        // Passing the parent still lets the layout's root parameters be resolved.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pack_course_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cover address is dir + file_path + "/" + icon_path. thumbnail(0.1f) first shows a
        // version at a tenth of the size, and error() shows the launcher icon if loading fails.
        Glide.with(mContext).load(dir + mList.get(position).getFile_path() + "/" + mList.get(position).getIcon_path()).thumbnail(0.1f).error(R.mipmap.ic_launcher_nd).into(holder.leftIv);
        holder.courseName.setText(mList.get(position).getCourse_name());
        holder.courseTeacher.setText("主讲专家：" + mList.get(position).getUser_name());
        holder.otherStudentProgress.setText("关键词：" + mList.get(position).getKey_word());

        // The position is stored on the card instead of being captured in the listener. Each bind
        // overwrites the tag, so a recycled holder's click always uses the row it was last bound
        // to.
        holder.item_cv.setTag(position);
        holder.item_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPosition = (int)view.getTag();
                // TextUtils.isEmpty is true for both null and "", so either value sends the tap to
                // the chapter list instead of the web page.
                if(TextUtils.isEmpty(mList.get(tempPosition).getRedirect_url())){
                    Intent intent = new Intent(mContext, ChaptersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", mList.get(tempPosition).getId());
                    bundle.putString("studyingImaURL", dir + mList.get(tempPosition).getFile_path() + "/" + mList.get(tempPosition).getIcon_path());
                    bundle.putString("studyingCourseName", mList.get(tempPosition).getCourse_name());
                    bundle.putString("studyingTeacher", mList.get(tempPosition).getUser_name());
                    bundle.putString("app_description", mList.get(tempPosition).getApp_description());
                    // description and open_time are trimmed here, so both must be non-null on this
                    // path or trim() throws.
                    bundle.putString("studyingIntroduce", mList.get(tempPosition).getDescription().trim());
                    bundle.putString("studyingAssessment", "");
                    // The detail image uses the same join rule as the cover, but with the
                    // app_file_path and app_icon_path fields.
                    bundle.putString("detailurl", dir + mList.get(tempPosition).getApp_file_path() + "/" + mList.get(tempPosition).getApp_icon_path());
                    bundle.putString("startTime", mList.get(tempPosition).getOpen_time().trim());
                    bundle.putString("tag","zzxx");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("redirect_url",mList.get(tempPosition).getRedirect_url());
                    mContext.startActivity(intent);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Replaces prefix and list together before notifyDataSetChanged. Every visible row is then
     * rebound and its image paths are rebuilt with the new prefix.
     */
    public void updateResource(String course_dir, List<PackCourseBean> list){
        this.dir = course_dir;
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) class because resetViewSize reads the outer adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private CardView item_cv;
        private ImageView leftIv;//左侧封面
        private TextView courseName;//课程名字
        private TextView courseTeacher;//老师名
        private TextView otherStudentProgress;
        /**
         * The three fastjump views are sized in resetViewSize but never filled in
         * onBindViewHolder.
         */
        private LinearLayout fastjump_ll;//快速跳转的父容器
        private TextView fastjump_tv;
        private ImageView fastjump_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            item_cv = (CardView)itemView.findViewById(R.id.packlist_item_cv);
            leftIv = (ImageView)itemView.findViewById(R.id.packlist_item_iv);
            courseName = (TextView)itemView.findViewById(R.id.packlist_item_coursename_tv);
            courseTeacher = (TextView)itemView.findViewById(R.id.packlist_item_teacher_tv);
            otherStudentProgress = (TextView)itemView.findViewById(R.id.packlist_item_otherstudentprogress_tv);
            fastjump_ll = (LinearLayout)itemView.findViewById(R.id.packlist_item_bottom_ll);
            fastjump_tv = (TextView)itemView.findViewById(R.id.packlist_item_fastjump_tv);
            fastjump_iv = (ImageView)itemView.findViewById(R.id.packlist_item_fastjump_iv);
            // Runs once per created holder, not per bind, so sizes persist across recycling.
            resetViewSize();
        }

        /**
         * Edits the LayoutParams objects in place without calling setLayoutParams. This runs in
         * the constructor, before the item is first laid out. Each size goes through
         * ScreenUtils.toPx.
         */
        private void resetViewSize(){

            item_cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));

            LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            lp_pic.leftMargin = ScreenUtils.toPx(16);
            lp_pic.rightMargin = ScreenUtils.toPx(16);
            lp_pic.topMargin = ScreenUtils.toPx(16);
            lp_pic.bottomMargin = ScreenUtils.toPx(16);
            lp_pic.height = ScreenUtils.toPx(270);
            lp_pic.width = ScreenUtils.toPx(332);

            // COMPLEX_UNIT_PX is used because toPx already yields pixels. Sizes are sent through
            // toPx before being treated as pixels, so any scaling happens once, inside toPx.
            courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) courseName.getLayoutParams();
            lp_name.bottomMargin = ScreenUtils.toPx(25);

            courseTeacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams) courseTeacher.getLayoutParams();
            lp_teacher.bottomMargin = ScreenUtils.toPx(12);

            otherStudentProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_students = (LinearLayout.LayoutParams) otherStudentProgress.getLayoutParams();
            lp_students.bottomMargin = ScreenUtils.toPx(12);

            LinearLayout.LayoutParams lp_fastll = (LinearLayout.LayoutParams) fastjump_ll.getLayoutParams();
            lp_fastll.bottomMargin = ScreenUtils.toPx(10);

            fastjump_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(28));

            LinearLayout.LayoutParams lp_fastiv = (LinearLayout.LayoutParams) fastjump_iv.getLayoutParams();
            lp_fastiv.height = ScreenUtils.toPx(30);
            lp_fastiv.width = ScreenUtils.toPx(30);
            lp_fastiv.leftMargin = ScreenUtils.toPx(10);
        }
    }

}
