/*
 * Drives an expandable list in which each group row is a question bean and its children are the
 * replies returned by its getSon list. Group rows show an avatar, title, name, time, like count
 * and two action areas; child rows show a reply author and text. Views are sized once when a row
 * is first inflated and then reused through holders kept in the view tag. Taps on the like and
 * reply areas go to the two abstract listener classes at the bottom, which read back the group
 * position that getGroupView stores in each area's tag.
 */
package com.dallevik.nongdan.adapters;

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

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemFatherBean;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemSonBean;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import java.util.List;

public class QAFragmentELVAdapter extends BaseExpandableListAdapter {
    private List<QaItemFatherBean> mList;
    private Context mContext;
    private ItemZanClickListener mzanListener;
    private ItemReplyClickListener mReplyListener;
    /**
     * Each of these fields is reassigned whenever a new row is inflated and points at that row's
     * params object, so the sizes set through it change that row only.
     */
    private LinearLayout.LayoutParams lp_ininrl;
    private LinearLayout.LayoutParams lp_left_blank;
    private LinearLayout.LayoutParams lp_innermain;
    private RelativeLayout.LayoutParams lp_portrait;
    private LinearLayout.LayoutParams lp_qafrag_zan;
    private LinearLayout.LayoutParams lp_qafrag_reply;
    /**
     * The listeners are not used here; they are attached to every group row's like and reply areas
     * at bind time.
     */
    public QAFragmentELVAdapter(Context context, List<QaItemFatherBean> groups, ItemZanClickListener mzanListener, ItemReplyClickListener mreplyListener) {
        mContext = context;
        mList = groups;
        this.mzanListener = mzanListener;
        this.mReplyListener = mreplyListener;
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getSon list must be non-null; an empty list gives a question with no
        // replies.
        return mList.get(groupPosition).getSon().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getSon().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves. Groups use their group index and children use their
        // index inside their group, so children in different groups can share an id.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            // Inflated without a parent, so any layout attributes on the root of fg_qa_item_outl
            // are not applied. The child views' params used below still come from the layout file.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fg_qa_item_outl, null);
            // 获取控件实例
            holder.qatabfragment_out_topline = convertView.findViewById(R.id.qatabfragment_out_topline);
            holder.qatabfragment_out_portrait = (ImageView) convertView.findViewById(R.id.qatabfragment_out_portrait);
            holder.qatabfragment_zan = (ImageView) convertView.findViewById(R.id.qatabfragment_zan);
            holder.qatabfragment_zan_ll = (LinearLayout) convertView.findViewById(R.id.qatabfragment_zan_ll);
            holder.qatabfragment_zan_num = (TextView) convertView.findViewById(R.id.qatabfragment_zan_num);
            holder.qatabfragment_reply = (ImageView) convertView.findViewById(R.id.qatabfragment_reply);
            holder.qatabfragment_reply_ll = (LinearLayout) convertView.findViewById(R.id.qatabfragment_reply_ll);
            holder.qatabfragment_out_title = (TextView) convertView.findViewById(R.id.qatabfragment_out_title);
            holder.qatabfragment_name = (TextView) convertView.findViewById(R.id.qatabfragment_name);
            holder.qatabfragment_time = (TextView) convertView.findViewById(R.id.qatabfragment_time);
            // 设置子控件大小
            holder.qatabfragment_out_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(41));
            holder.qatabfragment_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));
            holder.qatabfragment_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));
            lp_portrait = (RelativeLayout.LayoutParams) holder.qatabfragment_out_portrait.getLayoutParams();
            lp_portrait.height = ScreenUtils.toPx(90);
            lp_portrait.width = ScreenUtils.toPx(90);
            lp_portrait.topMargin = ScreenUtils.toPx(10);
            lp_portrait.rightMargin = ScreenUtils.toPx(20);
            lp_portrait.leftMargin = ScreenUtils.toPx(15);
            lp_portrait.bottomMargin = ScreenUtils.toPx(40);

            lp_qafrag_zan = (LinearLayout.LayoutParams) holder.qatabfragment_zan.getLayoutParams();
            lp_qafrag_zan.height = ScreenUtils.toPx(40);
            lp_qafrag_zan.width = ScreenUtils.toPx(40);
            LinearLayout.LayoutParams lp_replyll = (LinearLayout.LayoutParams) holder.qatabfragment_reply_ll.getLayoutParams();
            lp_replyll.height = ScreenUtils.toPx(120);
            lp_qafrag_reply = (LinearLayout.LayoutParams) holder.qatabfragment_reply.getLayoutParams();
            lp_qafrag_reply.height = ScreenUtils.toPx(40);
            lp_qafrag_reply.width = ScreenUtils.toPx(40);
            holder.qatabfragment_reply_ll.setPadding(ScreenUtils.toPx(20), 0, ScreenUtils.toPx(22), 0);
            holder.qatabfragment_zan_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

            // Sizing runs only on this inflate branch, so a recycled row keeps the sizes it was
            // given when first built.
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The top separator is hidden only on the first question and shown again otherwise,
        // because a recycled row may come from position 0. INVISIBLE keeps its space.
        if (groupPosition == 0) {
            holder.qatabfragment_out_topline.setVisibility(View.INVISIBLE);
        } else {
            holder.qatabfragment_out_topline.setVisibility(View.VISIBLE);
        }
        // The avatar address is dir + file_path + "/" + icon_path, joined as plain strings. If the
        // load fails, Glide shows the headportrait image.
        Glide.with(mContext).load(mList.get(groupPosition).getDir() + mList.get(groupPosition).getFile_path() + "/" + mList.get(groupPosition).getIcon_path()).error(R.mipmap.headportrait).into(holder.qatabfragment_out_portrait);
        // A praise value of exactly "0" shows fox_no. Any other value, including null, shows
        // fox_yes.
        if (TextUtils.equals("0", mList.get(groupPosition).getPraise())) {
            holder.qatabfragment_zan.setBackgroundResource(R.mipmap.fox_no);
        } else {
            holder.qatabfragment_zan.setBackgroundResource(R.mipmap.fox_yes);
        }
        // The stored user id (0 when none is saved) is turned into a string and compared with the
        // question's creator id. A match shows popu_more on the reply button, otherwise popu_re;
        // for example a saved 12 matches "12" but not "012".
        if (TextUtils.equals(SharedPreferencesUtils.getInt(mContext, "userid", 0) + "", mList.get(groupPosition).getCreate_id())) {
            holder.qatabfragment_reply.setBackgroundResource(R.mipmap.popu_more);
        } else {
            holder.qatabfragment_reply.setBackgroundResource(R.mipmap.popu_re);
        }
        holder.qatabfragment_zan_num.setText(mList.get(groupPosition).getPraise_count());
        holder.qatabfragment_zan_ll.setOnClickListener(mzanListener);
        // Tags are rewritten on every bind, so a reused row reports its current group position.
        // The listener classes below cast this tag to Integer on click.
        holder.qatabfragment_zan_ll.setTag(groupPosition);
        holder.qatabfragment_reply_ll.setOnClickListener(mReplyListener);
        holder.qatabfragment_reply_ll.setTag(groupPosition);
        holder.qatabfragment_out_title.setText(mList.get(groupPosition).getDescription());
        holder.qatabfragment_name.setText(mList.get(groupPosition).getUser_name());
        holder.qatabfragment_time.setText(mList.get(groupPosition).getCreate_time());
        convertView.setPadding(3, 0, 3, 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildHolder holder;
        if (view == null) {
            holder = new ChildHolder();
            // Child rows are sized once here, like group rows: the left blank gets width
            // toPx(125), the content area a right margin, the main area padding, and both texts
            // toPx(36) pixels. The casts need these views inside LinearLayouts in
            // fg_qa_item_innerl.
            view = LayoutInflater.from(mContext).inflate(R.layout.fg_qa_item_innerl, null);
            holder.qatabfragment_inside_replyname = (TextView) view.findViewById(R.id.qatabfragment_inside_replyname);
            holder.qatabfragment_inside_replycontent = (TextView) view.findViewById(R.id.qatabfragment_inside_replycontent);
            holder.qa_insidelft_ll = (LinearLayout) view.findViewById(R.id.qa_insidelft_ll);
            holder.qatabf_main_ll = (LinearLayout) view.findViewById(R.id.qatabf_main_ll);
            lp_left_blank = (LinearLayout.LayoutParams) holder.qa_insidelft_ll.getLayoutParams();
            lp_left_blank.width = ScreenUtils.toPx(125);
            holder.qa_insidecontent_rl = (RelativeLayout) view.findViewById(R.id.qa_insidecontent_rl);
            lp_ininrl = (LinearLayout.LayoutParams) holder.qa_insidecontent_rl.getLayoutParams();
            lp_ininrl.rightMargin = ScreenUtils.toPx(30);
            lp_innermain = (LinearLayout.LayoutParams) holder.qatabf_main_ll.getLayoutParams();
            holder.qatabf_main_ll.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(15), ScreenUtils.toPx(30), ScreenUtils.toPx(15));
            holder.qatabfragment_inside_replyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
            holder.qatabfragment_inside_replycontent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        // A two-character reply author name gets the spacing character inserted after its first
        // character, and every name ends with ":". A null name fails on length().
        String nowName = mList.get(groupPosition).getSon().get(childPosition).getUser_name();
        if (nowName.length() == 2) {
            StringBuffer sb = new StringBuffer(nowName);
            sb.insert(1, "　");
            String outname = sb.toString();
            holder.qatabfragment_inside_replyname.setText(outname + ":");
        } else {
            holder.qatabfragment_inside_replyname.setText(nowName + ":");
        }
        holder.qatabfragment_inside_replycontent.setText(mList.get(groupPosition).getSon().get(childPosition).getDescription());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        public View qatabfragment_out_topline;
        public ImageView qatabfragment_out_portrait;
        public ImageView qatabfragment_zan;
        public ImageView qatabfragment_reply;
        public TextView qatabfragment_out_title;
        public TextView qatabfragment_name, qatabfragment_time;
        public TextView qatabfragment_zan_num;
        public LinearLayout qatabfragment_zan_ll;
        public LinearLayout qatabfragment_reply_ll;
    }

    class ChildHolder {
        public TextView qatabfragment_inside_replyname;
        public TextView qatabfragment_inside_replycontent;
        public LinearLayout qaf_inner_outll;
        public LinearLayout qa_insidelft_ll;
        public LinearLayout qatabf_main_ll;
        public RelativeLayout qa_insidecontent_rl;
    }

    /**
     * Subclasses implement myOnClick. onClick unboxes the Integer tag that getGroupView put on the
     * like area, so the clicked view must carry that tag or the cast or unboxing throws.
     */
    public static abstract class ItemZanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }
    /**
     * Same contract for the reply area: the position passed on is the group index tagged in
     * getGroupView.
     */
    public static abstract class ItemReplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }
}
