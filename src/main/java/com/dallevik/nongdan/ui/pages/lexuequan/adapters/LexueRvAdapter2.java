/*
 * Binds a list of posts to RecyclerView rows. Each row shows an avatar, a name, a formatted time,
 * collapsible text, a picture grid, and praise and reply counts. onCreateViewHolder inflates a
 * row, and its holder looks up the child views once and resizes them through ScreenUtils.
 * onBindViewHolder then fills those views from the LexueBean at the bound position. Taps on the
 * header, delete, praise, reply and any picture are not handled here: each posts a LexueQuan_Event
 * on the default EventBus with an action string and the row position, so a subscriber elsewhere
 * must act on them.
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
import com.dallevik.nongdan.event.LexueQuan_Event;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.lexuequan.beans.LexueBean;
import com.dallevik.nongdan.ui.pages.lexuequandetail.adapters.LexueGvAdapter;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.TimeUtil;
import com.dallevik.nongdan.views.ExpandableTextView;
import com.dallevik.nongdan.views.YHGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LexueRvAdapter2 extends RecyclerView.Adapter<LexueRvAdapter2.OutHolder> {


    private Context mContext;
    /**
     * Built once from the constructor's context and reused to inflate every row.
     */
    private final LayoutInflater from;
    /**
     * Held by reference from the caller, so edits to the list appear only after the owner notifies
     * the adapter; getItemCount reports 0 when it is null, so binding never runs then.
     */
    private List<LexueBean> data;
    /**
     * One formatter shared by every row's timestamp.
     */
    private final TimeUtil tu;

    public LexueRvAdapter2(Context context, List<LexueBean> data) {
        mContext = context;
        this.data = data;
        from = LayoutInflater.from(mContext);
        tu = new TimeUtil();
    }

    @Override
    public OutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_lexuequan, null);
        OutHolder outHolder = new OutHolder(view);
        return outHolder;
    }

    @Override
    public void onBindViewHolder(OutHolder holder, final int position) {

        // The delete area shows only when the post's user_id equals the stored "userid" preference
        // turned into text; a missing preference reads as 0, so the comparison is against "0".
        // Example: stored 42 becomes "42" and matches a user_id of "42".
        if (TextUtils.equals(data.get(position).getUser_id(), SharedPreferencesUtils.getInt(mContext, "userid", 0) + "")) {
            holder.del_ll.setVisibility(View.VISIBLE);
        } else {
            holder.del_ll.setVisibility(View.GONE);
        }
        // Listeners are recreated on each bind, so the captured position always belongs to the
        // post now shown in this holder; subscribers look the post up by that position in the same
        // list.
        holder.top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传参
                EventBus.getDefault().post(new LexueQuan_Event("toppart", position));
            }
        });
        holder.del_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传参
                EventBus.getDefault().post(new LexueQuan_Event("delete", position));
            }
        });
        holder.zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传参
                EventBus.getDefault().post(new LexueQuan_Event("zan", position));
            }
        });
        holder.reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传参
                EventBus.getDefault().post(new LexueQuan_Event("reply", position));
            }
        });

        // picposition is the tapped cell's index within the grid, sent with the row position so
        // the receiver knows both the post and the picture.
        holder.gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int picposition, long id) {
                //传参
                EventBus.getDefault().post(new LexueQuan_Event("pics", position, picposition));
            }
        });

        // Both branches set both the separator and the gravity, because a recycled holder may
        // carry the other state from its previous position; only row 0 hides the separator and
        // right-aligns the bottom bar.
        if (position == 0) {
            holder.topline.setVisibility(View.GONE);
            holder.bottom_ll.setGravity(Gravity.RIGHT);
        } else {
            holder.topline.setVisibility(View.VISIBLE);
            holder.bottom_ll.setGravity(Gravity.START | Gravity.TOP);
        }
        // The avatar URL is txdir and icon_path joined by a slash, passed through
        // GlideCircleTransform, with the head picture shown while loading and on error.
        Glide.with(mContext)
                .load(data.get(position).getTxdir() + "/" + data.get(position).getIcon_path())
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.mipmap.headportrait)
                .error(R.mipmap.headportrait)
                .into(holder.o_icon);
        holder.o_name.setText(data.get(position).getUser_name());
        // time_modified is in seconds; appending "000" to the text multiplies it by 1000 before
        // parsing, e.g. "1500000000" becomes 1500000000000 ms. A null or non-numeric value makes
        // parseLong throw a NumberFormatException.
        holder.o_time.setText(tu.getDateToString_Type1(Long.parseLong(data.get(position).getTime_modified() + "000")));
        // Every post needs a non-null content_temp, since isCollapsed is called on it directly.
        holder.o_content.setText(data.get(position).getContent(), data.get(position).getContent_temp().isCollapsed());  // restore collapsed state

        // A null or empty picture list hides the grid; otherwise the grid gets three columns. A
        // fresh LexueGvAdapter built from the post's dir and icon list is set even when that list
        // is empty.
        if (data.get(position).getHappystudy_icon() != null) {
            holder.gv_pics.setVisibility(View.VISIBLE);
            if (data.get(position).getHappystudy_icon().size() == 0) {
                holder.gv_pics.setVisibility(View.GONE);
            } else {
                holder.gv_pics.setNumColumns(3);
            }
            LexueGvAdapter picsGVadapter = new LexueGvAdapter(mContext, data.get(position).getDir(), data.get(position).getHappystudy_icon());
            holder.gv_pics.setAdapter(picsGVadapter);
        } else {
            holder.gv_pics.setVisibility(View.GONE);
        }

        // A missing praise count is shown as "0".
        if (data.get(position).getHappystudy_praise() == null) {
            holder.zan_tv.setText("0");
        } else {
            holder.zan_tv.setText(data.get(position).getHappystudy_praise());
        }
        //点赞状态
        if (TextUtils.equals("0", data.get(position).getHappystudy_praise_if())) {
            holder.zan_iv.setBackgroundResource(R.mipmap.fox_no);
        } else {
            holder.zan_iv.setBackgroundResource(R.mipmap.fox_yes);
        }
        // The reply count is shown as stored; a null count gives an empty TextView.
        holder.reply_tv.setText(data.get(position).getHappystudy_reply_num());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Caches one row's views and applies all sizing at creation, so binding only sets content.
     */
    public class OutHolder extends RecyclerView.ViewHolder {
        ImageView o_icon;
        View topline;
        TextView o_name;
        TextView o_time;
        ExpandableTextView o_content;
        LinearLayout del_ll;
        LinearLayout top_ll;
        ImageView del_iv;
        TextView del_tv;
        LinearLayout zan_ll;
        ImageView zan_iv;
        TextView zan_tv;
        LinearLayout reply_ll;
        ImageView reply_iv;
        TextView reply_tv;
        RelativeLayout bottom_ll;
        //expandableTextView
        TextView content_content;
        TextView content_foot;
        YHGridView gv_pics;

        public OutHolder(View itemView) {
            super(itemView);

            topline = itemView.findViewById(R.id.fc_item_topline);
            o_icon = (ImageView) itemView.findViewById(R.id.social_o_icon);
            o_name = (TextView) itemView.findViewById(R.id.social_o_name);
            o_time = (TextView) itemView.findViewById(R.id.social_o_time);
            o_content = (ExpandableTextView) itemView.findViewById(R.id.social_o_content);
            gv_pics = (YHGridView) itemView.findViewById(R.id.i_grid_pics);
            top_ll = (LinearLayout) itemView.findViewById(R.id.social_top_ll);

            bottom_ll = (RelativeLayout) itemView.findViewById(R.id.social_o_bottomll);
            del_ll = (LinearLayout) itemView.findViewById(R.id.social_o_del_ll);
            del_iv = (ImageView) itemView.findViewById(R.id.social_o_del);
            del_tv = (TextView) itemView.findViewById(R.id.social_o_del_num);
            zan_ll = (LinearLayout) itemView.findViewById(R.id.social_o_zan_ll);
            zan_iv = (ImageView) itemView.findViewById(R.id.social_o_zan);
            zan_tv = (TextView) itemView.findViewById(R.id.social_o_zan_num);
            reply_ll = (LinearLayout) itemView.findViewById(R.id.social_o_reply_ll);
            reply_iv = (ImageView) itemView.findViewById(R.id.social_o_reply);
            reply_tv = (TextView) itemView.findViewById(R.id.social_o_reply_num);


            content_content = (TextView) itemView.findViewById(R.id.id_source_textview);
            content_foot = (TextView) itemView.findViewById(R.id.id_expand_textview);
            resetViewSize();
        }

        /**
         * 根据屏幕的分辨率重新设置UI
         */
        private void resetViewSize() {


            // Each cast assumes the view's parent in item_lexuequan is a LinearLayout; any other
            // parent type throws ClassCastException here. Every dimension goes through
            // ScreenUtils.toPx.
            LinearLayout.LayoutParams lp_topline = (LinearLayout.LayoutParams) topline.getLayoutParams();
            lp_topline.height = ScreenUtils.toPx(20);

            LinearLayout.LayoutParams lp_icon = (LinearLayout.LayoutParams) o_icon.getLayoutParams();
            lp_icon.height = ScreenUtils.toPx(150);
            lp_icon.width = ScreenUtils.toPx(150);
            lp_icon.leftMargin = ScreenUtils.toPx(20);
            lp_icon.rightMargin = ScreenUtils.toPx(20);
            lp_icon.topMargin = ScreenUtils.toPx(20);
            lp_icon.bottomMargin = ScreenUtils.toPx(20);

            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) o_name.getLayoutParams();
            lp_name.leftMargin = ScreenUtils.toPx(10);
            lp_name.rightMargin = ScreenUtils.toPx(10);
            // Text sizes use COMPLEX_UNIT_PX, so the converted pixel value is applied without
            // further density scaling.
            o_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));
            LinearLayout.LayoutParams lp_time = (LinearLayout.LayoutParams) o_time.getLayoutParams();
            lp_time.leftMargin = ScreenUtils.toPx(10);
            lp_time.rightMargin = ScreenUtils.toPx(10);
            o_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));
            LinearLayout.LayoutParams lp_content_content = (LinearLayout.LayoutParams) content_content.getLayoutParams();
            lp_content_content.leftMargin = ScreenUtils.toPx(20);
            lp_content_content.rightMargin = ScreenUtils.toPx(20);
            content_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            LinearLayout.LayoutParams lp_content_foot = (LinearLayout.LayoutParams) content_foot.getLayoutParams();
            lp_content_foot.rightMargin = ScreenUtils.toPx(20);
            content_foot.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));

            gv_pics.setHorizontalSpacing(ScreenUtils.toPx(20));
            gv_pics.setVerticalSpacing(ScreenUtils.toPx(20));

            // The delete, praise and reply areas get the same padding, icon size and text size, so
            // they stay visually matched.
            del_ll.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(30), ScreenUtils.toPx(30), ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_del_iv = (LinearLayout.LayoutParams) del_iv.getLayoutParams();
            lp_del_iv.height = ScreenUtils.toPx(50);
            lp_del_iv.width = ScreenUtils.toPx(50);
            del_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            zan_ll.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(30), ScreenUtils.toPx(30), ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_zan_iv = (LinearLayout.LayoutParams) zan_iv.getLayoutParams();
            lp_zan_iv.height = ScreenUtils.toPx(50);
            lp_zan_iv.width = ScreenUtils.toPx(50);
            zan_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            reply_ll.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(30), ScreenUtils.toPx(30), ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_reply_iv = (LinearLayout.LayoutParams) reply_iv.getLayoutParams();
            lp_reply_iv.height = ScreenUtils.toPx(50);
            lp_reply_iv.width = ScreenUtils.toPx(50);
            reply_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));

        }
    }
}
