/*
 * Lists questions in a RecyclerView, each row showing the asker's circular avatar, praise state
 * and count, text, name and time, with the question's replies in a nested RecyclerView driven by
 * QaFgXrvAdapter_In. Row clicks are not handled here. They post a QaFg_Event on the default
 * EventBus carrying an action string and the row position, so they only have an effect when a
 * subscriber is registered. Each holder sizes its views once in its constructor through
 * resetViewSize, and onBindViewHolder only fills in data.
 */
package com.dallevik.nongdan.ui.pages.complex.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.event.QaFg_Event;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemFatherBean;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QaFgXrvAdapter extends RecyclerView.Adapter<QaFgXrvAdapter.QAOutHolder> {
    private Context mContext;
    private LayoutInflater from;
    private List<QaItemFatherBean> qaData;
    /**
     * Built once and shared by every avatar load rather than created per bind.
     */
    private final GlideCircleTransform glideCircleTransform;

    public QaFgXrvAdapter(Context mContext, List<QaItemFatherBean> qaData) {
        this.mContext = mContext;
        this.qaData = qaData;
        from = LayoutInflater.from(mContext);

        glideCircleTransform = new GlideCircleTransform(mContext);
    }

    @Override
    public QAOutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView without attaching
        // the row, since RecyclerView attaches it itself.
        View iView = from.inflate(R.layout.fg_qa_item_outl, parent, false);
        return new QAOutHolder(iView);
    }

    @Override
    public void onBindViewHolder(final QAOutHolder holder, final int position) {


        // The first row hides its top divider line.
        if (position == 0) {
            holder.qatabfragment_out_topline.setVisibility(View.INVISIBLE);
        } else {
            holder.qatabfragment_out_topline.setVisibility(View.VISIBLE);
        }

        // The avatar URL joins the bean's dir, file path, a slash and the icon path as given; for
        // example "a/" + "b" + "/" + "c.png" gives "a/b/c.png". If loading fails, the default
        // portrait is shown.
        Glide.with(mContext)
                .load(qaData.get(position).getDir() + qaData.get(position).getFile_path() + "/" + qaData.get(position).getIcon_path())
                .transform(glideCircleTransform)
                .error(R.mipmap.headportrait)
                .into(holder.qatabfragment_out_portrait);

        // Only the exact string "0" means not yet praised; any other value, null included, shows
        // the praised icon.
        if (TextUtils.equals("0", qaData.get(position).getPraise())) {
            holder.qatabfragment_zan.setBackgroundResource(R.mipmap.fox_no);
        } else {
            holder.qatabfragment_zan.setBackgroundResource(R.mipmap.fox_yes);
        }

        // The position is stored in the view tag and read back on click, so the event carries the
        // position of the latest bind rather than one captured by an earlier listener.
        holder.qatabfragment_zan_ll.setTag(position);
        holder.qatabfragment_zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPosition = (int) view.getTag();
                EventBus.getDefault().post(new QaFg_Event("zan", tempPosition));
            }
        });


        holder.qatabfragment_reply_ll.setTag(position);
        holder.qatabfragment_reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPosition = (int) view.getTag();
                // The "more" event also carries the reply layout view itself.
                EventBus.getDefault().post(new QaFg_Event("more", tempPosition, holder.qatabfragment_reply_ll));
            }
        });


        holder.out_top_left_ll.setTag(position);
        holder.out_top_left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mItemPosition = (int) view.getTag();
                EventBus.getDefault().post(new QaFg_Event("item", mItemPosition));
            }
        });

        holder.out_top_left_ll.setTag(position);
        holder.out_top_left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mItemPosition = (int) view.getTag();
                EventBus.getDefault().post(new QaFg_Event("item", mItemPosition));
            }
        });

        // The stored user ID is an int under "userid", defaulting to 0, and is turned into a
        // string to match getCreate_id(), so user 42 matches "42". The creator sees the
        // more-actions icon and anyone else sees the reply icon.
        if (TextUtils.equals("" + SharedPreferencesUtils.getInt(mContext, "userid", 0), qaData.get(position).getCreate_id())) {
            holder.qatabfragment_reply.setBackgroundResource(R.mipmap.popu_more); //其他
        } else {
            holder.qatabfragment_reply.setBackgroundResource(R.mipmap.popu_re); //回复
        }

        holder.qatabfragment_zan_num.setText(qaData.get(position).getPraise_count());//赞数量
        holder.qatabfragment_out_title.setText(qaData.get(position).getDescription());//问题具体内容
        holder.qatabfragment_name.setText(qaData.get(position).getUser_name());//用户名
        holder.qatabfragment_time.setText(qaData.get(position).getCreate_time());//创建时间


        // A new layout manager and inner adapter are built on every bind. The outer position is
        // handed to the inner adapter along with the replies from getSon().
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.in_rv.setLayoutManager(layoutManager);

        QaFgXrvAdapter_In qaFragmentXRVAdapter_in = new QaFgXrvAdapter_In(mContext, qaData.get(position).getSon(), position);
        holder.in_rv.setAdapter(qaFragmentXRVAdapter_in);
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return qaData == null ? 0 : qaData.size();
    }


    /**
     * Holds a row's views, looked up once per inflation.
     */
    public class QAOutHolder extends RecyclerView.ViewHolder {
        View qatabfragment_out_topline;
        ImageView qatabfragment_out_portrait;
        ImageView qatabfragment_zan;
        LinearLayout qatabfragment_zan_ll;
        TextView qatabfragment_zan_num;
        ImageView qatabfragment_reply;
        LinearLayout qatabfragment_reply_ll;
        TextView qatabfragment_out_title;
        TextView qatabfragment_name;
        TextView qatabfragment_time;
        RecyclerView in_rv;
        LinearLayout out_top_left_ll;

        public QAOutHolder(View itemView) {
            super(itemView);

            qatabfragment_out_topline = itemView.findViewById(R.id.qatabfragment_out_topline);
            qatabfragment_out_portrait = (ImageView) itemView.findViewById(R.id.qatabfragment_out_portrait);
            qatabfragment_zan = (ImageView) itemView.findViewById(R.id.qatabfragment_zan);
            qatabfragment_zan_ll = (LinearLayout) itemView.findViewById(R.id.qatabfragment_zan_ll);
            qatabfragment_zan_num = (TextView) itemView.findViewById(R.id.qatabfragment_zan_num);
            qatabfragment_reply = (ImageView) itemView.findViewById(R.id.qatabfragment_reply);
            qatabfragment_reply_ll = (LinearLayout) itemView.findViewById(R.id.qatabfragment_reply_ll);
            qatabfragment_out_title = (TextView) itemView.findViewById(R.id.qatabfragment_out_title);
            qatabfragment_name = (TextView) itemView.findViewById(R.id.qatabfragment_name);
            qatabfragment_time = (TextView) itemView.findViewById(R.id.qatabfragment_time);
            in_rv = (RecyclerView) itemView.findViewById(R.id.qa_in_rv);
            out_top_left_ll = (LinearLayout) itemView.findViewById(R.id.qaout_top_left_ll);
            resetViewSize();
        }

        /**
         * Runs only from the constructor, so each inflated row is sized once and keeps those sizes
         * through rebinding. The layout params are changed in place before the row's first layout,
         * which picks them up. The casts require the portrait to sit in a RelativeLayout and the
         * praise icon and reply views to sit in LinearLayouts, or a ClassCastException is thrown.
         */
        private void resetViewSize() {
            // Sizes in pixels, matching the toPx values.
            qatabfragment_out_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(41));
            qatabfragment_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));
            qatabfragment_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));

            RelativeLayout.LayoutParams lp_portrait = (RelativeLayout.LayoutParams) qatabfragment_out_portrait.getLayoutParams();
            lp_portrait.height = ScreenUtils.toPx(90);
            lp_portrait.width = ScreenUtils.toPx(90);
            lp_portrait.topMargin = ScreenUtils.toPx(10);
            lp_portrait.rightMargin = ScreenUtils.toPx(20);
            lp_portrait.leftMargin = ScreenUtils.toPx(15);
            lp_portrait.bottomMargin = ScreenUtils.toPx(40);

            LinearLayout.LayoutParams lp_qafrag_zan = (LinearLayout.LayoutParams) qatabfragment_zan.getLayoutParams();
            lp_qafrag_zan.height = ScreenUtils.toPx(40);
            lp_qafrag_zan.width = ScreenUtils.toPx(40);

            LinearLayout.LayoutParams lp_replyll = (LinearLayout.LayoutParams) qatabfragment_reply_ll.getLayoutParams();
            // Only the reply area's height is set; its width stays as the layout defines it.
            lp_replyll.height = ScreenUtils.toPx(120);

            LinearLayout.LayoutParams lp_qafrag_reply = (LinearLayout.LayoutParams) qatabfragment_reply.getLayoutParams();
            lp_qafrag_reply.height = ScreenUtils.toPx(40);
            lp_qafrag_reply.width = ScreenUtils.toPx(40);
            qatabfragment_reply_ll.setPadding(ScreenUtils.toPx(20), 0, ScreenUtils.toPx(22), 0);

            qatabfragment_zan_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        }
    }

}
