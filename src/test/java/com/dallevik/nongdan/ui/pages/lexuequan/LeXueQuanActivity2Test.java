/*
 * Exercises the study-circle feed and holds helpers that the other feed tests reuse. Posts are
 * added straight through the server before the feed is opened, so the newest one is expected at
 * row 0. Touch is simulated by dispatching real MotionEvents to the refresh layout, and the
 * listener call that the spinner animation would make is made by hand. The tests cover row content
 * and the expand toggle, paging older posts until the no-more toast, returning to the first page,
 * toggling a praise, and deleting one's own post. The static lastFeed carries the previous screen
 * across tests so it can be unregistered from EventBus.
 */
package com.dallevik.nongdan.ui.pages.lexuequan;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeXueQuanActivity2Test {

    /**
     * Static so it survives from one test method to the next; only openFeed reads and writes it.
     */
    private static Activity lastFeed;

    /** Logs in, opens 乐学圈 from the side menu and waits for the first page. The feed of an earlier test stops
     *  listening to the row events (EventBus outlives the test; Robolectric never destroys that feed). */
    public static Activity openFeed(String user) {
        // Unregisters only when the old feed is still registered, so a feed that already
        // unregistered is skipped.
        if (lastFeed != null && EventBus.getDefault().isRegistered(lastFeed)) EventBus.getDefault().unregister(lastFeed);
        Activity home = AppRunner.logIn(user, "123456");
        home.getWindow().getDecorView().findViewById(R.id.left_ll_user_lexuequan).performClick();
        Activity feed = AppRunner.next();
        RecyclerView rv = feed.findViewById(R.id.fc_recyclerview);
        // The wait ends once the first page has at least one row; its result is not asserted here,
        // so a timeout surfaces in the caller's next check.
        AppRunner.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        lastFeed = feed;
        AppRunner.run(600); // requests within 500 ms of the last answer are ignored
        return feed;
    }

    /** The laid-out row of the feed at the position. */
    public static View row(Activity feed, int position) {
        RecyclerView rv = feed.findViewById(R.id.fc_recyclerview);
        // Scrolling and running the looper lays the row out. A position still not laid out yields
        // a null holder and the return line throws.
        rv.scrollToPosition(position);
        AppRunner.run(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags over the layout as a finger would; the layout then calls its listener when its spinner has moved
     *  into place, an animation Robolectric does not draw, so that call is made here. */
    static void pull(Activity feed, SwipyRefreshLayoutDirection direction) {
        SwipyRefreshLayout srl = feed.findViewById(R.id.lxq_srl);
        RecyclerView rv = feed.findViewById(R.id.fc_recyclerview);
        // The list is moved to the edge being pulled so the layout accepts the drag: position 0
        // for TOP, the last item for BOTTOM. With 10 rows, that is position 9.
        rv.scrollToPosition(direction == SwipyRefreshLayoutDirection.TOP ? 0 : rv.getAdapter().getItemCount() - 1);
        AppRunner.run(100);
        // A positive dy drags down for a top pull and a negative dy drags up for a bottom pull.
        // Twenty moves 10 ms apart cover it in equal steps, so step 5 of a top pull is at y + 200,
        // and UP comes at 220 ms at the full distance.
        int dy = direction == SwipyRefreshLayoutDirection.TOP ? 800 : -800;
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f, y = srl.getHeight() / 2f;
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++)
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The drag alone must have put the layout into refreshing before the listener is called.
        assertTrue(srl.isRefreshing());
        ((SwipyRefreshLayout.OnRefreshListener) feed).onRefresh(direction);
        AppRunner.waitFor(() -> !srl.isRefreshing());
        // The same 600 ms pause as in openFeed, so the next pull is not dropped.
        AppRunner.run(600);
    }

    /** Posts to the circle through the server, as another phone would. */
    public static void addPost(int userId, String content) throws Exception {
        // Sends a form-encoded body. The content is URL-encoded as UTF-8 so Chinese text and
        // newlines reach the server intact.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.startServer() + "api/index/happystudyadd").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("user_id=" + userId + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
        }
        // Only the status code is checked; the response body is not read.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void feedShowsPostsAndPullsOlderAndNewer() throws Exception {
        StringBuilder longText = new StringBuilder();
        // Twelve lines, each ending in a newline, are more than the 5 lines a collapsed row shows.
        for (int i = 1; i <= 12; i++) longText.append("第").append(i).append("行\n");
        // Ten posts from user id 4: nine short ones, then the long text at i = 9. Being posted
        // last, the long one is the newest and lands at row 0.
        for (int i = 0; i < 10; i++) addPost(4, i < 9 ? "动态" + i : longText.toString());
        Activity feed = openFeed("student1");
        RecyclerView rv = feed.findViewById(R.id.fc_recyclerview);
        // The first page is expected to hold exactly 10 rows, so after the ten new posts it shows
        // only them.
        assertEquals(10, rv.getAdapter().getItemCount());

        View top = row(feed, 0);
        assertEquals("student3", text(top, R.id.social_o_name));
        // The time is formatted as yyyy-MM-dd HH:mm.
        assertTrue(text(top, R.id.social_o_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        TextView content = top.findViewById(R.id.id_source_textview);
        TextView toggle = top.findViewById(R.id.id_expand_textview);
        // The long post starts collapsed to 5 lines. The toggle then lifts the limit to
        // Integer.MAX_VALUE and swaps its label.
        assertEquals(5, content.getMaxLines());
        assertEquals("全文", toggle.getText().toString());
        toggle.performClick();
        assertEquals("收起", toggle.getText().toString());
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());

        // pull up until nothing older is left: the seed post with its picture is among the older ones
        ShadowToast.reset();
        while (ShadowToast.getTextOfLatestToast() == null) pull(feed, SwipyRefreshLayoutDirection.BOTTOM);
        // The loop stops at the first toast of any kind, so the first toast must be the
        // no-more-data message.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        int count = rv.getAdapter().getItemCount();
        assertTrue(count > 10);
        View seed = null;
        // The search starts at position 10, past the first page. A match is fetched with row again
        // because each call scrolls and may rebind.
        for (int i = 10; i < count && seed == null; i++)
            if (text(row(feed, i), R.id.id_source_textview).equals("今天的大棚番茄熟了")) seed = row(feed, i);
        assertEquals("student2", text(seed, R.id.social_o_name));
        // The expected time comes from the same TimeUtil formatter applied to the seed's
        // timestamp, so the check does not hang on the machine's time zone.
        assertEquals(new com.dallevik.nongdan.utils.TimeUtil().getDateToString_Type1(1712003000000L), text(seed, R.id.social_o_time));
        GridView pics = seed.findViewById(R.id.i_grid_pics);
        assertEquals(View.VISIBLE, pics.getVisibility());
        assertEquals(1, pics.getAdapter().getCount());

        // A top pull reloads only the newest page, so the older rows loaded above are replaced and
        // the count returns to 10.
        pull(feed, SwipyRefreshLayoutDirection.TOP);
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void praiseTogglesTheCount() {
        Activity feed = openFeed("student2");
        View top = row(feed, 0);
        // The starting count is read rather than assumed, since whether this user already praised
        // the post is not fixed.
        int before = Integer.parseInt(text(top, R.id.social_o_zan_num));
        top.findViewById(R.id.social_o_zan_ll).performClick();
        // Row 0 is fetched again on each poll because the update may rebind it to a new view.
        AppRunner.waitFor(() -> Integer.parseInt(text(row(feed, 0), R.id.social_o_zan_num)) != before);
        int after = Integer.parseInt(text(row(feed, 0), R.id.social_o_zan_num));
        // One click changes the count by exactly one, in either direction.
        assertEquals(1, Math.abs(after - before));
        AppRunner.run(600);
        row(feed, 0).findViewById(R.id.social_o_zan_ll).performClick();
        // The second click must bring the count back to its starting value.
        AppRunner.waitFor(() -> Integer.parseInt(text(row(feed, 0), R.id.social_o_zan_num)) == before);
        assertEquals(before, Integer.parseInt(text(row(feed, 0), R.id.social_o_zan_num)));
    }

    @Test
    public void deleteRemovesOwnPost() throws Exception {
        // nanoTime makes the content unique, so a post left by an earlier run cannot match.
        String mine = "要删除的动态 " + System.nanoTime();
        addPost(5, mine);
        // Posted as user id 5 and viewed as student4. The delete control must show on this post
        // and not on the row below it.
        Activity feed = openFeed("student4");
        RecyclerView rv = feed.findViewById(R.id.fc_recyclerview);
        int count = rv.getAdapter().getItemCount();
        View top = row(feed, 0);
        assertEquals(mine, text(top, R.id.id_source_textview));
        assertEquals(View.VISIBLE, top.findViewById(R.id.social_o_del_ll).getVisibility());
        assertNotEquals(View.VISIBLE, row(feed, 1).findViewById(R.id.social_o_del_ll).getVisibility());
        top.findViewById(R.id.social_o_del_ll).performClick();
        // Success is the count dropping by one, followed by the toast and a different post at row
        // 0.
        AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == count - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(mine, text(row(feed, 0), R.id.id_source_textview));
    }
}
