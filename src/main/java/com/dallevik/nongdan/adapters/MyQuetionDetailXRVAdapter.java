/*
 * Shows a flat list of reply entries in a RecyclerView, each row giving the reply author's name
 * followed by a colon and then the reply text. Each holder looks up its views and adjusts their
 * layout when it is built. Binding then only rewrites the two text fields from the bean at the
 * row's position.
 */
package com.dallevik.nongdan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemSonBean;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.List;

public class MyQuetionDetailXRVAdapter extends RecyclerView.Adapter<MyQuetionDetailXRVAdapter.QAInHolder> {

    private Context mContext;
    private List<QaItemSonBean> mList;
    private LayoutInflater from;
    private final GlideCircleTransform glideCircleTransform;

    /**
     * The list is kept by reference, so the caller's later changes to it appear once the adapter
     * is notified. The inflater is built once from the context and reused for every row.
     */
    public MyQuetionDetailXRVAdapter(Context mContext, List<QaItemSonBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        from = LayoutInflater.from(mContext);
        glideCircleTransform = new GlideCircleTransform(mContext);
    }


    @Override
    public QAInHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View iView = from.inflate(R.layout.myq_detail_item, parent, false);
        QAInHolder outHolder = new QAInHolder(iView);

        return outHolder;
    }

    @Override
    public void onBindViewHolder( QAInHolder holder,  int position) {
        // A name of exactly two characters gets the spacing character inserted at index 1 before
        // the colon, so "AB" becomes "A", then the spacer, then "B:". Names of any other length
        // only get the colon appended. The name must not be null, since length() is called on it.
        String nowName = mList.get(position).getUser_name();
        if (nowName.length() == 2) {
            StringBuffer sb = new StringBuffer(nowName);
            sb.insert(1, "　");
            String outname = sb.toString();
            holder.replyname.setText(outname + ":");
        } else {
            holder.replyname.setText(nowName + ":");
        }
        holder.replycontent.setText(mList.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return mList == null ? 0 : mList.size();
    }
    public class QAInHolder extends RecyclerView.ViewHolder {
        TextView replyname;
        TextView replycontent;
        LinearLayout main_ll;
        RelativeLayout content_rl;

        /**
         * Views are found once here and cached in fields, so each bind avoids repeated
         * findViewById calls.
         */
        public QAInHolder( View itemView) {
            super(itemView);
            replyname = (TextView) itemView.findViewById(R.id.myq_detail_replyname);
            replycontent = (TextView) itemView.findViewById(R.id.myq_detail_replycontent);
            main_ll = (LinearLayout) itemView.findViewById(R.id.myq_detail_main_ll);
            content_rl = (RelativeLayout) itemView.findViewById(R.id.myq_detailcontent_rl);

            resetViewSize();
        }

        /**
         * Sizes are set once per holder, not on each bind. COMPLEX_UNIT_PX in setTextSize is pixels,
         * so toPx values are used as is. The casts need content_rl and main_ll to sit inside
         * LinearLayouts in myq_detail_item.
         */
        private void resetViewSize() {
            LinearLayout.LayoutParams lp_ininrl = (LinearLayout.LayoutParams) content_rl.getLayoutParams();
            lp_ininrl.rightMargin = ScreenUtils.toPx(30);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) main_ll.getLayoutParams();
            main_ll.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(15), ScreenUtils.toPx(30), ScreenUtils.toPx(15));
            replyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
            replycontent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
        }
    }
}
