/*
 * Backs an ExpandableListView with the caller's list of BigChapter groups, each holding a son list
 * of SmallChapter children. getGroupCount and getChildrenCount size the list, and the two view
 * methods fill rows from mList. A new row is inflated and sized once, and its holder is stored as
 * the view tag. A recycled row only gets its content, icons, colours and visibility re-set for the
 * position it now shows. Child rows show a date taken from end_time, a timeline segment,
 * study-status styling, a quiz icon and a duration built by formatTimeWithUnit.
 */
package com.dallevik.nongdan.ui.pages.chapterlist.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.BigChapter;
import com.dallevik.nongdan.beans.SmallChapter;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.Date;
import java.util.List;

public class ChaptersElvAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Kept by reference from the constructor, so the adapter reads whatever the caller's list
     * holds when a row is bound.
     */
    private List<BigChapter> mList;
    private String split[];
    private Date parse;

    public ChaptersElvAdapter(Context context, List<BigChapter> list){
        mContext = context ;
        mList = list;
    }

    @Override
    public int getGroupCount() {
            return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPositon) {
        // Returns 0 when there are no groups or the group's son list is null, so such a group
        // expands to nothing.
        return getGroupCount() == 0 ? 0 :(mList.get(groupPositon).getSon() == null ?0:mList.get(groupPositon).getSon().size());
    }

    @Override
    public Object getGroup(int groupPositon) {
        return mList.get(groupPositon);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group's son list is non-null; the list only asks for children up to
        // getChildrenCount.
        return mList.get(groupPosition).getSon().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids for both groups and children.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // Inflating, finding views and sizing happen only for a new row; a recycled row keeps the
        // layout params and text size set here.
        if (convertView == null) {
            holder = new GroupHolder() ;
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chapterlist_elv_group,null);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.chapters_group_rl = (RelativeLayout) convertView.findViewById(R.id.chapters_group_rl);
            LinearLayout.LayoutParams lp_group_rl = (LinearLayout.LayoutParams) holder.chapters_group_rl.getLayoutParams();
            lp_group_rl.height = ScreenUtils.toPx(100);
            holder.groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));
            RelativeLayout.LayoutParams lp_g_arrow = (RelativeLayout.LayoutParams) holder.arrow.getLayoutParams();
            lp_g_arrow.height = ScreenUtils.toPx(17);
            lp_g_arrow.width = ScreenUtils.toPx(30);
            lp_g_arrow.rightMargin = ScreenUtils.toPx(30);
            convertView.setTag(holder);

        } else {
            holder = (GroupHolder) convertView.getTag() ;
        }
            // Set on every bind because a recycled row may still carry the arrow of a group with
            // the other expansion state.
            if (isExpanded){//展开
                holder.arrow.setBackgroundResource(R.mipmap.up_arrow);
            }else {
                holder.arrow.setBackgroundResource(R.mipmap.down_arrow);
            }
        // 添加判断，无子小节隐藏下拉箭头
        if (mList.get(groupPosition).getSon() == null || mList.get(groupPosition).getSon().size() == 0) {
            // INVISIBLE rather than GONE keeps the arrow's space, so group names line up whether
            // or not the group has children.
            holder.arrow.setVisibility(View.INVISIBLE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

            holder.groupName.setText(mList.get(groupPosition).getTree_name());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        // Sizes go through ScreenUtils.toPx once per inflated row; binding below only changes
        // content, except the duration margin.
        if (convertView == null) {
            holder = new ChildHolder() ;
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chapterlist_elv_item, null);
            holder.lastreadtime = (TextView) convertView.findViewById(R.id.chapters_item_tv_lastreadtime);
            holder.timeaxis_up = convertView.findViewById(R.id.chapters_item_timeaxis_up);
            holder.sdudyedState = (ImageView) convertView.findViewById(R.id.chapters_item_iv_sdudyedState);
            holder.timeaxis_down = convertView.findViewById(R.id.chapters_item_timeaxis_down);
            holder.chaptername = (TextView) convertView.findViewById(R.id.chapters_item_tv_chaptername);
            holder.hasExamination = (ImageView) convertView.findViewById(R.id.chapters_item_iv_hasExamination);
            holder.chapterLength = (TextView) convertView.findViewById(R.id.chapters_item_tv_chapterLength);
            holder.ll_hasEx = (LinearLayout) convertView.findViewById(R.id.ll_hasEx);
            holder.lastreadtime.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(27));
            LinearLayout.LayoutParams lp_tv_lasttime = (LinearLayout.LayoutParams) holder.lastreadtime.getLayoutParams();
            lp_tv_lasttime.leftMargin = ScreenUtils.toPx(5);
            holder.chaptername.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) holder.chaptername.getLayoutParams();
            lp_name.leftMargin = ScreenUtils.toPx(12);
            holder.chapterLength.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(29));
            LinearLayout.LayoutParams lp_length = (LinearLayout.LayoutParams) holder.chapterLength.getLayoutParams();
            lp_length.rightMargin = ScreenUtils.toPx(8);
            lp_length.leftMargin = ScreenUtils.toPx(8);
            LinearLayout.LayoutParams lp_state = (LinearLayout.LayoutParams) holder.sdudyedState.getLayoutParams();
            lp_state.height = ScreenUtils.toPx(22);
            lp_state.width = ScreenUtils.toPx(22);
            LinearLayout.LayoutParams lp_hasE = (LinearLayout.LayoutParams) holder.hasExamination.getLayoutParams();
            lp_hasE.height = ScreenUtils.toPx(40);
            lp_hasE.width = ScreenUtils.toPx(40);
            holder.ll_hasEx.setPadding(ScreenUtils.toPx(5),0,ScreenUtils.toPx(15),0);           
            convertView.setTag(holder);

        } else {
            holder = (ChildHolder) convertView.getTag() ;
        }

        // getFormatedTime falls back to "00-00" when end_time is empty or has no dash, so the text
        // view always gets a value.
        holder.lastreadtime.setText(getFormatedTime(mList.get(groupPosition).getSon().get(childPosition).getEnd_time()));
        // The first child hides the upper axis line and the last child hides the lower one, so the
        // line starts and ends inside the group. A group with a single child hides both.
        if (childPosition == 0) {// 每一组中的时间轴的上下轴显示有区别
            holder.timeaxis_up.setVisibility(View.INVISIBLE);
            holder.timeaxis_down.setVisibility(mList.get(groupPosition).getSon().size() > 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (childPosition == mList.get(groupPosition).getSon().size() - 1) {
            holder.timeaxis_up.setVisibility(View.VISIBLE);
            holder.timeaxis_down.setVisibility(View.INVISIBLE);
        } else{
            holder.timeaxis_up.setVisibility(View.VISIBLE);
            holder.timeaxis_down.setVisibility(View.VISIBLE);
        }
        // Status must be non-null, since trim is called on it. "1" greys out the row and shows the
        // last-read date, "0" hides that date, and any other value, including an empty string,
        // gets the in-progress circle.
        String studyState = mList.get(groupPosition).getSon().get(childPosition).getStatus().trim();
        switch (studyState) {
            case "1"://已学完
                // Every branch sets visibility, colour and icon, so a recycled row never keeps the
                // previous chapter's styling.
                holder.lastreadtime.setVisibility(View.VISIBLE);
                holder.lastreadtime.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.sdudyedState.setBackgroundResource(R.mipmap.circle_have);
                holder.chaptername.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.chapterLength.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            case "0"://未学
                holder.lastreadtime.setVisibility(View.INVISIBLE);
                holder.lastreadtime.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                holder.sdudyedState.setBackgroundResource(R.mipmap.circle_havenot);
                holder.chaptername.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                holder.chapterLength.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                break;
            default://在学
                holder.lastreadtime.setVisibility(View.VISIBLE);
                holder.lastreadtime.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                holder.sdudyedState.setBackgroundResource(R.mipmap.circle_studying);
                holder.chaptername.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                holder.chapterLength.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                break;
        }
        holder.chaptername.setText(mList.get(groupPosition).getSon().get(childPosition).getTree_name());
        // The exam icon is set first, then the switch keeps it only for "1";
        // setBackgroundResource(0) clears it for "0" and anything else. Quiz must be non-null for
        // trim.
        holder.hasExamination.setBackgroundResource(R.mipmap.examination_havenot);
        String hasExamination = mList.get(groupPosition).getSon().get(childPosition).getQuiz().trim();
        switch (hasExamination) {
            case "1"://有考试
                holder.hasExamination.setBackgroundResource(R.mipmap.examination_havenot);
                break;
            case "0"://没考试
                holder.hasExamination.setBackgroundResource(0);
                break;
            default:
                holder.hasExamination.setBackgroundResource(0);
                break;
        }
        LinearLayout.LayoutParams lp_length = (LinearLayout.LayoutParams) holder.chapterLength.getLayoutParams();
        // Applied on every bind, so this 30 overrides the right margin of 8 set when the row was
        // inflated.
        lp_length.rightMargin = ScreenUtils.toPx(30);
        // During_time is read as whole seconds and must parse as an int; a non-numeric value makes
        // Integer.parseInt throw. An empty value blanks the text, so a recycled row does not show
        // an old duration.
        if (!TextUtils.isEmpty(mList.get(groupPosition).getSon().get(childPosition).getDuring_time())){
            holder.chapterLength.setText(formatTimeWithUnit(Integer.parseInt(mList.get(groupPosition).getSon().get(childPosition).getDuring_time())));
        }else {
            holder.chapterLength.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks, which the fragment's child click listener
        // relies on.
        return true;
    }


    /**
     * Cached view references for a group row, stored as its tag.
     */
    class GroupHolder {
        public RelativeLayout chapters_group_rl;
        public TextView groupName;
        public ImageView arrow;
    }

    /**
     * Cached view references for a child row, stored as its tag, so binding skips findViewById.
     */
    class ChildHolder{
        public TextView lastreadtime;
        public View timeaxis_up;
        public ImageView sdudyedState;
        public View timeaxis_down;
        public TextView chaptername;
        public ImageView hasExamination;
        public TextView chapterLength;
        public LinearLayout ll_hasEx;
    }

/**
 * 获取日期部分（空格前的内容）
 * @param dataString "2018-10-16 10:13:56"
 * @return "2018-10-16"，为"0"时返回"00-00"
 */
public String getMonth_Day(String dataString){
    // Only the exact string "0" gets the fallback; any other value is split at spaces and the
    // first piece is kept in the shared split field. A string with no space comes back whole.
    if (!TextUtils.equals("0",dataString)) {
        split = dataString.split(" ");
        return split[0];
    }else {
        return "00-00";
    }
}



    /**
     * 获取日期部分，为空或不含"-"时返回"00-00"
     */
    public String getFormatedTime(String dataString){
        // Unlike getMonth_Day, an empty or null input and any text without a dash both fall back
        // to "00-00".
        if (TextUtils.isEmpty(dataString)){
            return "00-00";
        }else if (dataString.contains("-")){
            // Text before the first space; with no space the whole string is returned.
            return dataString.split(" ")[0];

        } else {
            return "00-00";
        }
    }

    /**
     * 把秒数换成二小时等含单位的，作为检测表现形式
     */
    private String formatTimeWithUnit(int sec){
        // Picks the largest unit that fits and truncates with integer division. For example 5400
        // gives 5400/86400 = 0 and 5400/3600 = 1, so one hour. 90 gives one minute, 59 stays 59
        // seconds, and 172800 gives two days.
        if (sec/86400 == 0){
            if (sec/3600 == 0){
                if (sec/60 == 0){
                    return sec+"秒";
                }else {
                    return (sec/60)+"分";
                }
            }else {
                return (sec/3600)+"时";
            }

        }else {
            return (sec/86400)+"天";
        }
    }

    
    
}
