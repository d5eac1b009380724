/*
 * Renders a list of question rows as cards and turns taps on them into EventBus messages. For each
 * row, onBindViewHolder loads the avatar as a circle with Glide and picks the praise and reply
 * icons. It fills in the text fields and attaches a nested vertical RecyclerView for the row's
 * getSon() entries. Taps never change the data here: each posts a MyQ_Event with an action string
 * ("zan", "more" or "item") and the row position to the default EventBus, where a subscriber does
 * the work. Each holder looks up its views and resizes them once, when it is created.
 */
package com.dallevik.nongdan.ui.pages.myquestion.adpters;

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
import com.dallevik.nongdan.event.MyQ_Event;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.complex.adapters.QaFgXrvAdapter_In;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemFatherBean;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyQXrvAdapter extends RecyclerView.Adapter<MyQXrvAdapter.QAOutHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes are seen
     * on the next bind; a null list is allowed and counts as zero rows.
     */
    private List<QaItemFatherBean> qaData;
    private LayoutInflater from;
    /**
     * One circle transform is built per adapter and reused for every avatar load instead of being
     * created on each bind.
     */
    private final GlideCircleTransform glideCircleTransform;

    public MyQXrvAdapter(Context context, List<QaItemFatherBean> datas) {
        mContext = context;
        qaData = datas;
        from = LayoutInflater.from(context);
        glideCircleTransform = new GlideCircleTransform(context);
    }

    @Override
    public QAOutHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Passing parent with attachToRoot false gives the row correct layout params while leaving
        // the RecyclerView to attach the view itself.
        View rowView = from.inflate(R.layout.fg_qa_item_outl, parent, false);
        return new QAOutHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final QAOutHolder holder, int position) {

        // Only the first row hides its top divider; INVISIBLE rather than GONE keeps the divider's
        // space, so row 0 has the same layout as every other row.
        if (position == 0) {
            holder.qatabfragment_out_topline.setVisibility(View.INVISIBLE);
        } else {
            holder.qatabfragment_out_topline.setVisibility(View.VISIBLE);
        }
        // The avatar URL joins dir, file_path, "/" and icon_path, e.g. "d/" + "f" + "/" + "i.png"
        // gives "d/f/i.png"; if the load fails, the headportrait image is shown instead.
        Glide.with(mContext).load(qaData.get(position).getDir() + qaData.get(position).getFile_path() + "/" + qaData.get(position).getIcon_path())
                .transform(glideCircleTransform).error(R.mipmap.headportrait).into(holder.qatabfragment_out_portrait);
        // Only the exact string "0" shows the empty icon; TextUtils.equals is null-safe, so a null
        // praise value shows fox_yes like any other non-"0" value.
        if (TextUtils.equals("0", qaData.get(position).getPraise())) {
            holder.qatabfragment_zan.setBackgroundResource(R.mipmap.fox_no);
        } else {
            holder.qatabfragment_zan.setBackgroundResource(R.mipmap.fox_yes);
        }
        // The position is stored as a tag and read back inside the click handler, so a recycled
        // holder reports the row it is currently bound to.
        holder.qatabfragment_zan_ll.setTag(position);
        holder.qatabfragment_zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPosition = (int) view.getTag();
                EventBus.getDefault().post(new MyQ_Event("zan", tempPosition));
            }
        });
        holder.qatabfragment_reply_ll.setTag(position);
        holder.qatabfragment_reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPosition = (int) view.getTag();
                // Besides the position, the "more" event carries the reply container itself, so
                // the subscriber receives the tapped view.
                EventBus.getDefault().post(new MyQ_Event("more", tempPosition, holder.qatabfragment_reply_ll));
            }
        });
        // Tapping the top-left area posts an "item" event with this row's position.
        holder.out_top_left_ll.setTag(position);
        holder.out_top_left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mItemPosition = (int) view.getTag();
                EventBus.getDefault().post(new MyQ_Event("item", mItemPosition));
            }
        });
        holder.out_top_left_ll.setTag(position);
        holder.out_top_left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mItemPosition = (int) view.getTag();
                EventBus.getDefault().post(new MyQ_Event("item", mItemPosition));
            }
        });
        // The saved user id (0 when none is stored) is turned into a string and compared with the
        // row's creator id. For example, id 15 matches a create_id of "15" and shows the popu_more
        // icon; any other row gets popu_re.
        if (TextUtils.equals("" + SharedPreferencesUtils.getInt(mContext, "userid", 0), qaData.get(position).getCreate_id())) {
            holder.qatabfragment_reply.setBackgroundResource(R.mipmap.popu_more);
        } else {
            holder.qatabfragment_reply.setBackgroundResource(R.mipmap.popu_re);
        }
        holder.qatabfragment_zan_num.setText(qaData.get(position).getPraise_count());
        holder.qatabfragment_out_title.setText(qaData.get(position).getDescription());
        holder.qatabfragment_name.setText(qaData.get(position).getUser_name());
        holder.qatabfragment_time.setText(qaData.get(position).getCreate_time());
        // Each bind gives the nested list a new LayoutManager and a new inner adapter built from
        // this row's children. The inner adapter also receives the outer position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.in_rv.setLayoutManager(layoutManager);
        QaFgXrvAdapter_In qaFragmentXRVAdapter_in = new QaFgXrvAdapter_In(mContext, qaData.get(position).getSon(), position);
        holder.in_rv.setAdapter(qaFragmentXRVAdapter_in);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return qaData == null ? 0 : qaData.size();
    }

    /**
     * All child views are looked up once per holder here, so binding only sets values and never
     * searches the view tree.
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
            // Sizing happens once at creation rather than on each bind, because the sizes do not
            // depend on row data.
            resetViewSize();
        }

        //按屏幕尺寸调整控件大小
        private void resetViewSize() {
            // Sizes are design units converted by ScreenUtils.toPx. Text sizes use
            // COMPLEX_UNIT_PX, so the converted pixel value is applied as-is and not scaled again
            // by density.
            qatabfragment_out_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(41));
            qatabfragment_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));
            qatabfragment_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));

            // The casts require the portrait's parent to be a RelativeLayout and the praise and
            // reply views' parents to be LinearLayouts in fg_qa_item_outl; otherwise a
            // ClassCastException is thrown. The params are edited in place before the new view is
            // first measured.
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
            lp_replyll.height = ScreenUtils.toPx(120);
            LinearLayout.LayoutParams lp_qafrag_reply = (LinearLayout.LayoutParams) qatabfragment_reply.getLayoutParams();
            lp_qafrag_reply.height = ScreenUtils.toPx(40);
            lp_qafrag_reply.width = ScreenUtils.toPx(40);
            // Left padding is 20 units and right padding 22 units, with no vertical padding.
            qatabfragment_reply_ll.setPadding(ScreenUtils.toPx(20), 0, ScreenUtils.toPx(22), 0);
            qatabfragment_zan_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        }
    }
}
