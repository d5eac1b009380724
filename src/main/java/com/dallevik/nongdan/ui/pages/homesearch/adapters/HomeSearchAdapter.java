/*
 * Shows a list of PackCourseBean courses as cards with an image, course name, teacher and
 * keywords. Tapping a card opens either a WebViewActivity for the course's redirect_url or
 * ChaptersActivity with a Bundle of course fields. The list is held by reference from the
 * constructor or from updateResource. Views are sized once per ViewHolder and filled again on
 * every bind.
 */
package com.dallevik.nongdan.ui.pages.homesearch.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.ViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount treats null as zero rows.
     */
    private List<PackCourseBean> mList;

    public HomeSearchAdapter(Context mContext, List<PackCourseBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pack_course_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The image URL is dir + file_path + "/" + icon_path. For example, "D", "F" and "I" give
        // "DF/I". A 0.1-scale thumbnail loads first, and ic_launcher_nd is shown if the load
        // fails.
        Glide.with(mContext).load(mList.get(position).getDir() + mList.get(position).getFile_path() + "/" + mList.get(position).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher_nd)
                .into(holder.leftIv);
        holder.courseName.setText(mList.get(position).getCourse_name());
        holder.courseTeacher.setText("主讲专家：" + mList.get(position).getUser_name());

        holder.otherStudentProgress.setText("关键词："+mList.get(position).getKey_word());
        // The position is stored as the card's tag and read back at click time. Rebinding a
        // recycled card overwrites the tag with its new position.
        holder.item_cv.setTag(position);
        holder.item_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPosition = (int) view.getTag();
                // TextUtils.isEmpty treats null and "" alike, so a course with no redirect URL
                // opens the chapter list instead of a web page.
                if (TextUtils.isEmpty(mList.get(tempPosition).getRedirect_url())) {
                    Intent intent = new Intent(mContext, ChaptersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", mList.get(tempPosition).getId());
                    // Built the same way as the image URL in onBindViewHolder, so the next screen
                    // receives the image already shown on the card.
                    bundle.putString("studyingImaURL", mList.get(tempPosition).getDir() + mList.get(tempPosition).getFile_path() + "/" + mList.get(tempPosition).getIcon_path());
                    bundle.putString("studyingCourseName", mList.get(tempPosition).getCourse_name());
                    bundle.putString("studyingTeacher", mList.get(tempPosition).getUser_name());
                    bundle.putString("app_description", mList.get(tempPosition).getApp_description());
                    bundle.putString("studyingIntroduce", mList.get(tempPosition).getDescription().trim());
                    bundle.putString("studyingAssessment", "");
                    // Uses the same dir prefix as the image URL but with app_file_path and
                    // app_icon_path, giving dir + app_file_path + "/" + app_icon_path.
                    bundle.putString("detailurl", mList.get(tempPosition).getDir() + mList.get(tempPosition).getApp_file_path() + "/" + mList.get(tempPosition).getApp_icon_path());
                    bundle.putString("startTime", mList.get(tempPosition).getOpen_time().trim());
                    bundle.putString("tag", "zzxx");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // Only the URL is passed on this path; none of the course fields in the Bundle
                    // branch are sent.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("redirect_url", mList.get(tempPosition).getRedirect_url());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView draws nothing instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the card's views once per holder and sizes them. Recycled holders keep these sizes,
     * so only onBindViewHolder's text, image and tag change between rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView item_cv;
        private ImageView leftIv;
        private TextView courseName;
        private TextView courseTeacher;
        private TextView otherStudentProgress;
        private LinearLayout fastjump_ll;
        private TextView fastjump_tv;
        private ImageView fastjump_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            item_cv = (CardView) itemView.findViewById(R.id.packlist_item_cv);
            leftIv = (ImageView) itemView.findViewById(R.id.packlist_item_iv);
            courseName = (TextView) itemView.findViewById(R.id.packlist_item_coursename_tv);
            courseTeacher = (TextView) itemView.findViewById(R.id.packlist_item_teacher_tv);
            otherStudentProgress = (TextView) itemView.findViewById(R.id.packlist_item_otherstudentprogress_tv);
            fastjump_ll = (LinearLayout) itemView.findViewById(R.id.packlist_item_bottom_ll);
            fastjump_tv = (TextView) itemView.findViewById(R.id.packlist_item_fastjump_tv);
            fastjump_iv = (ImageView) itemView.findViewById(R.id.packlist_item_fastjump_iv);
            resetViewSize();
        }

        /**
         * Each cast requires that view's parent in item_pack_course_activity to be a LinearLayout.
         * Sizes and text sizes come from ScreenUtils.toPx, with text in raw pixels.
         */
        private void resetViewSize() {
            item_cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            lp_pic.leftMargin = ScreenUtils.toPx(16);
            lp_pic.rightMargin = ScreenUtils.toPx(16);
            lp_pic.topMargin = ScreenUtils.toPx(16);
            lp_pic.bottomMargin = ScreenUtils.toPx(16);
            lp_pic.height = ScreenUtils.toPx(270);
            lp_pic.width = ScreenUtils.toPx(332);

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

    /**
     * Replaces the held reference and redraws every row. No per-item change events are sent, so
     * RecyclerView cannot animate individual rows.
     */
    public void updateResource(List<PackCourseBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

}
