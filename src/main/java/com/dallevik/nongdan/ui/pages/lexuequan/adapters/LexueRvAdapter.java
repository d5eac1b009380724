/*
 * Binds a list of LexueBean posts to RecyclerView rows built from item_lexuequan, each showing the
 * poster's round avatar, name, time, collapsible text, a picture grid, and delete, like and reply
 * controls. OutHolder looks up each row's views once and rescales them with ScreenUtils.toPx, and
 * onBindViewHolder then fills them from the bean at the given position. Click listeners are stored
 * through four setters but attached only during binding, so rows bound before a listener is set
 * get no handler for it until they are bound again. Each clickable view carries its row position
 * as a tag, which the handlers read back and pass on. The collapsed state of the text is written
 * back into the bean so a recycled row restores it.
 */
package com.dallevik.nongdan.ui.pages.lexuequan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.lexuequan.beans.LexueBean;
import com.dallevik.nongdan.ui.pages.lexuequandetail.adapters.LexueGvAdapter;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.TimeUtil;
import com.dallevik.nongdan.views.ExpandableTextView;
import com.dallevik.nongdan.views.YHGridView;

import java.util.List;

public class LexueRvAdapter extends RecyclerView.Adapter<LexueRvAdapter.OutHolder> {

    private final LayoutInflater from;
    private Context mContext;
    private List<LexueBean> data;
    /**
     * One TimeUtil instance, shared by every row, formats each post's modification time.
     */
    private final TimeUtil tu;
    /**
     * Besides the header row, this listener also receives clicks on the reply row.
     */
    private OnItemTopClickListener mOnItemTopClickListener;//用户信息
    private OnItemDelClickListener mOnItemDelClickListener;//删除
    private OnItemZanClickListener mOnItemZanClickListener;//点赞
    private OnItemGVClickListener mOnItemGVClickListener;//图点击
    public void setOnItemTopClickListener(LexueRvAdapter.OnItemTopClickListener mOnItemClickListener) {
        this.mOnItemTopClickListener = mOnItemClickListener;
    }
    /**
     * The setter names differ in style from setOnItemTopClickListener, but each only stores the
     * listener; passing null clears it for rows bound afterwards.
     */
    public void OnItemDelClickListener(LexueRvAdapter.OnItemDelClickListener mOnItemClickListener) {
        this.mOnItemDelClickListener = mOnItemClickListener;
    }
    public void OnItemZanClickListener(LexueRvAdapter.OnItemZanClickListener mOnItemClickListener) {
        this.mOnItemZanClickListener = mOnItemClickListener;
    }
    public void OnItemGVClickListener(LexueRvAdapter.OnItemGVClickListener mOnItemClickListener) {
        this.mOnItemGVClickListener = mOnItemClickListener;
    }
    /**
     * In all four callbacks, position is the adapter position stored as a tag on the clicked view
     * during the last bind.
     */
    public interface OnItemTopClickListener {
        public abstract void onItemTopClick(View view, int position);
    }
    public interface OnItemDelClickListener {
        public abstract void onItemDelClick(View view, int position);
    }
    public interface OnItemZanClickListener {
        public abstract void onItemZanClick(View view, int position);
    }
    /**
     * picposition is the index of the tapped picture inside the row's grid, and position is the
     * post's row.
     */
    public interface OnItemGVClickListener {
        public abstract void onItemGVClick(View view, int position,int picposition);
    }
    /**
     * The list is kept as the reference passed in; a null list is accepted and counts as zero rows
     * in getItemCount.
     */
    public LexueRvAdapter(Context mContext, List<LexueBean> data) {
        this.mContext = mContext;
        this.data = data;
        this.from = LayoutInflater.from(mContext);
        this.tu = new TimeUtil();
    }

    @Override
    public OutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row gets its layout params from the RecyclerView when it
        // is attached.
        View view = from.inflate(R.layout.item_lexuequan,null);
        OutHolder outHolder = new OutHolder( view);
        return outHolder;
    }

    @Override
    public void onBindViewHolder(final OutHolder holder, final int position) {
        //我的帖子
        if(TextUtils.equals(data.get(position).getUser_id(),""+SharedPreferencesUtils.getInt(mContext,"userid",0))){
            // Delete is shown only for the viewer's own posts: user_id is compared as text with
            // the stored int "userid", e.g. a stored 42 becomes "42", and with nothing stored the
            // default 0 becomes "0".
            holder.del_ll.setVisibility(View.VISIBLE);
        }else{
            holder.del_ll.setVisibility(View.GONE);
        }
        //设置用户属性
        holder.top_ll.setTag(position);
        //设置User Click监听
        if (mOnItemTopClickListener != null) {
            holder.top_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag at click time, and every bind rewrites the
                    // tag, so a recycled view reports the row it currently shows.
                    int position = (int) v.getTag();
                    mOnItemTopClickListener.onItemTopClick(v,position);
                }
            });
        }
        //设置删除
        holder.del_ll.setTag(position);
        //设置删除Click监听
        if (mOnItemDelClickListener != null) {
            // Same tag-and-read pattern as the header, so deletion reports the row bound last to
            // this view.
            holder.del_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mOnItemDelClickListener.onItemDelClick(v,position);
                }
            });
        }
        //设置点赞
        holder.zan_ll.setTag(position);
        //设置点赞Click监听
        if (mOnItemZanClickListener != null) {
            holder.zan_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mOnItemZanClickListener.onItemZanClick(v,position);
                }
            });
        }
        //设置评论
        holder.reply_ll.setTag(position);
        //设置评论Click监听
        if (mOnItemTopClickListener != null) {
            // The reply row reuses the header's listener; a receiver can tell the two apart only
            // by the view it is given.
            holder.reply_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mOnItemTopClickListener.onItemTopClick(v,position);
                }
            });
        }
        //设置图片点击
        holder.gv_pics.setTag(position);
        //设置图片Click监听
        if (mOnItemGVClickListener != null) {
            holder.gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int picposition, long id) {
                    // The grid itself holds the post's position as its tag, while picposition
                    // comes from the grid's own item click.
                    int position = (int) parent.getTag();
                    mOnItemGVClickListener.onItemGVClick(view,position,picposition);
                }
            });
        }
        //第一个上边没分割线
        if (position == 0) {
            // The first row hides its top divider and right-aligns the bottom bar; every other row
            // shows the divider and aligns the bar to start and top.
            holder.topline.setVisibility(View.GONE);
            holder.bottom_ll.setGravity(Gravity.RIGHT);
        } else {
            holder.topline.setVisibility(View.VISIBLE);
            holder.bottom_ll.setGravity(Gravity.START | Gravity.TOP);

        }
        // The avatar URL joins the directory and file path with a slash, is cropped to a circle,
        // and falls back to the default head image while loading or on error.
        Glide.with(mContext).load(data.get(position).getTxdir()+"/"+data.get(position).getIcon_path())
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.headportrait)
                .error(R.mipmap.headportrait).into(holder.o_icon);
        holder.o_name.setText(data.get(position).getUser_name());
        // The stored time is treated as seconds and turned into milliseconds by appending three
        // zeros, e.g. "1500000000" becomes 1500000000000; a non-numeric value makes parseLong
        // throw.
        holder.o_time.setText(tu.getDateToString_Type1(Long.parseLong(data.get(position).getTime_modified() + "000")));
        // The second argument restores the collapsed state saved in the bean, so scrolling back
        // shows the text as the user left it.
        holder.o_content.setText(data.get(position).getContent(), data.get(position).getContent_temp().isCollapsed());
        //展开闭合监听
        holder.o_content.setListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isExpanded) {
                // Saved as the inverse of isExpanded, using the position captured at bind time.
                data.get(position).getContent_temp().setCollapsed(!isExpanded);
            }
        });


        //图片
        if(data.get(position).getHappystudy_icon()!=null){
            // A non-null list first makes the grid visible; an empty list then hides it again,
            // while a non-empty one is laid out in three columns.
            holder.gv_pics.setVisibility(View.VISIBLE);
            if (data.get(position).getHappystudy_icon().size() == 0) {
                //如果没图片
                holder.gv_pics.setVisibility(View.GONE);
            } else {
                holder.gv_pics.setNumColumns(3);
            }
            // A new picture adapter is built on every bind, even for an empty list, from the
            // post's directory and picture list.
            LexueGvAdapter picsGVadapter = new LexueGvAdapter(mContext, data.get(position).getDir(),data.get(position).getHappystudy_icon());
            holder.gv_pics.setAdapter(picsGVadapter);
        }else{
            holder.gv_pics.setVisibility(View.GONE);
        }
        //赞
        if (data.get(position).getHappystudy_praise() == null) {
            // A missing like count shows as "0" instead of an empty label.
            holder.zan_tv.setText("0");
        } else {
            holder.zan_tv.setText(data.get(position).getHappystudy_praise());
        }
        //赞
        if (TextUtils.equals("0", data.get(position).getHappystudy_praise_if())) {
            // Only the exact string "0" means not liked; any other value, including null, shows
            // the liked icon.
            holder.zan_iv.setBackgroundResource(R.mipmap.fox_no);
        } else {
            holder.zan_iv.setBackgroundResource(R.mipmap.fox_yes);
        }
        //回复
        holder.reply_tv.setText(data.get(position).getHappystudy_reply_num());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding is never asked for an item.
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the row's views, found once per inflated row and then reused on every bind.
     */
    public class OutHolder extends RecyclerView.ViewHolder {

        View topline;
        LinearLayout top_ll;//点击头像，昵称，时间注意
        ImageView o_icon;
        TextView o_name;
        TextView o_time;
        /**
         * These two text views belong to the expandable content and are looked up here only so
         * resetViewSize can set their margins and text sizes.
         */
        TextView content_content;
        TextView content_foot;
        ExpandableTextView o_content;
        YHGridView gv_pics;
        RelativeLayout bottom_ll;
        LinearLayout del_ll;
        ImageView del_iv;
        TextView del_tv;
        LinearLayout zan_ll;
        ImageView zan_iv;
        TextView zan_tv;
        LinearLayout reply_ll;
        ImageView reply_iv;
        TextView reply_tv;
        public OutHolder(View itemView) {
            super(itemView);
            topline = itemView.findViewById(R.id.fc_item_topline);
            o_icon = (ImageView) itemView.findViewById(R.id.social_o_icon);
            o_name = (TextView) itemView.findViewById(R.id.social_o_name);
            o_time = (TextView) itemView.findViewById(R.id.social_o_time);
            o_content = (ExpandableTextView) itemView.findViewById(R.id.social_o_content);
            gv_pics = (YHGridView) itemView.findViewById(R.id.i_grid_pics);
            top_ll = (LinearLayout)itemView.findViewById(R.id.social_top_ll);//点击头像，昵称，时间注意
            bottom_ll = (RelativeLayout)itemView.findViewById(R.id.social_o_bottomll);
            del_ll = (LinearLayout)itemView.findViewById(R.id.social_o_del_ll);
            del_iv = (ImageView) itemView.findViewById(R.id.social_o_del);
            del_tv = (TextView) itemView.findViewById(R.id.social_o_del_num);
            zan_ll = (LinearLayout)itemView.findViewById(R.id.social_o_zan_ll);
            zan_iv = (ImageView) itemView.findViewById(R.id.social_o_zan);
            zan_tv = (TextView) itemView.findViewById(R.id.social_o_zan_num);
            reply_ll = (LinearLayout)itemView.findViewById(R.id.social_o_reply_ll);
            reply_iv = (ImageView) itemView.findViewById(R.id.social_o_reply);
            reply_tv = (TextView) itemView.findViewById(R.id.social_o_reply_num);
            content_content = (TextView) itemView.findViewById(R.id.id_source_textview);
            content_foot = (TextView) itemView.findViewById(R.id.id_expand_textview);
            // Sizing runs once per holder, right after all views are found, so every bind reuses
            // the adjusted sizes.
            resetViewSize();
        }

        /**
         * Every size, margin, padding and text size is passed through ScreenUtils.toPx, and text
         * sizes are set in raw pixels so no further scaling is applied.
         */
        private void resetViewSize() {
            //分割线
            LinearLayout.LayoutParams lp_topline = (LinearLayout.LayoutParams) topline.getLayoutParams();
            lp_topline.height = ScreenUtils.toPx(20);
            //头像
            LinearLayout.LayoutParams lp_icon = (LinearLayout.LayoutParams) o_icon.getLayoutParams();
            // The avatar is made square, with equal width and height, and gets the same margin on
            // all four sides.
            lp_icon.height = ScreenUtils.toPx(150);
            lp_icon.width = ScreenUtils.toPx(150);
            lp_icon.leftMargin = ScreenUtils.toPx(20);
            lp_icon.rightMargin = ScreenUtils.toPx(20);
            lp_icon.topMargin = ScreenUtils.toPx(20);
            lp_icon.bottomMargin = ScreenUtils.toPx(20);
            //昵称
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) o_name.getLayoutParams();
            lp_name.leftMargin = ScreenUtils.toPx(10);
            lp_name.rightMargin = ScreenUtils.toPx(10);
            // The name uses the largest text in the row, the time a smaller size, and the content
            // text sits between the time and the expand toggle.
            o_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));
            //时间
            LinearLayout.LayoutParams lp_time = (LinearLayout.LayoutParams) o_time.getLayoutParams();
            lp_time.leftMargin = ScreenUtils.toPx(10);
            lp_time.rightMargin = ScreenUtils.toPx(10);
            o_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));
            //内容
            LinearLayout.LayoutParams lp_content_content = (LinearLayout.LayoutParams) content_content.getLayoutParams();
            lp_content_content.leftMargin = ScreenUtils.toPx(20);
            lp_content_content.rightMargin = ScreenUtils.toPx(20);
            content_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            LinearLayout.LayoutParams lp_content_foot = (LinearLayout.LayoutParams) content_foot.getLayoutParams();
            lp_content_foot.rightMargin = ScreenUtils.toPx(20);
            content_foot.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));//折叠按钮

            //图片GridView
            gv_pics.setHorizontalSpacing(ScreenUtils.toPx(20));
            gv_pics.setVerticalSpacing(ScreenUtils.toPx(20));
            //删除
            del_ll.setPadding(ScreenUtils.toPx(30),ScreenUtils.toPx(30),ScreenUtils.toPx(30),ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_del_iv = (LinearLayout.LayoutParams) del_iv.getLayoutParams();
            lp_del_iv.height = ScreenUtils.toPx(50);
            lp_del_iv.width = ScreenUtils.toPx(50);
            del_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            //赞
            zan_ll.setPadding(ScreenUtils.toPx(30),ScreenUtils.toPx(30),ScreenUtils.toPx(30),ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_zan_iv = (LinearLayout.LayoutParams) zan_iv.getLayoutParams();
            lp_zan_iv.height = ScreenUtils.toPx(50);
            lp_zan_iv.width = ScreenUtils.toPx(50);
            zan_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            //评论
            reply_ll.setPadding(ScreenUtils.toPx(30),ScreenUtils.toPx(30),ScreenUtils.toPx(30),ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_reply_iv = (LinearLayout.LayoutParams) reply_iv.getLayoutParams();
            lp_reply_iv.height = ScreenUtils.toPx(50);
            lp_reply_iv.width = ScreenUtils.toPx(50);
            reply_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
        }
    }
}
