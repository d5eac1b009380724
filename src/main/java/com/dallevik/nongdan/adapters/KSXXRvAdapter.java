/*
 * Binds a list of ContentStudingLvBean course records to RecyclerView cards. onCreateViewHolder
 * inflates item_mainstudying and builds a KSXX_ViewHolder, which looks up its views and calls
 * reSetView once to override sizes, margins and text sizes with values passed through
 * ScreenUtils.toPx. onBindViewHolder then fills the cover image, course name, teacher, learner
 * counts and progress for the bound row. Taps go to an optional OnItemClickListener, which must be
 * registered before rows are bound, because binding attaches a click handler only when the
 * listener is non-null.
 */
package com.dallevik.nongdan.adapters;

import android.content.Context;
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
import com.dallevik.nongdan.ui.pages.home.beans.ContentStudingLvBean;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.List;

/**
 * The type Ksxx rv adapter.
 */
public class KSXXRvAdapter extends RecyclerView.Adapter<KSXXRvAdapter.KSXX_ViewHolder> {
    private Context mContext;
    /**
     * Kept as the caller's list; getItemCount and every bind read it directly, so the caller must
     * notify the adapter after changing it.
     */
    private List<ContentStudingLvBean> mLists;
    private LayoutInflater inflater;

    /**
     * Stays null until setOnItemClickListener is called; while null, bound rows get no click
     * handler.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Instantiates a new Ksxx rv adapter.
     *
     * @param mContext the m context
     * @param ksxx     the ksxx
     */
    public KSXXRvAdapter(Context mContext, List<ContentStudingLvBean> ksxx) {
        this.mContext = mContext;
        this.mLists = ksxx;
        // Built once from the context and reused for every row inflation.
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置RecyclerView的item点击事件的接口
     * The interface On item click listener.
     */
    public interface OnItemClickListener {
        /**
         * On item click.
         *
         * @param view     the view
         * @param position the position
         */
        void onItemClick(View view, int position);
    }

    /**
     * Sets on item click listener.
     *
     * @param mOnItemClickListener the m on item click listener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public KSXX_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the root's layout params be resolved against
        // the RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = inflater.inflate(R.layout.item_mainstudying, parent, false);
        KSXX_ViewHolder holder = new KSXX_ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final KSXX_ViewHolder holder, final int position) {
        // The image path is dir + file_path + "/" + icon_path with no separator after dir, so dir
        // "D", file_path "F", icon_path "I" gives "DF/I". thumbnail(0.1f) first shows a tenth-size
        // copy, and a failed load shows ic_launcher_nd.
        Glide.with(mContext)
                .load(mLists.get(position).getDir() + mLists.get(position).getFile_path() + "/" + mLists.get(position).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher_nd)
                .into(holder.leftIv);
        holder.courseName.setText(mLists.get(position).getCourse_name());
        holder.courseTeacher.setText("任课教师：" + mLists.get(position).getTrue_name());
        // A zero learner count clears the line; the explicit empty text is needed because a
        // recycled holder would otherwise keep the previous row's text.
        if (mLists.get(position).getNow_study() != 0) {
            holder.otherStudentProgress.setText(mLists.get(position).getNow_study() + "名学生在学     共" + mLists.get(position).getStudent_number() + "名学生");
        } else {
            holder.otherStudentProgress.setText("");
        }
        // Progress is printed as stored followed by a percent sign, so 45 gives "已学习45%".
        holder.studyProgress.setText("已学习" + mLists.get(position).getProgress() + "%");
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it reflects the row's current place if items have moved since binding.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * The type Ksxx view holder.
     */
    class KSXX_ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one card, looked up once in the constructor; fastjump_tv, fastjump_iv and
         * homeitem_cv are only styled by reSetView, never filled on bind.
         */
        private ImageView leftIv;
        private TextView courseName;
        private TextView courseTeacher;
        private TextView otherStudentProgress;
        private TextView studyProgress;
        private TextView fastjump_tv;
        private ImageView fastjump_iv;
        private CardView homeitem_cv;

        /**
         * Instantiates a new Ksxx view holder.
         *
         * @param itemView the item view
         */
        public KSXX_ViewHolder(View itemView) {
            super(itemView);
            //获取卡片布局
            homeitem_cv = (CardView) itemView.findViewById(R.id.homeitem_cv);
            leftIv = (ImageView) itemView.findViewById(R.id.homeitem_iv);
            courseName = (TextView) itemView.findViewById(R.id.home_item_coursename);
            courseTeacher = (TextView) itemView.findViewById(R.id.tv_courseteacher);
            otherStudentProgress = (TextView) itemView.findViewById(R.id.tv_otherstudentprogress);
            studyProgress = (TextView) itemView.findViewById(R.id.tv_studyprogress);
            fastjump_tv = (TextView) itemView.findViewById(R.id.homeitem_fastjump_tv);
            fastjump_iv = (ImageView) itemView.findViewById(R.id.homeitem_fastjump_iv);
            // Runs once per holder at creation, so the sizing is not repeated on every bind.
            reSetView();
        }

        /**
         * 重设View相关数值
         */
        private void reSetView() {
        //设置背景色
        homeitem_cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            //设置图片布局
        LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            // The LayoutParams object is changed in place without setLayoutParams; this takes
            // effect because the view has not been measured yet. The casts require each view's
            // parent in the layout to be a LinearLayout, otherwise a ClassCastException is thrown.
            lp_pic.leftMargin= ScreenUtils.toPx(16);
            lp_pic.rightMargin= ScreenUtils.toPx(16);
            lp_pic.topMargin= ScreenUtils.toPx(16);
            lp_pic.bottomMargin= ScreenUtils.toPx(16);
            lp_pic.height=ScreenUtils.toPx(250);
            // The cover image gets a fixed 332 by 250 box with 16 on every side, each value passed
            // through ScreenUtils.toPx.
            lp_pic.width=ScreenUtils.toPx(332);
            //设置学程名称布局
            courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) courseName.getLayoutParams();
            lp_name.bottomMargin = ScreenUtils.toPx(45);
            //设置课程老师布局
            courseTeacher.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams) courseTeacher.getLayoutParams();
            lp_teacher.bottomMargin=ScreenUtils.toPx(12);
            //设置学习人数布局
            otherStudentProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_students = (LinearLayout.LayoutParams) otherStudentProgress.getLayoutParams();
            lp_students.bottomMargin = ScreenUtils.toPx(12);
            //设置快速学习布局
            fastjump_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(28));
            // The quick-jump icon gets a 30 by 30 box with a left margin of 10, each value passed
            // through ScreenUtils.toPx.
            LinearLayout.LayoutParams lp_fastiv = (LinearLayout.LayoutParams) fastjump_iv.getLayoutParams();
            lp_fastiv.height=ScreenUtils.toPx(30);
            lp_fastiv.width=ScreenUtils.toPx(30);
            lp_fastiv.leftMargin=ScreenUtils.toPx(10);
            //设置你的学习进度布局
            studyProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(33));
        }
    }
}
