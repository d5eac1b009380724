/*
 * Lists homework items in a RecyclerView, each row showing the item's trimmed description, an
 * answer box filled from its result content, a picture thumbnail and an add-picture area. Two
 * optional hooks connect rows to the host. An image-click listener is attached to the bottom area
 * at bind time, and a text watcher is attached to the answer box when a holder is created. Each
 * hook covers only rows created or bound after it is set.
 */
package com.dallevik.nongdan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.ZuoyeBean;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.List;

public class ZuoyeRVAdapter extends RecyclerView.Adapter<ZuoyeRVAdapter.MyViewHolder> {
    private Context mContext;
    private List<ZuoyeBean> data_zuoye;
    private LayoutInflater inflater_zuoye;
    private ZuoyeRVAdapter.OnIMGClickListener mOnimgClickListener;
    private ZuoyeRVAdapter.ZuoyeTextWather etinputClickListener;

    /**
     * The list must be non-null, because its toString is logged here and its size is read on every
     * count.
     */
    public ZuoyeRVAdapter(Context context, List<ZuoyeBean> dataan) {
        mContext = context;
        data_zuoye = dataan;
        inflater_zuoye = LayoutInflater.from(mContext);
        Log.e("作业适配器", "ZuoyeRVAdapter: " + data_zuoye.toString());
    }

    @Override
    public int getItemCount() {
        Log.e("作业适配器", "getItemCount: " + data_zuoye.size());
        return data_zuoye.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The description must be non-null, because trim is called on it.
        holder.zuoye_item_title.setText(data_zuoye.get(position).getDescription().trim());
        // Without a hook, no listener is attached, so a recycled row keeps whatever click handler
        // an earlier bind gave it.
        if (mOnimgClickListener != null) {
            holder.zuoye_item_botttom_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time rather than captured at
                    // bind, so a row that has moved reports its current place. NO_POSITION, for a
                    // detached row or one awaiting layout, is ignored.
                    int position = holder.getLayoutPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        mOnimgClickListener.onItemClick(holder.zuoye_item_botttom_ll, position);
                    }
                }
            });
        }
        // The thumbnail is loaded only when the image view carries a string tag under
        // imageloader_uri. Without one the view is made INVISIBLE, which keeps its space in the
        // row.
        String pic_tag = (String) holder.zuoye_item_defaultpic.getTag(R.id.imageloader_uri);
        if (pic_tag != null) {
            Glide.with(mContext).load(pic_tag).error(R.mipmap.default_img).into(holder.zuoye_item_defaultpic);
            holder.zuoye_item_defaultpic.setVisibility(View.VISIBLE);
        } else {
            holder.zuoye_item_defaultpic.setVisibility(View.INVISIBLE);
        }

        // setText notifies any TextWatcher already on the answer box, so every bind, including
        // rebinding a recycled row, fires the watcher with the bound item's text.
        holder.zuoye_item_et.setText(data_zuoye.get(position).getResultcontent());

    }

    @Override
    public ZuoyeRVAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater_zuoye.inflate(R.layout.zuoye_lv_item, parent, false);
        ZuoyeRVAdapter.MyViewHolder holder = new ZuoyeRVAdapter.MyViewHolder(view);
        // The text input listener, if set before the row is made, watches the row's answer box.
        if (etinputClickListener != null) {
            holder.zuoye_item_et.addTextChangedListener(etinputClickListener);
        }
        return holder;
    }

    /*
     *为Item设置监听事件的方法
     */
    public void setOnImgClickListener(ZuoyeRVAdapter.OnIMGClickListener mOnimgClickListener) {
        this.mOnimgClickListener = mOnimgClickListener;
    }

    public void setOnTextInPutClickListener(ZuoyeRVAdapter.ZuoyeTextWather zuoyeTextWather) {
        this.etinputClickListener = zuoyeTextWather;
    }

    /**
     * Item的添加照片监听事件
     */
    public interface OnIMGClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Item的输入当前状态的监听事件
     */
    public interface OnETInputListener {
        void onTextWatherClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView zuoye_item_title;
        EditText zuoye_item_et;
        ImageView zuoye_item_defaultpic;
        ImageView addImage;
        TextView zuoye_item_picname;
        LinearLayout zuoye_item_botttom_ll;

        public MyViewHolder(View view) {
            super(view);
            zuoye_item_title = (TextView) view.findViewById(R.id.zuoye_item_title);
            zuoye_item_et = (EditText) view.findViewById(R.id.zuoye_item_et);
            zuoye_item_botttom_ll = (LinearLayout) view.findViewById(R.id.zuoye_item_botttom_ll);
            zuoye_item_defaultpic = (ImageView) view.findViewById(R.id.zuoye_item_defaultpic);
            zuoye_item_picname = (TextView) view.findViewById(R.id.zuoye_item_picname);
            addImage = (ImageView) view.findViewById(R.id.zuoye_item_botttom_addpic);
            // 调整布局
            reSetViewSize();
        }

        /**
         * Sizes are in pixels. The casts need both images to sit inside LinearLayouts in
         * zuoye_lv_item.
         */
        private void reSetViewSize() {
            zuoye_item_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            zuoye_item_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            LinearLayout.LayoutParams lp_iv_pic = (LinearLayout.LayoutParams) zuoye_item_defaultpic.getLayoutParams();//获取父布局里面的子控件,并重新调整大小
            lp_iv_pic.height = ScreenUtils.toPx(75);
            lp_iv_pic.width = ScreenUtils.toPx(75);
            zuoye_item_picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            LinearLayout.LayoutParams lp_addimg = (LinearLayout.LayoutParams) addImage.getLayoutParams();//获取父布局里面的子控件,并重新调整大小
            lp_addimg.height = ScreenUtils.toPx(75);
            lp_addimg.width = ScreenUtils.toPx(75);
        }
    }

    /**
     * Leaves afterTextChanged to subclasses. As a non-static inner class it is created through an
     * adapter instance. One instance is added to every answer box created after it is set, so the
     * callback by itself does not tell which row changed.
     */
    public abstract class ZuoyeTextWather implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
}
