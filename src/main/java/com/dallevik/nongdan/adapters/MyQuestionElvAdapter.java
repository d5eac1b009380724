/*
 * Backs an ExpandableListView of questions and their replies. Each group is a QaItemFatherBean
 * showing the poster's portrait, praise count, description, name and time, and its children are
 * the entries of getSon() showing "name:" and reply text. Group and child rows each reuse views
 * through a holder kept in the view's tag. Ids are plain positions, and hasStableIds reports true.
 */
package com.dallevik.nongdan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemFatherBean;
import com.dallevik.nongdan.views.CircleImageView;

import java.util.List;

/**
 * The type My question elv adapter.
 */
public class MyQuestionElvAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    /**
     * getGroupCount tolerates null, but every other method indexes this list directly.
     */
    private List<QaItemFatherBean> mList;

    /**
     * Instantiates a new My question elv adapter.
     *
     * @param context the context
     * @param groups  the groups
     */
    public MyQuestionElvAdapter(Context context, List<QaItemFatherBean> groups) {
        this.mContext = context;
        this.mList = groups;
    }

    @Override
    public int getGroupCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getSon() must return a non-null list, or counting and binding children
        // fails.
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in every group, so the first reply of each group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            // Inflated with a null root, so the list applies default layout params to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myquestion_outl, null);
            holder.myquestion_out_topline = convertView.findViewById(R.id.myquestion_out_topline);
            holder.myquetion_out_portrait = convertView.findViewById(R.id.myquetion_out_portrait);
            holder.myquetion_zan = convertView.findViewById(R.id.myquetion_zan);
            holder.myquetion_zan_num = convertView.findViewById(R.id.myquetion_zan_num);
            holder.myquetion_reply = convertView.findViewById(R.id.myquetion_reply);
            holder.myquetion_out_title = convertView.findViewById(R.id.myquetion_out_title);
            holder.myquetion_name = convertView.findViewById(R.id.myquetion_name);
            holder.myquetion_time = convertView.findViewById(R.id.myquetion_time);
            holder.myquetion_out_content = convertView.findViewById(R.id.myquetion_out_content);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The divider above a question is hidden only for the first group; the else branch is
        // needed because reused rows may have had it hidden.
        if (groupPosition == 0) {
            holder.myquestion_out_topline.setVisibility(View.INVISIBLE);
        } else {
            holder.myquestion_out_topline.setVisibility(View.VISIBLE);
        }
        // The portrait path is dir + file_path + "/" + icon_path, so "D", "F", "I" give "DF/I",
        // falling back to ic_launcher_nd.
        Glide.with(mContext)
                .load(mList.get(groupPosition).getDir() + mList.get(groupPosition).getFile_path() + "/" + mList.get(groupPosition).getIcon_path())
                .error(R.mipmap.ic_launcher_nd)
                .into(holder.myquetion_out_portrait);
        holder.myquetion_zan_num.setText(mList.get(groupPosition).getPraise_count());
        holder.myquetion_out_title.setText(mList.get(groupPosition).getDescription());
        holder.myquetion_name.setText(mList.get(groupPosition).getUser_name());
        holder.myquetion_time.setText(mList.get(groupPosition).getCreate_time());
        // Applies 3 raw pixels of left and right padding on every bind, overriding any horizontal
        // padding from the layout.
        convertView.setPadding(3, 0, 3, 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myquestion_innerl, null);
            holder.myquestion_inside_replyname = convertView.findViewById(R.id.myquestion_inside_replyname);
            holder.myquestion_inside_replycontent = convertView.findViewById(R.id.myquestion_inside_replycontent);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The reply's user name must be non-null because its length is read.
        String nowName = mList.get(groupPosition).getSon().get(childPosition).getUser_name();
        // 两个字的名字中间补一个全角空格以对齐
        if (nowName.length() == 2) {
            StringBuffer sb = new StringBuffer(nowName);
            sb.insert(1, "　");
            String outname = sb.toString();
            holder.myquestion_inside_replyname.setText(outname + ":");
        } else {
            holder.myquestion_inside_replyname.setText(nowName + ":");
        }
        holder.myquestion_inside_replycontent.setText(mList.get(groupPosition).getSon().get(childPosition).getDescription());
        return convertView;
    }

    /**
     * The type Child holder.
     */
    class ChildHolder {
        /**
         * The Myquestion inside replyname.
         */
        public TextView myquestion_inside_replyname;
        /**
         * The Myquestion inside replycontent.
         */
        public TextView myquestion_inside_replycontent;
    }

    /**
     * The type Group holder.
     */
    class GroupHolder {
        /**
         * The Myquestion out topline.
         */
        public View myquestion_out_topline;
        /**
         * The Myquetion out portrait.
         */
        public CircleImageView myquetion_out_portrait;
        /**
         * The Myquetion zan.
         */
        public ImageView myquetion_zan;
        /**
         * The Myquetion zan num.
         */
        public TextView myquetion_zan_num;
        /**
         * The Myquetion reply.
         */
        public ImageView myquetion_reply;
        /**
         * The Myquetion out title.
         */
        public TextView myquetion_out_title;
        /**
         * The Myquetion name.
         */
        public TextView myquetion_name;
        /**
         * The Myquetion time.
         */
        public TextView myquetion_time;
        /**
         * The Myquetion out content.
         */
        public TextView myquetion_out_content;
    }
}
