/*
 * Feeds an image carousel. Each HomeViewPagerBean in the list becomes one ImageView, and Glide
 * loads that view's picture from the bean's dir value. Tapping a page opens MainWebActivity with
 * the bean's link. getView tags each view with its position, and the adapter is the one click
 * listener for all pages, so onClick maps a tapped view back to its list entry through that tag.
 */
package com.dallevik.nongdan.ui.pages.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.MainWebActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.home.beans.HomeViewPagerBean;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class RollViewpager_Adapter extends StaticPagerAdapter implements View.OnClickListener{

    private Context mContext;
    /**
     * Stored as given, not copied. getCount and getView both read it, so a null list throws, and a
     * position must stay below its size.
     */
    private List<HomeViewPagerBean> lunbo;
    public RollViewpager_Adapter(Context mContext, List<HomeViewPagerBean> lunbo){
        this.mContext = mContext;
        this.lunbo = lunbo;
    }
    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setImageResource(R.mipmap.headportrait);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // The value from ScreenUtils.getSHeight() sets the width, and that value times 535 over
        // 1242 sets the height. The multiply runs before the integer divide, so 1242 gives a 1242
        // by 535 view.
        view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getSHeight(),ScreenUtils.getSHeight()*535/1242));
        // An empty or null dir keeps the placeholder set above, and a failed load shows
        // ic_launcher_nd.
        if(!TextUtils.isEmpty(lunbo.get(position).getDir())) {
            Glide.with(mContext)
                    .load(lunbo.get(position).getDir())
                    .thumbnail(0.1f)  //显示原图10%大小  可有可无
                    .error(R.mipmap.ic_launcher_nd)
                    .into(view);
        }
        // onClick reads this tag back and casts it to Integer, so it must stay a boxed int.
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public int getCount() {
        return lunbo.size();
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        Intent intent=new Intent(mContext, MainWebActivity.class);
        Bundle bundle=new Bundle();
        // The receiving activity has to read the link under this same key.
        bundle.putString("mainvp_url",lunbo.get(pos).getLink());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

}
