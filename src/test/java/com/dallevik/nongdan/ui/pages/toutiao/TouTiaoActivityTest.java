/*
 * Tests of the headline news list and article screens. The first test opens the news list from
 * home row 0 and checks the three seeded items. It also checks that the third row shows its body
 * text followed by its date, and that the row opens an article whose title and body match.
 * answered reports whether the OkGo client has any request in flight; this file and the pack tests
 * use it. The second test checks that a failed load-more is retried for the same page. The third
 * checks that an article screen destroyed before its answer stays empty.
 */
package com.dallevik.nongdan.ui.pages.toutiao;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.toutiaodetail.TouTiaoDetailActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.SeedChanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoActivityTest {

    @Test
    public void headlineOpensNewsListAndAnArticle() {
        Activity home = AppRunner.logIn("student1", "123456");
        RecyclerView homeRv = home.findViewById(R.id.home_rv);
        assertTrue(AppRunner.waitFor(() -> homeRv.getAdapter() != null && homeRv.getAdapter().getItemCount() > 0));
        // Home row 0 is the headline entry, which opens TouTiaoActivity.
        AppRunner.tapRow(homeRv, 0);
        Activity list = AppRunner.next();
        RecyclerView rv = list.findViewById(R.id.toutiaolist_rv);
        assertTrue(AppRunner.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3));
        AppRunner.run(300);
        assertTrue(AppRunner.texts(list).containsAll(java.util.Arrays.asList("新课程上线：苹果树修剪", "春耕技术要点")));

        android.view.View row = rv.findViewHolderForAdapterPosition(2).itemView;
        String date = ((TextView) row.findViewById(R.id.toutiaolist_item_time_tv)).getText().toString();
        // Only the date's prefix is checked, so the exact day digit is not fixed by the test.
        assertTrue(date.startsWith("2024-04-0"));
        // The content view shows the news text with the row's own date appended, so the expected
        // string is built from the date read above.
        assertEquals("春耕时节，做好整地、施肥和播种准备。" + date, ((TextView) row.findViewById(R.id.toutiaolist_item_content_tv)).getText().toString());

        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.toutiaolist_item_content_ll).performClick();
        Activity detail = AppRunner.next();
        TextView body = detail.findViewById(R.id.toutiaodetail_content_tv);
        assertTrue(AppRunner.waitFor(() -> body.getText().length() > 0));
        assertEquals("春耕技术要点", ((TextView) detail.findViewById(R.id.toutiaodetail_content_title_tv)).getText().toString());
        // String.trim removes only characters up to U+0020, so the two leading full-width spaces
        // of the body survive and are part of the expected text.
        assertEquals("　　春耕时节，做好整地、施肥和播种准备。", body.getText().toString().trim());
    }

    /** Whether every OkGo request has been answered (its callback is then posted to the main thread). */
    public static boolean answered() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Both counts come from OkHttp's dispatcher; a sum of zero means every call has finished
        // and its callback is posted.
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    @Test
    public void aFailedLoadMoreAsksTheSamePageAgain() {
        AppRunner.startServer();
        Runnable older = SeedChanges.addNews("1700000000", 8); // 11 news: pages of 10, 1
        try {
            Activity list = Robolectric.buildActivity(TouTiaoActivity.class).setup().get();
            RecyclerView rv = list.findViewById(R.id.toutiaolist_rv);
            // The first page holds 10 of the 11 news items.
            assertTrue(AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 10));
            // The bad item is added after page one has loaded, so only the load-more request meets
            // the 500 answer.
            Runnable broken = SeedChanges.addNews("", 1); // the server cannot sort the news: it answers 500
            rv.scrollToPosition(9);
            AppRunner.run(300);
            // Dragging up at the end of the list asks for page 2, which fails.
            AppRunner.drag(list.findViewById(R.id.toutiaolist_refreshlayout), -rv.getHeight() / 2);
            // Waits for the failed call to finish, and the following run lets its callback reach
            // the list.
            assertTrue(AppRunner.waitFor(TouTiaoActivityTest::answered));
            AppRunner.run(300);
            // Removing the bad item lets the server answer normally again.
            broken.run();
            AppRunner.drag(list.findViewById(R.id.toutiaolist_refreshlayout), -rv.getHeight() / 2);
            // Reaching 11 shows that the retry asked page 2 again; asking for page 3 would have
            // added nothing.
            assertTrue(AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 11));
        } finally {
            older.run();
        }
    }

    @Test
    public void anArticleClosedBeforeItArrivesIsNotShown() {
        AppRunner.startServer();
        android.content.Intent article = new android.content.Intent().putExtra("toutiaoid", "1");
        TextView shown = Robolectric.buildActivity(TouTiaoDetailActivity.class, article).setup().get().findViewById(R.id.toutiaodetail_content_tv);
        // A first screen loads article 1 normally, proving that it has a body.
        assertTrue(AppRunner.waitFor(() -> shown.getText().length() > 0));
        TextView[] closed = {null};
        // The server holds the answer while the second screen is created and destroyed, so the
        // answer arrives only afterwards.
        SeedChanges.whileServerWaits(() -> {
            ActivityController<TouTiaoDetailActivity> c = Robolectric.buildActivity(TouTiaoDetailActivity.class, article).create().start().resume();
            closed[0] = c.get().findViewById(R.id.toutiaodetail_content_tv);
            c.pause().stop().destroy();
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss(); // Android drops a destroyed screen's windows, Robolectric not
        assertTrue(AppRunner.waitFor(TouTiaoActivityTest::answered));
        AppRunner.run(100);
        // The destroyed screen's body view must stay empty after the late answer is delivered.
        assertEquals("", closed[0].getText().toString());
    }
}
