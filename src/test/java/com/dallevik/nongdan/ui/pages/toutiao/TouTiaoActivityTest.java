package com.dallevik.nongdan.ui.pages.toutiao;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoActivityTest {

    @Test
    public void headlineOpensNewsListAndAnArticle() {
        Activity home = AppRunner.logIn("student1", "123456");
        RecyclerView homeRv = home.findViewById(R.id.home_rv);
        assertTrue(AppRunner.waitFor(() -> homeRv.getAdapter() != null && homeRv.getAdapter().getItemCount() > 0));
        AppRunner.tapRow(homeRv, 0);
        Activity list = AppRunner.next();
        RecyclerView rv = list.findViewById(R.id.toutiaolist_rv);
        assertTrue(AppRunner.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3));
        AppRunner.run(300);
        assertTrue(AppRunner.texts(list).containsAll(java.util.Arrays.asList("新课程上线：苹果树修剪", "春耕技术要点")));

        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.toutiaolist_item_content_ll).performClick();
        Activity detail = AppRunner.next();
        TextView body = detail.findViewById(R.id.toutiaodetail_content_tv);
        assertTrue(AppRunner.waitFor(() -> body.getText().length() > 0));
        assertEquals("春耕技术要点", ((TextView) detail.findViewById(R.id.toutiaodetail_content_title_tv)).getText().toString());
        assertEquals("　　春耕时节，做好整地、施肥和播种准备。", body.getText().toString().trim());
    }
}
