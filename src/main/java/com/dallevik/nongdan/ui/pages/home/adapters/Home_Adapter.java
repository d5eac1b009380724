/*
 * Turns one IndexCourseInfo into a RecyclerView list: an optional headline marquee row, then a
 * competitive section (a title row plus up to four cards), then a micro section (a title row plus
 * up to four cards); the third section's counts are always zero. setNewData stores the data and
 * works out each section's row count, and getItemCount adds them up. getItemViewType maps a
 * position to a type by walking the running totals in list order. onBindViewHolder passes each
 * bind method the number of rows before its section, so position minus that offset indexes the
 * backing list. When the RecyclerView uses a GridLayoutManager, a span lookup makes every row full
 * width except micro and third-section cards, which take three columns.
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
import com.dallevik.nongdan.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home page list: one headline marquee row, then titled sections of competitive and micro items.
 * All row counts are computed from the data passed in, in the constructor and again in setNewData.
 */
public class Home_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types, numbered 0–6 in the order their rows appear in the list.
     */
    private final int ItemType_Toutiao = 0;

    /**
     * These values must match the cases in onCreateViewHolder, onBindViewHolder and the span
     * lookup; 0 also serves as the fallback getItemViewType returns for a position outside every
     * range.
     */
    private final int ItemType_AssortTitle_KSXX = 1; // 精品项目-分组标题
    private final int ItemType_KSXX = 2; // 精品项目内容
    private final int ItemType_AssortTitle_JJKS = 3; // 微课项目-分组标题
    private final int ItemType_JJKS = 4; // 微课项目内容
    private final int ItemType_AssortTitle_YJWC = 5; // 其它项目-分组标题
    private final int ItemType_YJWC = 6; // 其它项目内容

    /**
     * Used to inflate marquee pages, for Glide loads and for color lookups; the inner holder
     * classes read it too, so it must be set before any holder is created.
     */
    private Context mContext;
    /**
     * Read at bind time, while the counts were fixed in setNewData. If the lists are changed
     * afterwards without calling setNewData again, position minus offset can point past a list's
     * end and get() throws.
     */
    private IndexCourseInfo homedata;

    /**
     * Each card count is 0 up to its section size, and each title count is 0 or 1: it is 0 exactly
     * when its card count is 0. Each count here is overwritten by setNewData before first use.
     */
    private int ToutiaoNum = 1; // 头条数量
    private int KsxxNum = 0; // 精品数量
    private int Ksxx_Title_Num = 0; // 精品标题数量
    private int JjksNum = 0; // 微课数量
    private int Jjks_Title_Num = 0; // 微课标题数量

    private int YjwcNum = 0; // 其他数量
    private int Yjwc_Title_Num = 0; // 其他标题数量


    /**
     * Takes the same path as a later refresh. _homedata must not be null, since setNewData calls
     * getNews() on it right away.
     */
    public Home_Adapter(Context mContext, IndexCourseInfo _homedata){
        this.mContext = mContext;
        setNewData(_homedata);
    }

    /**
     * Recomputes all seven counts from _homedata. It makes no notify call, so the caller must tell
     * the RecyclerView about the change. Trace: 3 news, 6 competitive and 2 micro items give 1
     * headline, 1 title plus 4 cards, and 1 title plus 2 cards, for 9 rows.
     */
    public void setNewData(IndexCourseInfo _homedata) {
        homedata = _homedata;

        // 1.头条数量
        if(_homedata.getNews() == null || _homedata.getNews().size() == 0){
            ToutiaoNum = 0;
        } else{
            ToutiaoNum = 1;
        }
        // Caps both sections: a list of 6 yields 4 card rows, and the items from index 4 on are
        // never shown.
        int maxcomp = 4;
        // 2.精品标题+精品数量
        if(_homedata.getCerti_competitive() == null){
            KsxxNum = 0;
        }else if(_homedata.getCerti_competitive().size() > maxcomp){
            KsxxNum = maxcomp;
        }else{
            KsxxNum = _homedata.getCerti_competitive().size();
        }
        // The title row exists only when the section has cards, so a null or empty list removes
        // the header as well.
        if(KsxxNum == 0){
            Ksxx_Title_Num = 0;
        }else{
            Ksxx_Title_Num = 1;
        }
        // 3.微课标题+微课数量
        if(_homedata.getCerti_micro() != null){
            if(_homedata.getCerti_micro().size() > maxcomp){
                JjksNum = maxcomp;
            }else{
                JjksNum = _homedata.getCerti_micro().size();
            }
            if(JjksNum == 0){
                Jjks_Title_Num = 0;
            }else{
                Jjks_Title_Num = 1;
            }
        }else{
            JjksNum = 0;
            Jjks_Title_Num = 0;
        }
        // 4.无其他内容
        YjwcNum = 0;
        // With both third-section counts at zero, getItemViewType never yields its types, so
        // bindTypeYJWC and HolderYJWC_ITEM are not reached.
        Yjwc_Title_Num = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with attachToRoot false, since RecyclerView attaches
        // the row itself. The three title types share home_item_head and HolderTitle, and
        // bindTypeTitle tells them apart by the type passed in. Any other type logs and returns
        // null.
        RecyclerView.ViewHolder viewholder = null;
        switch (viewType) {
            case ItemType_Toutiao:
                viewholder = new HolderTouTiao(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_toutiao, parent, false));
                break;
            case ItemType_AssortTitle_KSXX:
                viewholder = new HolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_head, parent, false));
                break;
            case ItemType_KSXX:
                viewholder = new HolderKSXX_ITEM(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainstudying, parent, false));
                break;
            case ItemType_AssortTitle_JJKS:
                viewholder = new HolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_head, parent, false));
                break;
            case ItemType_JJKS:
                viewholder = new HolderJJKS_ITEM(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_jjks, parent, false));
                break;
            case ItemType_AssortTitle_YJWC:
                viewholder = new HolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_head, parent, false));
                break;
            case ItemType_YJWC:
                viewholder = new HolderYJWC_ITEM(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_yjwc, parent, false));
                break;
            default:
                Log.d("error", "viewholder is null");
                break;
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The type is recomputed from the position. The casts below hold because
        // onCreateViewHolder built the holder from that same type.
        int mType = getItemViewType(position);
        switch (mType) {
            case ItemType_Toutiao:
                bindTypeTouTiao((HolderTouTiao) viewholder, position);
                break;
            case ItemType_AssortTitle_KSXX:
                bindTypeTitle((HolderTitle) viewholder, position, ItemType_AssortTitle_KSXX);
                break;
            case ItemType_KSXX:
                // The offset is the rows before the first card. With a headline and a title it is
                // 2, so position 2 binds list index 0 and position 5 binds index 3.
                bindTypeKSXX((HolderKSXX_ITEM) viewholder, position, ToutiaoNum + Ksxx_Title_Num);
                break;
            case ItemType_AssortTitle_JJKS:
                bindTypeTitle((HolderTitle) viewholder, position, ItemType_AssortTitle_JJKS);
                break;
            case ItemType_JJKS:
                // In the 1 + 1 + 4 + 1 layout the offset is 7, so micro positions 7 and 8 bind
                // indices 0 and 1.
                bindTypeJJKS((HolderJJKS_ITEM) viewholder, position, ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num);
                break;
            case ItemType_AssortTitle_YJWC:
                bindTypeTitle((HolderTitle) viewholder, position, ItemType_AssortTitle_YJWC);
                break;
            case ItemType_YJWC:
                bindTypeYJWC((HolderYJWC_ITEM) viewholder, position, ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Sum of every section's rows. In the 3/6/2 example this is 1 + 1 + 4 + 1 + 2 + 0 + 0 = 9.
        return ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num + YjwcNum;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0, the headline type, for a position that no range below claims.
        int ItemType = 0;

        // 头条布局
        if( position==(ToutiaoNum-1)){
            ItemType = ItemType_Toutiao;
        }
        // 精品项目标题布局
        else if( position==(ToutiaoNum+Ksxx_Title_Num-1)){
            ItemType = ItemType_AssortTitle_KSXX;
        }
        // 精品项目布局
        else if( ToutiaoNum+Ksxx_Title_Num-1 < position && position<=(ToutiaoNum+Ksxx_Title_Num+KsxxNum-1)){
            ItemType = ItemType_KSXX;
        }
        // 微课项目标题布局
        else if( position==(ToutiaoNum+Ksxx_Title_Num+KsxxNum+Jjks_Title_Num-1)){
            ItemType = ItemType_AssortTitle_JJKS;
        }
        // 微课项目布局
        else if( ToutiaoNum+Ksxx_Title_Num+KsxxNum+Jjks_Title_Num-1 < position && position<=(ToutiaoNum+Ksxx_Title_Num+KsxxNum+Jjks_Title_Num+JjksNum-1)){
            ItemType = ItemType_JJKS;
        }
        // 其它项目标题布局
        else if( position==(ToutiaoNum+Ksxx_Title_Num+KsxxNum+Jjks_Title_Num+JjksNum+Yjwc_Title_Num-1)){
            ItemType = ItemType_AssortTitle_YJWC;
        }
        // 其它项目布局
        else if( ToutiaoNum+Ksxx_Title_Num+KsxxNum+Jjks_Title_Num+JjksNum+Yjwc_Title_Num-1 < position && position<=(ToutiaoNum+Ksxx_Title_Num+KsxxNum+Jjks_Title_Num+JjksNum+Yjwc_Title_Num+YjwcNum-1)){
            ItemType = ItemType_YJWC;
        }
        return ItemType;
    }

    // 根据itemType返回SpanSize
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Only a GridLayoutManager set before the adapter is attached gets the lookup. With any
        // other manager, or one set later, spans are left as the manager decides.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 根据需求switch中的itemType判断position位置的item 占据几列
                    int itemType = getItemViewType(position);
                    int spanSize;
                    switch (itemType) {
                        case ItemType_Toutiao:
                        case ItemType_AssortTitle_KSXX:
                        case ItemType_KSXX:
                        case ItemType_AssortTitle_JJKS:
                        case ItemType_AssortTitle_YJWC:
                            // Headline, section titles and competitive cards fill the whole row
                            // whatever the span count is.
                            spanSize = gridManager.getSpanCount();
                            break;

                        case ItemType_JJKS:
                        case ItemType_YJWC:
                            // Three columns per card: with a span count of 6, two cards share a
                            // row. A span count below 3 cannot hold such a card.
                            spanSize = 3;
                            break;

                        default:
                            spanSize = gridManager.getSpanCount();
                            break;
                    }
                    return spanSize;
                }
            });
        }
    }

    /**
     * 绑定头条在RecyclerView中的item布局与数据
     *
     * @param holder
     * @param position
     */
    private void bindTypeTouTiao(HolderTouTiao holder, final int position) {
        // Rebuilds every marquee page from homedata's news list on each bind and hands the
        // finished list to the marquee view. It relies on getNews() being non-null, which holds
        // whenever ToutiaoNum is 1.
        List<View> toutiaocontainer = new ArrayList<>();
        // News are packed two per marquee page, so 5 entries give 3 pages and the last page hides
        // its second row. An empty or null getTime() shows no date.
        for( int i=0;i<homedata.getNews().size();i=i+2){
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.toutiao_item_view, null);
            TextView content1 = moreView.findViewById(R.id.home_news_tv1);
            TextView time1 = moreView.findViewById(R.id.home_news_title_tv1);
            TextView content2 = moreView.findViewById(R.id.home_news_tv2);
            TextView time2 = moreView.findViewById(R.id.home_news_title_tv2);
            // 初始化头条大小
            time1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(20));
            content1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
            time2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(20));
            content2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));

            // An empty or null time shows nothing. Any other value goes through Long.parseLong, so
            // a non-numeric string throws NumberFormatException and stops the bind.
            time1.setText(TextUtils.isEmpty(homedata.getNews().get(i).getTime()) ? "" : getFetureDate(Long.parseLong(homedata.getNews().get(i).getTime())));
            content1.setText(homedata.getNews().get(i).getTitle());
            // The second slot is filled only when a following item exists. Otherwise the whole
            // second row is set to GONE, so an odd count leaves the last page half filled.
            if(homedata.getNews().size()>i+1){
                content2.setText(homedata.getNews().get(i+1).getTitle());
                time2.setText(TextUtils.isEmpty(homedata.getNews().get(i+1).getTime()) ? "" : getFetureDate(Long.parseLong(homedata.getNews().get(i+1).getTime())));
            }else{
                moreView.findViewById(R.id.home_news_rl2).setVisibility(View.GONE);
            }
            toutiaocontainer.add(moreView);
        }
        // 添加数据
        holder.upmarqueeview.setViews(toutiaocontainer);
    }

    //用于时间戳转换为时间
    public String getFetureDate(long str) {
        // A value with exactly 10 decimal digits is taken as seconds and scaled to milliseconds;
        // any other length is used as milliseconds. For example 1500000000 becomes 1500000000000.
        if (String.valueOf(str).length() == 10) {
            str = str * 1000L;
        }
        Date date = new Date(str);
        // Formats in the default time zone. Only one leading zero is removed, so 03-07 becomes
        // 3-07 while the day keeps its zero.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String s = sdf.format(date);
        if (s.startsWith("0")) {
            s = s.substring(1);
        }
        return s;
    }

    // 中文样式
    public String getFetureDate_2(long str) {
        // Same seconds-or-milliseconds rule as getFetureDate; only the pattern differs.
        if (String.valueOf(str).length() == 10) {
            str = str * 1000L;
        }
        Date date = new Date(str);
        // The output is month and day in Chinese form, with the month's leading zero removed, so
        // 03月07日 becomes 3月07日.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String s = sdf.format(date);
        if (s.startsWith("0")) {
            s = s.substring(1);
        }
        return s;
    }

    // yyyy-MM-dd 样式
    public String getFetureDate_3(long str) {
        // Same 10-digit seconds rule as the other two formatters.
        if (String.valueOf(str).length() == 10) {
            str = str * 1000L;
        }
        Date date = new Date(str);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(date);
        // Here the first character is the year's first digit, so the strip only changes years
        // below 1000; a four-digit year is left as it is.
        if (s.startsWith("0")) {
            s = s.substring(1);
        }
        return s;
    }

    /**
     * 绑定title在RecyclerView中的item布局与数据
     *
     * @param holder
     * @param position
     */
    private void bindTypeTitle(HolderTitle holder, final int position, int mType) {
        // The name color is set on every bind. The more-text color goes from the red set in
        // HolderTitle.resetViewSize to main_color, but only for the two sections handled first.
        holder.assortname.setTextColor(mContext.getResources().getColor(R.color.txt_hintgry1));
        switch (mType) {
            case ItemType_AssortTitle_KSXX:
                holder.assortname.setText("精品项目");
                holder.gomore_iv.setVisibility(View.VISIBLE);
                holder.gomore_tv.setText("更多");
                holder.gomore_tv.setTextColor(mContext.getResources().getColor(R.color.main_color));
                holder.leftbar.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                break;
            case ItemType_AssortTitle_JJKS:
                holder.assortname.setText("微课项目");
                holder.gomore_iv.setVisibility(View.VISIBLE);
                holder.gomore_tv.setText("更多");
                holder.gomore_tv.setTextColor(mContext.getResources().getColor(R.color.main_color));
                holder.leftbar.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                break;
            // This case leaves the more text and icon untouched, so they keep the red text and the
            // visibility they had when the holder was built.
            case ItemType_AssortTitle_YJWC:
                holder.assortname.setText("其它项目");
                holder.leftbar.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
                break;
        }
    }

    /**
     * 绑定KSXX在RecyclerView中的item布局与数据
     *
     * @param holder
     * @param position
     */
    private void bindTypeKSXX(HolderKSXX_ITEM holder, final int position, int tmpPosion) {
        // The cover URL is the directory and the icon path joined with a slash. Glide first shows
        // a copy at a tenth of the size, and falls back to the launcher icon if the load fails.
        Glide.with(mContext).load(homedata.getCerti_competitive().get(position-tmpPosion).getCover_dir()+"/"+homedata.getCerti_competitive().get(position-tmpPosion).getCover_icon_path()).thumbnail(0.1f).error(R.mipmap.ic_launcher_nd).into(holder.leftIv);
        holder.courseName.setText(homedata.getCerti_competitive().get(position-tmpPosion).getCerti_name());
        holder.courseTeacher.setText("共包含" + homedata.getCerti_competitive().get(position-tmpPosion).getCourse_number() + "门课程");
        // Integer.parseInt accepts only values in int range, so a 13-digit millisecond string
        // throws NumberFormatException here. A 10-digit seconds value is widened to long and
        // scaled inside getFetureDate_3.
        holder.otherStudentProgress.setText("创建时间：" + getFetureDate_3(Integer.parseInt(homedata.getCerti_competitive().get(position-tmpPosion).getTime_create())));
    }

    /**
     * 绑定JJKS在RecyclerView中的item布局与数据
     *
     * @param holder
     * @param position
     */
    private void bindTypeJJKS(HolderJJKS_ITEM holder, final int position, int tmpPosion) {
        // Same URL join as the competitive card, but the launcher icon also shows as a placeholder
        // while loading.
        Glide.with(mContext).load(homedata.getCerti_micro().get(position-tmpPosion).getCover_dir()+"/"+homedata.getCerti_micro().get(position-tmpPosion).getCover_icon_path()).placeholder(R.mipmap.ic_launcher_nd).error(R.mipmap.ic_launcher_nd).into(holder.home_item_jjks_pic_iv);
        // Unlike the competitive card, this parses with Long.parseLong, so both seconds and
        // milliseconds values fit; a non-numeric value still throws.
        String timeastr = "创建时间：" + getFetureDate_2(Long.parseLong(homedata.getCerti_micro().get(position-tmpPosion).getTime_create())) ;
        holder.home_item_jjks_starttime.setText(timeastr);
    }

    /**
     * 绑定YJWC在RecyclerView中的item布局与数据
     *
     * @param holder
     * @param position
     */
    private void bindTypeYJWC(HolderYJWC_ITEM holder, final int position, int tmpPosion) {
    }


    /**
     * Holds the views of the headline row. Only upmarqueeview is touched at bind time; the rest
     * are sized once here.
     */
    public class HolderTouTiao extends RecyclerView.ViewHolder {
        public LinearLayout leftll;
        public ImageView leftimg;
        public UPMarqueeView upmarqueeview;
        public View line;
        public TextView more;

        public HolderTouTiao(View itemView) {
            super(itemView);
            leftll = itemView.findViewById(R.id.hometoutiao_lef_ll);
            leftimg = itemView.findViewById(R.id.hometoutiao_leftimg);
            upmarqueeview = itemView.findViewById(R.id.hometoutiao_upmarqueeview);
            line = itemView.findViewById(R.id.hometoutiao_line);
            more = itemView.findViewById(R.id.hometoutiao_more);

            // Sizing runs once per holder in the constructor, not on each bind, so recycled
            // holders keep these sizes.
            resetViewSize();
        }

        // 按屏幕尺寸换算控件大小
        private void resetViewSize() {
            // The casts require each view's parent in home_item_toutiao to be a LinearLayout;
            // another parent type throws ClassCastException. The params are changed in place
            // before the view is first laid out.
            LinearLayout.LayoutParams lp_left_ll = (LinearLayout.LayoutParams) leftll.getLayoutParams();
            lp_left_ll.height = ScreenUtils.toPx(170);
            lp_left_ll.width = ScreenUtils.toPx(200);
            leftll.setPadding(ScreenUtils.toPx(20),ScreenUtils.toPx(30),ScreenUtils.toPx(20),ScreenUtils.toPx(30));

            LinearLayout.LayoutParams lp_leftimg = (LinearLayout.LayoutParams) leftimg.getLayoutParams();
            lp_leftimg.height = ScreenUtils.toPx(90);
            lp_leftimg.width = ScreenUtils.toPx(120);

            LinearLayout.LayoutParams lp_line = (LinearLayout.LayoutParams) line.getLayoutParams();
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
     * Shared by all three section headers; bindTypeTitle chooses the text and colors by type.
     */
    public class HolderTitle extends RecyclerView.ViewHolder {
        // 按屏幕适配外部layout：home_item_head
        public LinearLayout headlayout;
        public View leftbar;
        public TextView assortname;
        public LinearLayout gomore;
        public TextView gomore_tv;
        public ImageView gomore_iv;

        public HolderTitle(View itemView) {
            super(itemView);
            headlayout = itemView.findViewById(R.id.homeitem_head);
            leftbar = itemView.findViewById(R.id.homeitemhead_leftbar);
            assortname = (TextView) itemView.findViewById(R.id.homeitemhead_assortname_tv);
            gomore = itemView.findViewById(R.id.homeitemhead_more_ll);
            gomore_tv = itemView.findViewById(R.id.homeitemhead_more_tv);
            gomore_iv = (ImageView) itemView.findViewById(R.id.homeitemhead_more_iv);

            resetViewSize();
        }
        // 按屏幕尺寸换算控件大小
        private void resetViewSize(){
            ViewGroup.LayoutParams lp_headlayout = headlayout.getLayoutParams();
            // The header is a tenth of the screen height: on a 1920-pixel screen it is 192 pixels
            // tall.
            lp_headlayout.height = ScreenUtils.getSHeight()/10;

            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) assortname.getLayoutParams();
            lp_name.leftMargin = ScreenUtils.toPx(15);
            assortname.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(38));

            gomore_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));
            // Bind time overwrites this red with main_color for the competitive and micro headers,
            // so red stays only on the third-section header.
            gomore_tv.setTextColor(mContext.getResources().getColor(R.color.red));
            LinearLayout.LayoutParams lp_more_iv = (LinearLayout.LayoutParams) gomore_iv.getLayoutParams();
            lp_more_iv.height = ScreenUtils.toPx(44);
            lp_more_iv.width = ScreenUtils.toPx(44);
            lp_more_iv.rightMargin = ScreenUtils.toPx(10);
            lp_more_iv.leftMargin = ScreenUtils.toPx(10);
        }

    }

    // 精品项目
    public class HolderKSXX_ITEM extends RecyclerView.ViewHolder {
        // 按屏幕适配改变view大小：item_mainstudying
        private CardView homeitem_cv;
        private ImageView leftIv;
        private TextView courseName;
        private TextView courseTeacher;
        private TextView otherStudentProgress;
        private TextView studyProgress;
        private TextView fastjump_tv;
        private ImageView fastjump_iv;

        /**
         * Looks up the competitive card's views. courseTeacher shows the course count and
         * otherStudentProgress the creation date, as set in bindTypeKSXX.
         */
        public HolderKSXX_ITEM(View itemView) {
            super(itemView);
            homeitem_cv = itemView.findViewById(R.id.homeitem_cv);
            leftIv = (ImageView) itemView.findViewById(R.id.homeitem_iv);
            courseName = (TextView) itemView.findViewById(R.id.home_item_coursename);
            courseTeacher = (TextView) itemView.findViewById(R.id.tv_courseteacher);
            otherStudentProgress = (TextView) itemView.findViewById(R.id.tv_otherstudentprogress);
            studyProgress = (TextView) itemView.findViewById(R.id.tv_studyprogress);
            fastjump_tv = itemView.findViewById(R.id.homeitem_fastjump_tv);
            fastjump_iv = itemView.findViewById(R.id.homeitem_fastjump_iv);

            resetViewSize();
        }

        // 按屏幕尺寸换算控件大小
        private void resetViewSize(){
            // The white card background is set once here, not on each bind.
            homeitem_cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));

            // The cast needs a LinearLayout parent in item_mainstudying. The image is sized 332 by
            // 250 in the units ScreenUtils.toPx takes, with 16 on every side.
            LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            lp_pic.leftMargin = ScreenUtils.toPx(16);
            lp_pic.rightMargin = ScreenUtils.toPx(16);
            lp_pic.topMargin = ScreenUtils.toPx(16);
            lp_pic.bottomMargin = ScreenUtils.toPx(16);
            lp_pic.height = ScreenUtils.toPx(250);
            lp_pic.width = ScreenUtils.toPx(332);

            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) courseName.getLayoutParams();
            lp_name.bottomMargin = ScreenUtils.toPx(50);
            courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(38));

            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams) courseTeacher.getLayoutParams();
            lp_teacher.bottomMargin = ScreenUtils.toPx(23);
            courseTeacher.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(31));

            otherStudentProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_students = (LinearLayout.LayoutParams) otherStudentProgress.getLayoutParams();
            lp_students.bottomMargin = ScreenUtils.toPx(12);
            otherStudentProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(31));

            fastjump_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(28));

            LinearLayout.LayoutParams lp_fastiv = (LinearLayout.LayoutParams) fastjump_iv.getLayoutParams();
            lp_fastiv.height = ScreenUtils.toPx(30);
            lp_fastiv.width = ScreenUtils.toPx(30);
            lp_fastiv.leftMargin = ScreenUtils.toPx(10);

            studyProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(29));
        }
    }

    //  微课项目
    public class HolderJJKS_ITEM extends RecyclerView.ViewHolder {
        //  按屏幕适配外部layout：home_item_jjks
        public CardView home_item_jjks_cv;
        public ImageView home_item_jjks_pic_iv;
        public LinearLayout home_item_jjks_starttime_ll;
        public TextView home_item_jjks_starttime;


        /**
         * Looks up the micro card's views; only the picture and the start-time text are filled at
         * bind time.
         */
        public HolderJJKS_ITEM(View itemView) {
            super(itemView);
            home_item_jjks_cv = itemView.findViewById(R.id.home_item_jjks_cv);
            home_item_jjks_pic_iv = itemView.findViewById(R.id.home_item_jjks_pic_iv);
            home_item_jjks_starttime_ll = itemView.findViewById(R.id.home_item_jjks_starttime_ll);
            home_item_jjks_starttime = itemView.findViewById(R.id.home_item_jjks_starttime);

            resetViewSize();
        }

        // 按屏幕尺寸换算控件大小
        private void resetViewSize(){
            // These views sit in a RelativeLayout, so the cast differs from the other holders; a
            // changed parent type in home_item_jjks would throw here.
            RelativeLayout.LayoutParams lp_iv = (RelativeLayout.LayoutParams) home_item_jjks_pic_iv.getLayoutParams();
            lp_iv.topMargin = ScreenUtils.toPx(20);
            lp_iv.bottomMargin = ScreenUtils.toPx(20);
            lp_iv.leftMargin = ScreenUtils.toPx(20);
            lp_iv.rightMargin = ScreenUtils.toPx(20);
            lp_iv.height = ScreenUtils.toPx(376);
            lp_iv.width = ScreenUtils.toPx(500);

            RelativeLayout.LayoutParams lp_jjks_starttime_ll = (RelativeLayout.LayoutParams) home_item_jjks_starttime_ll.getLayoutParams();
            lp_jjks_starttime_ll.bottomMargin = ScreenUtils.toPx(20);
            lp_jjks_starttime_ll.leftMargin = ScreenUtils.toPx(20);

            home_item_jjks_starttime.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));


        }
    }

    //  其它项目
    public class HolderYJWC_ITEM extends RecyclerView.ViewHolder {
        // 按屏幕适配改变view大小：home_item_yjwc
        public LinearLayout homeyjwc_out_lay;
        public ImageView yjwc_pic_iv;
        public TextView yjwc_name_tv;
        public TextView yjwc_teacher_tv;
        public TextView yjwc_score_tv;

        /**
         * Built only if a third-section card type were produced, which setNewData's zero counts
         * never allow.
         */
        public HolderYJWC_ITEM(View itemView) {
            super(itemView);
            homeyjwc_out_lay = itemView.findViewById(R.id.homeyjwc_out_lay);
            yjwc_pic_iv = itemView.findViewById(R.id.yjwc_pic_iv);
            yjwc_name_tv = itemView.findViewById(R.id.yjwc_name_tv);
            yjwc_teacher_tv = itemView.findViewById(R.id.yjwc_teacher_tv);
            yjwc_score_tv = itemView.findViewById(R.id.yjwc_score_tv);

            resetViewSize();
        }

        // 按屏幕尺寸换算控件大小
        private void resetViewSize(){
            // Picture and text sizes follow the same toPx scaling as the other holders, with
            // LinearLayout parents assumed.
            LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) yjwc_pic_iv.getLayoutParams();
            lp_pic.height = ScreenUtils.toPx(200);
            lp_pic.width = ScreenUtils.toPx(266);

            yjwc_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) yjwc_name_tv.getLayoutParams();
            lp_name.leftMargin = ScreenUtils.toPx(5);
            lp_name.bottomMargin = ScreenUtils.toPx(35);

            yjwc_teacher_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(25));
            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams) yjwc_teacher_tv.getLayoutParams();
            lp_teacher.leftMargin = ScreenUtils.toPx(5);
            lp_teacher.bottomMargin = ScreenUtils.toPx(10);

            yjwc_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(25));
            LinearLayout.LayoutParams lp_students = (LinearLayout.LayoutParams) yjwc_score_tv.getLayoutParams();
            lp_students.leftMargin = ScreenUtils.toPx(5);
            lp_students.bottomMargin = ScreenUtils.toPx(10);
        }
    }




    private int getSliderNum() {
        return 1;
    }

}
