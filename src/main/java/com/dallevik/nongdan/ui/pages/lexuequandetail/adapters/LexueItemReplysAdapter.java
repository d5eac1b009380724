/*
 * Binds a list of reply beans to RecyclerView rows. Each row is a single TextView holding the
 * replier's true name, a full-width colon and the reply content, with a fixed label standing in
 * when the name is missing.
 */
package com.dallevik.nongdan.ui.pages.lexuequandetail.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.lexuequandetail.beans.LexueReplyItemBean;

import java.util.List;

public class LexueItemReplysAdapter extends RecyclerView.Adapter<LexueItemReplysAdapter.InnerHolder> {
    private Context mContext;
    private List<LexueReplyItemBean> data;
    private final LayoutInflater from;

    public LexueItemReplysAdapter(Context mContext, List<LexueReplyItemBean> data) {
        this.mContext = mContext;
        this.data = data;
        from = LayoutInflater.from(mContext);
        // data must not be null here: its toString() is logged in the constructor, so a null list
        // throws NullPointerException before getItemCount's null check can apply.
        Log.e("风中",data.toString());
    }

    @Override
    public LexueItemReplysAdapter.InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row layout's own layout params. The
        // RecyclerView attaches the row itself later.
        View iView = from.inflate(R.layout.lexuequan_item_reply_item, parent, false);
        InnerHolder innerHolder = new InnerHolder(iView);
        return innerHolder;
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        // TextUtils.isEmpty is true for both null and "", and either case uses the fixed label
        // 不具名. For example, a name of "" with content "ok" shows "不具名 ： ok", while name "Li" shows
        // "Li ： ok".
        if(TextUtils.isEmpty(data.get(position).getTrue_name())){
            holder.contentText.setText("不具名" + " ： " + data.get(position).getContent());
        }else {
            holder.contentText.setText(data.get(position).getTrue_name() + " ： " + data.get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind calls are made for it.
        return data == null ? 0 : data.size();
    }
    public class InnerHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder in the constructor, so binding only sets text.
         */
        TextView contentText;
        public InnerHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.cr_item_tv);
        }
    }
}
