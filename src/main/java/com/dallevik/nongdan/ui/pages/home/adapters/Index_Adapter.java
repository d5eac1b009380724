/*
 * Feeds a RecyclerView home list with rows in a fixed order: one news-marquee row, then a title
 * row and one card per entry of the competitive list, then a title and cards for the micro list,
 * then a third title-and-items section whose counts stay 0. The constructor and setNewData work
 * out each section's row count from the IndexCourseInfo. getItemCount sums these counts, and
 * getItemViewType maps a position to a type by comparing it with running totals of them.
 * onCreateViewHolder inflates a holder per type, and each holder resizes its views through
 * ScreenUtils when built. onBindViewHolder subtracts the section's start offset from the position
 * to index the matching list. homedata and the counts are shared state that every bind reads, so
 * they must be replaced together, as setNewData does, before the list is redrawn.
 */
package com.dallevik.nongdan.ui.pages.home.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmenia.scrolltextview.UPMarqueeView;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.home.beans.IndexCourseInfo;
import com.dallevik.nongdan.ui.pages.home.beans.IndexPackageBean;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Index_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, Glide loads and inflating the marquee pages; the holder classes read it
     * too, since they are inner classes of this adapter.
     */
    private Context mContext;
    /**
     * Source of every bound row; it must stay in step with the count fields below, because
     * positions are mapped to list indexes from those counts.
     */
    private IndexCourseInfo homedata;


    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and the span lookup; 0 is also what getItemViewType returns when no range
     * matches.
     */
    private final int ItemType_Toutiao = 0x0;
    private final int ItemType_AssortTitle_KSXX = 0x1;
    private final int ItemType_KSXX = 0x2;
    private final int ItemType_AssortTitle_JJKS = 0x3;
    private final int ItemType_JJKS = 0x4;
    private final int ItemType_AssortTitle_YJWC = 0x5;
    private final int ItemType_YJWC = 0x6;

    /**
     * Row counts per section, in the order rows appear; title counts are 0 or 1 and item counts
     * equal list sizes. The constructor overwrites this initial 1, and the two YJWC counts are set
     * to 0 there and never changed by setNewData.
     */
    private int ToutiaoNum = 1;
    private int KsxxNum = 0;
    private int Ksxx_Title_Num = 0;
    private int JjksNum = 0;
    private int Jjks_Title_Num = 0;
    private int YjwcNum = 0;
    private int Yjwc_Title_Num = 0;

    /**
     * getCerti_competitive() must be non-null here. getCerti_micro() may be null, and then its
     * section stays empty. setNewData counts them again for new data.
     */
    public Index_Adapter(Context mContext, IndexCourseInfo homeMsg) {
        this.mContext = mContext;
        this.homedata = homeMsg;
        // The whole news list takes a single row, since one marquee pages through all items; a
        // null or empty list drops the row.
        ToutiaoNum = (homeMsg.getNews() != null && homeMsg.getNews().size() != 0) ? 1 : 0;
        KsxxNum = homeMsg.getCerti_competitive().size();
        // A section gets its title row only when it has at least one item.
        Ksxx_Title_Num = (KsxxNum == 0) ? 0 : 1;
        if (homeMsg.getCerti_micro() != null) {
            JjksNum = homeMsg.getCerti_micro().size();
            Jjks_Title_Num = (JjksNum == 0) ? 0 : 1;
        }
        // The third section always starts with zero rows, so its title and items are never
        // produced.
        YjwcNum = 0;
        Yjwc_Title_Num = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three title types share the home_item_head layout and HolderTitle; bindTypeTitle
        // tells them apart by the type it is given. getItemViewType only ever returns one of the
        // seven constants, so the default branch is not reached by this adapter's own types.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ItemType_Toutiao:
                viewHolder = new HolderTouTiao(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_toutiao, parent, false));

                break;
            case ItemType_JJKS:
                viewHolder = new HolderJJKS_ITEM(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_jjks, parent, false));

                break;
            case ItemType_AssortTitle_KSXX:
                viewHolder = new HolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_head, parent, false));

                break;
            case ItemType_AssortTitle_JJKS:
                viewHolder = new HolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_head, parent, false));

                break;
            case ItemType_AssortTitle_YJWC:
                viewHolder = new HolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_head, parent, false));

                break;
            case ItemType_KSXX:
                viewHolder = new HolderKSXX_ITEM(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainstudying, parent, false));


                break;
            case ItemType_YJWC:
                viewHolder = new HolderYJWC_ITEM(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_yjwc, parent, false));
                break;

            default:
                Log.d("error", "viewholder is null");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item section gets as offset the position of its first item row, the sum of all
        // counts before it, so position minus offset is the list index. With 1 news row, 3
        // competitive and 2 micro entries, competitive items start at 1+1 = 2 and micro items at
        // 1+1+3+1 = 6, so position 6 binds micro index 0.
        switch (getItemViewType(position)) {
            case ItemType_Toutiao:
                bindTypeTouTiao((HolderTouTiao) holder, position);
                break;

            case ItemType_AssortTitle_KSXX:
                bindTypeTitle((HolderTitle) holder, position, ItemType_AssortTitle_KSXX);
                break;
            case ItemType_AssortTitle_JJKS:
                bindTypeTitle((HolderTitle) holder, position, ItemType_AssortTitle_JJKS);
                break;
            case ItemType_AssortTitle_YJWC:
                bindTypeTitle((HolderTitle) holder, position, ItemType_AssortTitle_YJWC);
                break;

            case ItemType_KSXX:
                bindTypeKSXX((HolderKSXX_ITEM) holder, position, ToutiaoNum + Ksxx_Title_Num);
                break;
            case ItemType_JJKS:
                bindTypeJJKS((HolderJJKS_ITEM) holder, position, (ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num));
                break;
            case ItemType_YJWC:
                bindTypeYJWC((HolderYJWC_ITEM) holder, position, (ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Sum of all seven counts; with 1 news row, 3 competitive and 2 micro entries this is
        // 1+1+3+1+2+0+0 = 8.
        return ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num + YjwcNum;

    }

    @Override
    public int getItemViewType(int position) {

        // Positions are matched against running totals in section order, and mtype starts at 0, so
        // an unmatched position gets the news type. Trace for 1 news row, 3 competitive, 2 micro:
        // 0 is news, 1 the competitive title (1+1-1), 2 to 4 competitive items (1 < p <= 4), 5 the
        // micro title (1+1+3+1-1), 6 and 7 micro items.
        int mtype = 0;
        // With no news row ToutiaoNum - 1 is -1, which no position equals, so the check falls
        // through.
        if (position == ToutiaoNum - 1) {
            mtype = ItemType_Toutiao;
        } else if (position == ToutiaoNum + Ksxx_Title_Num - 1) {
            mtype = ItemType_AssortTitle_KSXX;
        } else if ((ToutiaoNum + Ksxx_Title_Num - 1 < position) && (position <= ToutiaoNum + Ksxx_Title_Num + KsxxNum - 1)) {
            mtype = ItemType_KSXX;
        } else if (position == ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num - 1) {
            mtype = ItemType_AssortTitle_JJKS;
        } else if ((ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num - 1 < position) && (position <= ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum - 1)) {
            mtype = ItemType_JJKS;
        } else if (position == ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num - 1) {
            mtype = ItemType_AssortTitle_YJWC;
        } else if ((ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num - 1 < position) && (position <= ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num + YjwcNum - 1)) {
            mtype = ItemType_YJWC;
        }

        return mtype;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A span lookup is set only for a GridLayoutManager; with any other layout manager this
        // method changes nothing.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Going through getItemViewType keeps spans on the same position ranges as the
                    // view types, using the counts current at call time.
                    int type = Index_Adapter.this.getItemViewType(position);

                    switch (type) {
                        case ItemType_Toutiao:
                            return gridManager.getSpanCount();
                        case ItemType_AssortTitle_KSXX:
                            return gridManager.getSpanCount();
                        case ItemType_KSXX:
                            return gridManager.getSpanCount();
                        case ItemType_AssortTitle_JJKS:
                            return gridManager.getSpanCount();
                        case ItemType_AssortTitle_YJWC:
                            return gridManager.getSpanCount();
                        case ItemType_JJKS:
                            // Micro and third-section cards take 3 spans each; with a span count
                            // of 6, two such cards share a row, and a grid with fewer than 3 spans
                            // cannot fit them.
                            return 3;

                        case ItemType_YJWC:
                            return 3;
                    }
                    // Any type not listed takes the full row width.
                    return gridManager.getSpanCount();
                }
            });
        }
    }

    private void bindTypeTouTiao(final HolderTouTiao holder, int position) {
        // Builds one marquee page per two news items, with i taking 0, 2, 4 for 5 items, giving
        // pages for indexes 0-1, 2-3 and 4. The pages are built again on every bind. getNews() is
        // non-null and non-empty here, because this row exists only when ToutiaoNum is 1.
        List<View> toutiaocontainer = new ArrayList<>();
        for (int i = 0; i < homedata.getNews().size(); i += 2) {
            // Inflated with a null parent, so layout_ attributes on the XML root are not applied
            // to this page view.
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.toutiao_item_view, null);

            TextView tv1 = (TextView) moreView.findViewById(R.id.home_news_tv1);
            TextView tvtitle1 = (TextView) moreView.findViewById(R.id.home_news_title_tv1);
            TextView tv2 = (TextView) moreView.findViewById(R.id.home_news_tv2);
            TextView tvtitle2 = (TextView) moreView.findViewById(R.id.home_news_title_tv2);
            // Sizes are in raw pixels from ScreenUtils.toPx, so the system font scale does not
            // change them.
            tvtitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(20));
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            tvtitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(20));
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));

            String news_time1 = homedata.getNews().get(i).getTime();
            // getTime() must be a numeric string, or Long.parseLong throws; an empty or null one shows no date.
            tvtitle1.setText(TextUtils.isEmpty(news_time1) ? "" : getFetureDate(Long.parseLong(news_time1)));
            String news_title1 = homedata.getNews().get(i).getTitle();
            tv1.setText(news_title1);

            // With an odd item count, the last page has only one item, so its second slot is set
            // to GONE, which also frees its space.
            if (homedata.getNews().size() > i + 1) {
                String news_time2 = homedata.getNews().get(i + 1).getTime();
                String news_title2 = homedata.getNews().get(i + 1).getTitle();
                tv2.setText(news_title2);
                tvtitle2.setText(TextUtils.isEmpty(news_time2) ? "" : getFetureDate(Long.parseLong(news_time2)));
            } else {
                moreView.findViewById(R.id.home_news_rl2).setVisibility(View.GONE);
            }

            toutiaocontainer.add(moreView);
        }

        holder.upmarqueeview.setViews(toutiaocontainer);


    }

    /**
     * Accepts seconds or milliseconds: a value whose decimal form has exactly 10 digits is taken
     * as seconds and multiplied by 1000, and any other length is used as milliseconds. It formats
     * month-day in the default time zone and drops one leading zero, so month 03 day 07 gives
     * "3-07" while the day keeps its zero.
     */
    public String getFetureDate(long addtime) {
        if (String.valueOf(addtime).length() == 10){
            addtime *=1000;
        };
        Date date = new Date(addtime);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String fetureDate = sdf.format(date);
        if (fetureDate.startsWith("0")) {
            fetureDate = fetureDate.substring(1);
        }
        return fetureDate;
    }

    /**
     * Same seconds-or-milliseconds rule and leading-zero strip as getFetureDate, with the Chinese
     * month and day characters after the numbers, so month 03 day 07 gives "3月07日"; used for the
     * micro cards.
     */
    public String getFetureDate_2(long addtime) {
        if (String.valueOf(addtime).length() == 10){
            addtime *=1000;
        };
        Date date = new Date(addtime);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String fetureDate = sdf.format(date);
        if (fetureDate.startsWith("0")) {
            fetureDate = fetureDate.substring(1);
        }
        return fetureDate;
    }

    /**
     * Same seconds-or-milliseconds rule with a full year-month-day pattern, used for the
     * competitive cards; for years from 1000 on, the text starts with a year digit other than '0',
     * so the strip leaves it unchanged.
     */
    public String getFetureDate_3(long addtime) {
        if (String.valueOf(addtime).length() == 10){
            addtime *=1000;
        };
        Date date = new Date(addtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fetureDate = sdf.format(date);
        if (fetureDate.startsWith("0")) {
            fetureDate = fetureDate.substring(1);
        }
        return fetureDate;
    }

    private void bindTypeTitle(HolderTitle holder, int position, int mType) {
        // Colors are set on every bind because holders are reused across the three title types;
        // the left bar gets the same color for all three.
        holder.assortname.setTextColor(mContext.getResources().getColor(R.color.txt_hintgry1));

        switch (mType) {

            case ItemType_AssortTitle_KSXX:
                holder.assortname.setText("精品项目");
                holder.leftbar.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case ItemType_AssortTitle_JJKS:
                holder.assortname.setText("微客项目");
                holder.leftbar.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                break;

            case ItemType_AssortTitle_YJWC:
                holder.assortname.setText("其它项目");
                holder.leftbar.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                break;
        }

    }

    /**
     * tmpPosion is the position of the section's first item, passed from onBindViewHolder, so
     * position - tmpPosion indexes getCerti_competitive().
     */
    private void bindTypeKSXX(HolderKSXX_ITEM holder, int position, int tmpPosion) {
        // The image URL is cover_dir + "/" + cover_icon_path; thumbnail(0.1f) first shows a
        // tenth-size load of the same image, and the launcher icon replaces it if loading fails.
        Glide.with(mContext)
                .load(homedata.getCerti_competitive().get(position-tmpPosion).getCover_dir() + "/" + homedata.getCerti_competitive().get(position-tmpPosion).getCover_icon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher_nd)
                .into(holder.leftIv);

        IndexPackageBean msg = homedata.getCerti_competitive().get(position - tmpPosion);
        String title = msg.getCerti_name();
        holder.courseName.setText(title);
        holder.courseTeacher.setText("共包含" + homedata.getCerti_competitive().get(position-tmpPosion).getCourse_number() + "门课程");
        // time_create must be a numeric string: Long.parseLong throws NumberFormatException on
        // null, empty or non-digit text, unlike the news dates, which skip empty values.
        String time_create = homedata.getCerti_competitive().get(position - tmpPosion).getTime_create();
        holder.otherStudentProgress.setText("创建时间：" + getFetureDate_3(Long.parseLong(time_create))+ "");
    }


    private void bindTypeJJKS(HolderJJKS_ITEM holder, int position, int tmpPosion) {

        // Index is position minus the micro section's first item position; the launcher icon shows
        // while the cover loads and stays if loading fails.
        Glide.with(mContext)
                .load(homedata.getCerti_micro().get(position-tmpPosion).getCover_dir() + "/" + homedata.getCerti_micro().get(position-tmpPosion).getCover_icon_path())
                .placeholder(R.mipmap.ic_launcher_nd)
                .error(R.mipmap.ic_launcher_nd)
                .into(holder.home_item_jjks_pic_iv);
        // Same rule as the competitive cards: time_create must parse as a long, or binding this
        // row throws.
        String startTime = getFetureDate_2(Long.parseLong(homedata.getCerti_micro().get(position-tmpPosion).getTime_create()));
        holder.home_item_jjks_starttime.setText("创建时间：" + startTime);
    }

    private void bindTypeYJWC(HolderYJWC_ITEM holder, int position, int tmpPosion) {

    }

    private int getSliderNum() {
        return 1;
    }


    /**
     * Holds the single news row; its constructor resizes views once per created holder, so
     * rebinding does not redo the sizes.
     */
    public class HolderTouTiao extends RecyclerView.ViewHolder{
        public LinearLayout leftll;
        public ImageView leftimg;
        public UPMarqueeView upmarqueeview;
        public View line;
        public TextView more;

        public HolderTouTiao(View itemView) {
            super(itemView);
            leftll = (LinearLayout) itemView.findViewById(R.id.hometoutiao_lef_ll);
            leftimg = (ImageView) itemView.findViewById(R.id.hometoutiao_leftimg);
            upmarqueeview = (UPMarqueeView) itemView.findViewById(R.id.hometoutiao_upmarqueeview);
            line = (View) itemView.findViewById(R.id.hometoutiao_line);
            more = (TextView) itemView.findViewById(R.id.hometoutiao_more);
            resetViewSize();
        }

        /**从左往右 调整控件大小
         *
         */
        private void resetViewSize(){
            // Each cast needs the view's parent in home_item_toutiao to be a LinearLayout, or
            // creating the holder throws ClassCastException. The params are changed in place,
            // which takes effect because the holder is built before its first layout pass.
            LinearLayout.LayoutParams lp_left_ll =(LinearLayout.LayoutParams) leftll.getLayoutParams();
            lp_left_ll.height = ScreenUtils.toPx(170);
            lp_left_ll.width = ScreenUtils.toPx(200);
            leftll.setPadding(ScreenUtils.toPx(20),ScreenUtils.toPx(30),ScreenUtils.toPx(20),ScreenUtils.toPx(30));

            final LinearLayout.LayoutParams lp_leftimg = (LinearLayout.LayoutParams) leftimg.getLayoutParams();
            lp_leftimg.height = ScreenUtils.toPx(90);
            lp_leftimg.width = ScreenUtils.toPx(120);

            LinearLayout.LayoutParams lp_line =(LinearLayout.LayoutParams) line.getLayoutParams();
            lp_line.leftMargin = ScreenUtils.toPx(30);
            lp_line.rightMargin = ScreenUtils.toPx(30);
            lp_line.topMargin = ScreenUtils.toPx(40);
            lp_line.bottomMargin = ScreenUtils.toPx(40);

            LinearLayout.LayoutParams lp_more = (LinearLayout.LayoutParams) more.getLayoutParams();
            lp_more.rightMargin = ScreenUtils.toPx(50);
            more.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(38));
        }


    }


    /**
     * Shared by all three section titles; only text and bar color differ, and bindTypeTitle sets
     * them.
     */
    public class HolderTitle extends RecyclerView.ViewHolder{
        public LinearLayout headlayout;
        public View leftbar;
        public TextView assortname;
        public LinearLayout gomore;
        public TextView gomore_tv;
        public ImageView gomore_iv;

        public HolderTitle(View itemView) {
            super(itemView);
            headlayout = (LinearLayout) itemView.findViewById(R.id.homeitem_head);
            leftbar = (View) itemView.findViewById(R.id.homeitemhead_leftbar);
            assortname = (TextView) itemView.findViewById(R.id.homeitemhead_assortname_tv);
            gomore = (LinearLayout) itemView.findViewById(R.id.homeitemhead_more_ll);
            gomore_tv = (TextView) itemView.findViewById(R.id.homeitemhead_more_tv);
            gomore_iv = (ImageView) itemView.findViewById(R.id.homeitemhead_more_iv);
            resetViewSize();
        }

        /**从左往右 调整控件大小
         *
         */
        private void resetViewSize(){
            ViewGroup.LayoutParams lp_headlayout =  headlayout.getLayoutParams();
            // Plain ViewGroup params are enough for the height, which is a tenth of
            // ScreenUtils.getSHeight(); the child views below still need LinearLayout parents for
            // their casts.
            lp_headlayout.height = ScreenUtils.getSHeight() / 10;

            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) assortname.getLayoutParams();
            lp_name.leftMargin = ScreenUtils.toPx(15);
            assortname.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(38));
            gomore_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));
            // The "more" text color is set once here rather than on each bind, since it is the
            // same for every title.
            gomore_tv.setTextColor(mContext.getResources().getColor(R.color.red));
            LinearLayout.LayoutParams lp_more_iv = (LinearLayout.LayoutParams) gomore_iv.getLayoutParams();
            lp_more_iv.height = ScreenUtils.toPx(44);
            lp_more_iv.width = ScreenUtils.toPx(44);
            lp_more_iv.rightMargin = ScreenUtils.toPx(10);
            lp_more_iv.leftMargin = ScreenUtils.toPx(10);
        }
    }



    /**
     * Card for one competitive entry; only the image, name, course count and creation time are set
     * on bind, while the other views keep their layout text.
     */
    public class HolderKSXX_ITEM extends RecyclerView.ViewHolder{
        private CardView homeitem_cv;
        private ImageView leftIv;
        private TextView courseName;
        private TextView courseTeacher;
        private TextView otherStudentProgress;
        private TextView studyProgress;
        private TextView fastjump_tv;
        private ImageView fastjump_iv;

        public HolderKSXX_ITEM(View itemView) {
            super(itemView);
            homeitem_cv = (CardView) itemView.findViewById(R.id.homeitem_cv);
            leftIv = (ImageView) itemView.findViewById(R.id.homeitem_iv);
            courseName = (TextView) itemView.findViewById(R.id.home_item_coursename);
            courseTeacher = (TextView) itemView.findViewById(R.id.tv_courseteacher);
            otherStudentProgress = (TextView) itemView.findViewById(R.id.tv_otherstudentprogress);
            studyProgress = (TextView) itemView.findViewById(R.id.tv_studyprogress);
            fastjump_tv = (TextView) itemView.findViewById(R.id.homeitem_fastjump_tv);
            fastjump_iv = (ImageView) itemView.findViewById(R.id.homeitem_fastjump_iv);
            resetViewSize();
        }

        /**从左往右 调整控件大小
         *
         */
        private void resetViewSize(){
            homeitem_cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));

            final LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            lp_pic.leftMargin = ScreenUtils.toPx(16);
            lp_pic.rightMargin = ScreenUtils.toPx(16);
            lp_pic.topMargin = ScreenUtils.toPx(16);
            lp_pic.bottomMargin = ScreenUtils.toPx(16);
            lp_pic.height = ScreenUtils.toPx(250);
            lp_pic.width = ScreenUtils.toPx(332);

            // Several text sizes are set twice in this method and the later call wins, so
            // courseName ends at toPx(35) and both the course-count and time lines at toPx(27).
            courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) courseName.getLayoutParams();
            lp_name.bottomMargin = ScreenUtils.toPx(30);

            courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));

            courseTeacher.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams) courseTeacher.getLayoutParams();
            lp_teacher.bottomMargin = ScreenUtils.toPx(12);
            courseTeacher.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(27));

            otherStudentProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_students = (LinearLayout.LayoutParams) otherStudentProgress.getLayoutParams();
            lp_students.bottomMargin = ScreenUtils.toPx(12);
            otherStudentProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(27));

            fastjump_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(28));
            LinearLayout.LayoutParams lp_fastiv = (LinearLayout.LayoutParams) fastjump_iv.getLayoutParams();
            lp_fastiv.height = ScreenUtils.toPx(30);
            lp_fastiv.width = ScreenUtils.toPx(30);
            lp_fastiv.leftMargin = ScreenUtils.toPx(10);

            studyProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(29));
        }
    }

    /**
     * Card for one micro entry; its image and date row sit in a RelativeLayout, so their params
     * are cast to RelativeLayout.LayoutParams.
     */
    public class HolderJJKS_ITEM extends RecyclerView.ViewHolder{

        public CardView home_item_jjks_cv;
        public ImageView home_item_jjks_pic_iv;
        public LinearLayout home_item_jjks_starttime_ll;
        public TextView home_item_jjks_starttime;

        public HolderJJKS_ITEM(View itemView) {
            super(itemView);
            home_item_jjks_cv = (CardView) itemView.findViewById(R.id.home_item_jjks_cv);
            home_item_jjks_pic_iv = (ImageView) itemView.findViewById(R.id.home_item_jjks_pic_iv);
            home_item_jjks_starttime_ll = (LinearLayout) itemView.findViewById(R.id.home_item_jjks_starttime_ll);
            home_item_jjks_starttime = (TextView) itemView.findViewById(R.id.home_item_jjks_starttime);
            resetViewSize();
        }

        private void resetViewSize(){

            // A parent other than RelativeLayout in home_item_jjks makes this cast throw
            // ClassCastException when the holder is created.
            final RelativeLayout.LayoutParams lp_iv = (RelativeLayout.LayoutParams) home_item_jjks_pic_iv.getLayoutParams();
            lp_iv.topMargin = ScreenUtils.toPx(20);
            lp_iv.bottomMargin = ScreenUtils.toPx(20);
            lp_iv.leftMargin = ScreenUtils.toPx(20);
            lp_iv.rightMargin = ScreenUtils.toPx(20);
            lp_iv.height = ScreenUtils.toPx(376);
            lp_iv.width = ScreenUtils.toPx(500);

            RelativeLayout.LayoutParams lp_jjks_starttime_ll = (RelativeLayout.LayoutParams)home_item_jjks_starttime_ll.getLayoutParams();
            lp_jjks_starttime_ll.bottomMargin = ScreenUtils.toPx(20);
            lp_jjks_starttime_ll.leftMargin = ScreenUtils.toPx(20);
            home_item_jjks_starttime.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));

        }
    }

    /**
     * Holder for the third section's items; it only finds and sizes views, and no data is set on
     * them.
     */
    public class HolderYJWC_ITEM extends  RecyclerView.ViewHolder{

        public LinearLayout homeyjwc_out_lay;
        public ImageView yjwc_pic_iv;
        public TextView yjwc_name_tv;
        public TextView yjwc_teacher_tv;
        public TextView yjwc_score_tv;

        public HolderYJWC_ITEM(View itemView) {
            super(itemView);
            homeyjwc_out_lay = (LinearLayout) itemView.findViewById(R.id.homeyjwc_out_lay);
            yjwc_pic_iv = (ImageView) itemView.findViewById(R.id.yjwc_pic_iv);
            yjwc_name_tv = (TextView) itemView.findViewById(R.id.yjwc_name_tv);
            yjwc_teacher_tv = (TextView) itemView.findViewById(R.id.yjwc_teacher_tv);
            yjwc_score_tv = (TextView) itemView.findViewById(R.id.yjwc_score_tv);
            resetViewSize();
        }

        private void resetViewSize(){

            // As in the other holders, these casts need LinearLayout parents in home_item_yjwc.
            final LinearLayout.LayoutParams lp_pic =(LinearLayout.LayoutParams) yjwc_pic_iv.getLayoutParams();
            lp_pic.height = ScreenUtils.toPx(200);
            lp_pic.width = ScreenUtils.toPx(266);

            yjwc_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));
            LinearLayout.LayoutParams lp_name =(LinearLayout.LayoutParams) yjwc_name_tv.getLayoutParams();

            lp_name.leftMargin = ScreenUtils.toPx(5);
            lp_name.bottomMargin = ScreenUtils.toPx(35);

            yjwc_teacher_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(25));
            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams)yjwc_teacher_tv.getLayoutParams();
            lp_teacher.leftMargin = ScreenUtils.toPx(5);
            lp_teacher.bottomMargin = ScreenUtils.toPx(10);

            yjwc_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(25));
            LinearLayout.LayoutParams lp_students = (LinearLayout.LayoutParams)yjwc_score_tv.getLayoutParams();
            lp_students.leftMargin = ScreenUtils.toPx(5);
            lp_students.bottomMargin = ScreenUtils.toPx(10);
        }
    }

    /**
     * Takes the new data, counts the sections' rows again as the constructor does (a null micro
     * list leaves its section empty) and redraws the list.
     */
    public void setNewData(IndexCourseInfo newData){
        this.homedata = newData;
        ToutiaoNum = (newData.getNews() != null && newData.getNews().size() != 0) ? 1 : 0;
        KsxxNum = newData.getCerti_competitive().size();
        Ksxx_Title_Num = (KsxxNum == 0) ? 0 : 1;
        // Unlike in the constructor, a null micro list must reset JjksNum to 0 here, or the
        // previous data's count would remain and positions would index past the new list.
        JjksNum = (newData.getCerti_micro() != null) ? newData.getCerti_micro().size() : 0;
        Jjks_Title_Num = (JjksNum == 0) ? 0 : 1;
        // Needed because counts, positions and types may all have changed; every row is rebound,
        // which rebuilds the marquee pages. The YJWC counts are not touched and stay 0.
        notifyDataSetChanged();
    }

}
