/*
 * Opens one post's detail screen from a feed prepared through the study-circle helpers. The first
 * test taps a row's top area and checks that the detail shows the author, the post text and the
 * same time string the feed row showed. The second test enters through the reply area and checks
 * that an empty reply is refused. It then checks that an offline reply shows a network toast and
 * keeps the typed text. Finally, an online reply appears in the list and the feed row's reply
 * count reads 1.
 */
package com.dallevik.nongdan.ui.pages.lexuequandetail;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.lexuequan.LeXueQuanActivity2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LexueItemDetailActivityTest {

    @Test
    public void openPostShowsItWithTheFeedsTimeFormat() throws Exception {
        // Added by user id 4 just before opening, so the post is the newest and sits at row 0.
        LeXueQuanActivity2Test.addPost(4, "请教一下整枝的时间");
        Activity feed = LeXueQuanActivity2Test.openFeed("student1");
        View row = LeXueQuanActivity2Test.row(feed, 0);
        // The feed's time string is kept to check that the detail formats the time the same way.
        String time = ((TextView) row.findViewById(R.id.social_o_time)).getText().toString();
        row.findViewById(R.id.social_top_ll).performClick();
        Activity detail = AppRunner.next();
        assertTrue(AppRunner.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()))); // the empty reply list
        List<String> texts = AppRunner.texts(detail);
        // Each check prints the whole text list, so a failure shows what the screen held.
        assertTrue(texts.toString(), texts.contains("student3"));
        assertTrue(texts.toString(), texts.contains(time));
        assertTrue(texts.toString(), texts.contains("请教一下整枝的时间"));
    }

    @Test
    public void replyShowsInTheListAndTheFeedCount() throws Exception {
        LeXueQuanActivity2Test.addPost(4, "大家的番茄怎么样");
        Activity feed = LeXueQuanActivity2Test.openFeed("student1");
        View row = LeXueQuanActivity2Test.row(feed, 0);
        row.findViewById(R.id.social_o_reply_ll).performClick();
        Activity detail = AppRunner.next();
        // Lets the detail screen finish its first load before the reply box is used.
        AppRunner.run(300);

        detail.findViewById(R.id.quandetail_reply_bt).performClick();
        // The empty check runs first, before any network check.
        assertEquals("不能回复空数据", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The prior network info is kept and nulled, so the screen sees no active connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) detail.findViewById(R.id.quandetail_reply_et)).setText("长得很好");
        detail.findViewById(R.id.quandetail_reply_bt).performClick();
        assertEquals("请检查当前网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals("长得很好", ((TextView) detail.findViewById(R.id.quandetail_reply_et)).getText().toString()); // kept for a later try
        // Network restored; the text is set again so the next tap sends it online.
        shadowOf(cm).setActiveNetworkInfo(online);

        ((TextView) detail.findViewById(R.id.quandetail_reply_et)).setText("长得很好");
        detail.findViewById(R.id.quandetail_reply_bt).performClick();
        // A reply is listed as the author's display name, a full-width colon, then the text.
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("张三 ： 长得很好"));
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("张三 ： 长得很好"));
        // The feed row is read again, and its reply count must already be 1 without a reload.
        assertEquals("1", ((TextView) LeXueQuanActivity2Test.row(feed, 0).findViewById(R.id.social_o_reply_num)).getText().toString());
    }
}
