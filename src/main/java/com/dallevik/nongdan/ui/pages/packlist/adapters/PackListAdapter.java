/*
 * Binds IndexPackageBean rows into cards inflated from item_mainstudying, each showing a cover
 * image, a name, a course count and a creation date. The list comes from the constructor and can
 * be swapped by updateResource, which rebinds every row. Tapping a card opens PackCourseActivity
 * for that package and finishes the host. The context must therefore be a PackListActivity.
 * ViewHolder sizes its child views once when it is created, and onBindViewHolder only fills in the
 * content.
 */
package com.dallevik.nongdan.ui.pages.packlist.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.home.beans.IndexPackageBean;
import com.dallevik.nongdan.ui.pages.packcourse.PackCourseActivity;
import com.dallevik.nongdan.ui.pages.packlist.PackListActivity;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//项目列表Adapter
public class PackListAdapter extends RecyclerView.Adapter<PackListAdapter.ViewHolder> {
    /**
     * Used for inflating, for Glide, for resources and for starting activities; a click also casts
     * it to PackListActivity.
     */
    private Context mContext;
    /**
     * The caller's list is held by reference, so the activity's clear and addAll calls act on this
     * same list.
     */
    private List<IndexPackageBean> mList;
    public  PackListAdapter(Context mContext,List<IndexPackageBean> mList){
        this.mContext = mContext;
        this.mList = mList;
    }
    @Override
    public PackListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the item root gets proper layout params
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mainstudying,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PackListAdapter.ViewHolder holder, final int position) {
        // The cover URL is cover_dir + "/" + cover_icon_path. thumbnail(0.1f) first shows a
        // preview at 10% size, and a failed load shows the launcher icon.
        Glide.with(mContext).load(mList.get(position).getCover_dir()+"/"+mList.get(position).getCover_icon_path()).thumbnail(0.1f)
                .error(R.mipmap.ic_launcher_nd).into(holder.leftIv);
        holder.courseName.setText(mList.get(position).getCerti_name());//课程名称
        holder.courseTeacher.setText("共包含"+mList.get(position).getCourse_number()+"门课程");
        // time_create is parsed with Integer.parseInt, so it must be a decimal string within int
        // range or NumberFormatException is thrown. The int is then widened to long for the
        // formatter.
        holder.otherStudentProgress.setText("创建时间："+getFetureDate_3(Integer.parseInt(mList.get(position).getTime_create())));
        // The position is stored on the card and read back in the listener, so each click resolves
        // to the row last bound to that card.
        holder.homeitem_cv.setTag(position);
        holder.homeitem_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPosition = (int) view.getTag();
                Intent intent = new Intent(mContext, PackCourseActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("packid",mList.get(tempPosition).getId());
                intent.putExtra("packname",mList.get(tempPosition).getCerti_name().trim());
                bundle.putString("tag", "competitive");
                // After starting the course page, the adapter casts mContext to PackListActivity
                // and finishes it, so going back from the course page skips this list.
                mContext.startActivity(intent);
                ((PackListActivity)mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero items.
        return mList == null ? 0 : mList.size();
    }

    //下拉刷新、加载更多后更新数据
    public void updateResource(List<IndexPackageBean> mList) {

        // This replaces the reference and redraws every row. From PackListActivity it is the same
        // list instance the adapter already holds.
        this.mList = mList;
        notifyDataSetChanged();

    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private CardView homeitem_cv;
        private ImageView leftIv;
        private TextView courseName;
        private TextView courseTeacher;
        private TextView otherStudentProgress;
        private TextView studyProgress;
        private TextView fastjump_tv;
        private ImageView fastjump_iv;
        public ViewHolder(View itemView) {
            super(itemView);
            // Lookups are done once per holder. The studyProgress and fastjump views are sized
            // here but never filled in onBindViewHolder.
            homeitem_cv = (CardView) itemView.findViewById(R.id.homeitem_cv);
            leftIv = (ImageView) itemView.findViewById(R.id.homeitem_iv);
            courseName = (TextView) itemView.findViewById(R.id.home_item_coursename);
            courseTeacher = (TextView) itemView.findViewById(R.id.tv_courseteacher);
            otherStudentProgress = (TextView) itemView.findViewById(R.id.tv_otherstudentprogress);
            studyProgress = (TextView) itemView.findViewById(R.id.tv_studyprogress);
            fastjump_tv = (TextView) itemView.findViewById(R.id.homeitem_fastjump_tv);
            fastjump_iv = (ImageView) itemView.findViewById(R.id.homeitem_fastjump_iv);
            //重置控件大小
            resetViewSize();
        }
        //重置某些控件大小
        private void resetViewSize() {
            //item重置
            homeitem_cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            // These casts need the views to sit in a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            lp_pic.leftMargin = ScreenUtils.toPx(16);
            lp_pic.rightMargin = ScreenUtils.toPx(16);
            lp_pic.topMargin = ScreenUtils.toPx(16);
            lp_pic.bottomMargin = ScreenUtils.toPx(16);
            lp_pic.height = ScreenUtils.toPx(250);
            lp_pic.width = ScreenUtils.toPx(332);
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) courseName.getLayoutParams();
            lp_name.bottomMargin = ScreenUtils.toPx(50);
            courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(38));//课程名称
            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams) courseTeacher.getLayoutParams();
            lp_teacher.bottomMargin = ScreenUtils.toPx(23);
            courseTeacher.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(31));//老师
            otherStudentProgress .setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_students = (LinearLayout.LayoutParams) otherStudentProgress.getLayoutParams();
            lp_students.bottomMargin = ScreenUtils.toPx(12);
            otherStudentProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(31));//其它学生
            fastjump_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(28));
            LinearLayout.LayoutParams lp_fastiv = (LinearLayout.LayoutParams) fastjump_iv.getLayoutParams();
            lp_fastiv.height = ScreenUtils.toPx(30);
            lp_fastiv.width = ScreenUtils.toPx(30);
            lp_fastiv.leftMargin = ScreenUtils.toPx(10);
            studyProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(29));
        }
    }
    //时间戳转换日期 yyyy-MM-dd
    public String getFetureDate_3(long time)
    {
        long times;
        //将时间戳转为字符串 可判断位数
        String timesSrt=String.valueOf(time);
        //判断时间戳的长度是否为10位数
        if (timesSrt.length()==10){
            times=time*1000;
        }else {
            times=time;
        }
        Date date = new Date(times);
        // SimpleDateFormat formats in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String days = sdf.format(date);
        // A leading "0" is dropped from the formatted text, for example from a year printed as
        // 0999.
        if(days.startsWith("0")) {
            days=days.substring(1);
        }
        return days;
    }
}
