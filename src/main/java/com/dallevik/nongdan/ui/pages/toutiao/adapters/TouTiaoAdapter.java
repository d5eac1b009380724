/*
 * Shows a list of HomeNewsBean headline items in a RecyclerView and opens TouTiaoDetailActivity
 * for the tapped one. Each row is inflated from item_toutiaolist_activity, and its ViewHolder
 * sizes the image, texts and arrow once, when it is created. onBindViewHolder then loads the
 * picture through Glide and fills the title, the summary and a date made by formatDate. The
 * adapter holds the list by reference, so updateResource swaps it and redraws every row. A row's
 * position is kept in its layout's tag and read back on click to pick the item whose id is sent as
 * the "toutiaoid" extra.
 */
package com.dallevik.nongdan.ui.pages.toutiao.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dallevik.nongdan.ui.pages.home.beans.HomeNewsBean;
import com.dallevik.nongdan.ui.pages.toutiaodetail.TouTiaoDetailActivity;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TouTiaoAdapter extends RecyclerView.Adapter<TouTiaoAdapter.ViewHolder>{

   private Context mContext;
   /**
    * Held by reference; it may be null, which getItemCount reports as zero rows.
    */
   private List<HomeNewsBean> mList;

   public TouTiaoAdapter(Context context, List<HomeNewsBean> list){
       mContext = context;
       mList = list;
   }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_toutiaolist_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The image URL joins the item's dir and icon_path with a slash; a tenth-size thumbnail
        // shows first, and ic_launcher_nd shows if loading fails.
        Glide.with(mContext)
                .load(mList.get(position).getDir()+"/"+mList.get(position).getIcon_path())
                .thumbnail( 0.1f )
                .error(R.mipmap.ic_launcher_nd)
                .into( holder.leftIv );
        holder.toutiaoTitle.setText(mList.get(position).getTitle().trim());
        holder.toutiaoContent.setText(mList.get(position).getContent().trim());
        // When a time is present, the summary is rebuilt as HTML from the raw content plus the
        // formatted date, replacing the trimmed text set just above; without one it falls back to
        // the untrimmed content.
        if (mList.get(position).getTime() != null && !TextUtils.isEmpty(mList.get(position).getTime())){
            holder.toutiaoContent.setText(Html.fromHtml(mList.get(position).getContent() + formatDate(Long.parseLong(mList.get(position).getTime()))));
        }else{
            holder.toutiaoContent.setText(mList.get(position).getContent());
        }
        // An empty time leaves the date label blank; any other time must be numeric, since
        // Long.parseLong throws on anything else.
        holder.toutiaoTime.setText(TextUtils.isEmpty(mList.get(position).getTime()) ? "" : formatDate(Long.parseLong(mList.get(position).getTime())));

        // The position bound now is stored on the row, and the listener created with each bind
        // reads it back when the row is tapped.
        holder.item_ll.setTag(position);
        holder.item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPosition = (int) holder.item_ll.getTag();
                // A tap on an item without an id does nothing.
                if (mList.get(tempPosition).getId() != null &&
                        !TextUtils.isEmpty(mList.get(tempPosition).getId())){
                    // TouTiaoDetailActivity reads the id back under the same "toutiaoid" key, so
                    // both sides must change together.
                    Intent intent = new Intent(mContext, TouTiaoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("toutiaoid", mList.get(tempPosition).getId());
                    intent.putExtras(bundle);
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
     * Replaces the list reference and redraws every row, with no per-item change animation.
     */
    public void updateResource(List<HomeNewsBean> mList){
        this.mList = mList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView leftIv,                   //图片
                          rightIv;                  //箭头图片
        private TextView toutiaoTitle,              //头条标题文字
                         toutiaoContent,            //头条简介文字
                         toutiaoTime;               //头条日期
        private LinearLayout item_ll;               //Item整体布局



        public ViewHolder(View itemView) {
            super(itemView);
            item_ll = (LinearLayout) itemView.findViewById(R.id.toutiaolist_item_content_ll);
            leftIv = (ImageView) itemView.findViewById(R.id.toutiaolist_item_left_iv);
            toutiaoTitle = (TextView) itemView.findViewById(R.id.toutiaolist_item_title_tv);
            toutiaoContent = (TextView) itemView.findViewById(R.id.toutiaolist_item_content_tv);
            rightIv = (ImageView) itemView.findViewById(R.id.toutiaolist_item_rightarrow_iv);
            toutiaoTime = (TextView) itemView.findViewById(R.id.toutiaolist_item_time_tv);

            // Runs once per holder, so recycled holders keep these sizes and onBindViewHolder does
            // not need to set them.
            resetViewSize();

        }

        /**
         * Sizes go through ScreenUtils.toPx, and text sizes use raw pixels, so the system font
         * scale does not change them.
         */
        private void resetViewSize(){
            LinearLayout.LayoutParams lp_pic_left = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            lp_pic_left.leftMargin = ScreenUtils.toPx(16);
            lp_pic_left.rightMargin = ScreenUtils.toPx(16);
            lp_pic_left.topMargin = ScreenUtils.toPx(16);
            lp_pic_left.bottomMargin = ScreenUtils.toPx(16);
            lp_pic_left.height = ScreenUtils.toPx(250);
            lp_pic_left.width = ScreenUtils.toPx(332);

            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) toutiaoTitle.getLayoutParams();
            lp_name.bottomMargin = ScreenUtils.toPx(30);
            toutiaoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(42));

            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams) toutiaoContent.getLayoutParams();
            lp_teacher.bottomMargin = ScreenUtils.toPx(12);
            toutiaoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));

            LinearLayout.LayoutParams lp_toutiao = (LinearLayout.LayoutParams) toutiaoTime.getLayoutParams();
            lp_toutiao.bottomMargin = ScreenUtils.toPx(12);
            toutiaoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));

            LinearLayout.LayoutParams lp_right_iv = (LinearLayout.LayoutParams) rightIv.getLayoutParams();
            lp_right_iv.leftMargin = ScreenUtils.toPx(16);
            lp_right_iv.rightMargin = ScreenUtils.toPx(16);
            lp_right_iv.topMargin = ScreenUtils.toPx(16);
            lp_right_iv.bottomMargin = ScreenUtils.toPx(16);
            lp_right_iv.height = ScreenUtils.toPx(40);
            lp_right_iv.width = ScreenUtils.toPx(40);
        }
    }

    /**
     * A timestamp of exactly 10 digits is taken as seconds and scaled to milliseconds, for example
     * 1500000000 becomes 1500000000000; any other length is used as milliseconds. The result is
     * yyyy-MM-dd in the default time zone, with one leading zero dropped, which only happens for
     * years below 1000.
     */
    public String formatDate(long timestamp){
        if (String.valueOf(timestamp).length() == 10) {
            timestamp = timestamp * 1000;
        }
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(date);
        if(time.startsWith("0")){
            time = time.substring(1);
        }
        return time;
    }
}
