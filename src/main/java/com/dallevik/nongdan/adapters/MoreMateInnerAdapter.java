/*
 * Shows the classmates of one course as cells with a portrait, a user name and a RatingBar. The
 * star count comes from the star text in tiers, and the bar is hidden below the lowest tier. The
 * adapter is the click listener of every cell: onBindViewHolder stores the position in the item
 * view's tag, and onClick reads it back to forward the tap to the registered
 * OnRecyclerViewItemClickListener.
 */
package com.dallevik.nongdan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.StudentMess;
import com.dallevik.nongdan.views.CircleImageView;

import java.util.List;

/**
 * The type More mate inner adapter.
 */
public class MoreMateInnerAdapter extends RecyclerView.Adapter<MoreMateInnerAdapter.ViewHolder> implements
        View.OnClickListener {
    private Context mContext;
    private List<StudentMess> mList;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Instantiates a new More mate inner adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public MoreMateInnerAdapter(Context context, List<StudentMess> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.moremate_inner_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        /**给View来设置点击事件*/
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The portrait path is dir + file_path + "/" + icon_path, so "D", "F", "I" give "DF/I".
        // thumbnail(0.5f) first shows a half-size copy, and a failed load shows headportrait.
        Glide.with(mContext)
                .load(mList.get(position).getDir() + mList.get(position).getFile_path()
                        + "/" + mList.get(position).getIcon_path())
                .thumbnail(0.5f)
                .error(R.mipmap.headportrait)
                .into((holder).inner_portarit);
        (holder).inner_tv_name.setText(mList.get(position).getUser_name());
        // Visibility is reset first because a recycled cell may have been hidden by an earlier
        // bind.
        holder.inner_stars_1.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats both null and "" as empty, and empty text hides the bar.
        if (!TextUtils.isEmpty(mList.get(position).getStar())) {
            // Float.parseFloat throws NumberFormatException on non-numeric text; the rating set
            // here is then replaced by the tier branch below.
            holder.inner_stars_1.setRating(Float.parseFloat(mList.get(position).getStar()));
            if (mList.get(position).getStar() != null) {
                // Integer.parseInt accepts only whole-number text, so a value such as "4.5" passes
                // parseFloat above but throws here.
                int percent = Integer.parseInt(mList.get(position).getStar());
                // Tiers: 1000 and up gives 5 stars, 700 to 999 gives 4, 400 to 699 gives 3, 200 to
                // 399 gives 2, 100 to 199 gives 1. For example 650 fails the 1000 and 700 checks
                // and meets 400, so it shows 3. numStars always equals the rating, so every shown
                // star is full.
                if (percent >= 1000) {
                    holder.inner_stars_1.setVisibility(View.VISIBLE);
                    holder.inner_stars_1.setNumStars(5);
                    holder.inner_stars_1.setRating(5);

                } else if (percent >= 700) {
                    holder.inner_stars_1.setVisibility(View.VISIBLE);
                    holder.inner_stars_1.setNumStars(4);
                    holder.inner_stars_1.setRating(4);
                } else if (percent >= 400) {
                    holder.inner_stars_1.setVisibility(View.VISIBLE);
                    holder.inner_stars_1.setNumStars(3);
                    holder.inner_stars_1.setRating(3);
                } else if (percent >= 200) {
                    holder.inner_stars_1.setVisibility(View.VISIBLE);
                    holder.inner_stars_1.setNumStars(2);
                    holder.inner_stars_1.setRating(2);
                } else if (percent >= 100) {
                    holder.inner_stars_1.setVisibility(View.VISIBLE);
                    holder.inner_stars_1.setNumStars(1);
                    holder.inner_stars_1.setRating(1);
                } else {
                    // Values below 100, negatives included, hide the bar with INVISIBLE, which
                    // keeps its space so cells stay aligned.
                    holder.inner_stars_1.setVisibility(View.INVISIBLE);
                    holder.inner_stars_1.setNumStars(0);
                    holder.inner_stars_1.setRating(0);
                }
            } else {
                holder.inner_stars_1.setVisibility(View.INVISIBLE);
                holder.inner_stars_1.setNumStars(0);
                holder.inner_stars_1.setRating(0);
            }
        } else {
            holder.inner_stars_1.setVisibility(View.INVISIBLE);
            holder.inner_stars_1.setNumStars(0);
            holder.inner_stars_1.setRating(0);
        }
        /**将点击事件视图的位置设置为对应得position*/
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it directly.
        return mList.size();
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The interface On recycler view item click listener.
     */
    public static interface OnRecyclerViewItemClickListener {
        /**
         * On item click.
         *
         * @param view     the view
         * @param position the position
         */
        void onItemClick(View view, int position);
    }


    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Inner portarit.
         */
        CircleImageView inner_portarit;
        /**
         * The Inner tv name.
         */
        TextView inner_tv_name;
        /**
         * The Inner stars 1.
         */
        RatingBar inner_stars_1;

        /**
         * Instantiates a new View holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {
            // The three views are found once per holder; the RatingBar is looked up under
            // moremate_item_rt.
            super(itemView);
            inner_portarit = itemView.findViewById(R.id.moremate_inner_portarit);
            inner_tv_name = itemView.findViewById(R.id.moremate_inner_tv_name);
            inner_stars_1 = itemView.findViewById(R.id.moremate_item_rt);
        }
    }
}
