/*
 * Tests the home screen. It covers the list of headline, project headers and packs, the banner,
 * the live broadcast button, push registration and the connection log at start-up, and the double
 * back press that ends the app. opened() drains the application's queue of started intents and
 * keeps the last one that names a component, so each tap is checked against the screen it
 * launched. Cases that change the stub server's data through SeedChanges undo the change in a
 * finally block.
 */
package com.dallevik.nongdan.ui.pages.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.MainWebActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.packcourse.PackCourseActivity;
import com.dallevik.nongdan.ui.pages.packlist.PackListActivity;
import com.dallevik.nongdan.ui.pages.toutiao.TouTiaoActivity;
import com.tencent.android.tpush.service.XGPushServiceV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubserver.SeedChanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static RecyclerView loadedList(Activity home, int rows) {
        RecyclerView rv = home.findViewById(R.id.home_rv);
        // The list counts as ready only when the adapter holds exactly the expected number of
        // rows; the extra 300 ms run lets the rows be laid out before they are tapped or read.
        assertTrue(AppRunner.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows));
        AppRunner.run(300);
        return rv;
    }

    /** The screen the app asked to open last. */
    private static Intent opened() {
        Intent last = null;
        // Each getNextStartedActivity call removes one intent, so the loop empties the queue, and
        // later calls see only what was started after this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) last = i; // not the login screen's permission requests
        }
        return last;
    }

    @org.junit.Before
    public void forgetOpened() {
        // The stub server is started before each test, and the queue is then drained so that no
        // earlier intent can pass for one the test itself started.
        AppRunner.startServer();
        opened();
    }

    @Test
    public void homeShowsBannerHeadlinesAndPacksAndEachEntryOpensItsScreen() {
        Activity home = AppRunner.logIn("student1", "123456");
        // headline, 精品项目 + 2 packs, 微课项目 + 2 packs
        RecyclerView rv = loadedList(home, 7);
        assertTrue(AppRunner.texts(home).containsAll(java.util.Arrays.asList("新课程上线：苹果树修剪", "精品项目", "设施蔬菜栽培", "果树栽培精品课")));

        // Row layout with 7 rows: 0 headline, 1 the 精品项目 header, 2 and 3 its packs, 4 the 微课项目
        // header, 5 and 6 its packs. So row 3 is the second premium pack and row 5 the first micro
        // pack.
        AppRunner.tapRow(rv, 0);
        assertEquals(TouTiaoActivity.class.getName(), opened().getComponent().getClassName());
        AppRunner.tapRow(rv, 1);
        Intent list = opened();
        assertEquals(PackListActivity.class.getName(), list.getComponent().getClassName());
        // A header row opens the pack list and passes its own title as packstyle.
        assertEquals("精品项目", list.getStringExtra("packstyle"));
        AppRunner.tapRow(rv, 3);
        Intent pack = opened();
        assertEquals(PackCourseActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("2", pack.getStringExtra("packid"));
        assertEquals("果树栽培精品课", pack.getStringExtra("packname"));
        AppRunner.tapRow(rv, 5);
        Intent micro = opened();
        assertEquals("3", micro.getStringExtra("packid"));
        // Micro packs add tag "micro" to the intent along with their packid.
        assertEquals("micro", micro.getStringExtra("tag"));

        // the banner page opens its web page
        View page = firstTagged(home.findViewById(R.id.home_vp_lunbo));
        page.performClick();
        Intent web = opened();
        assertEquals(MainWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("mainvp_url").endsWith("page/b1.html"));
    }

    private static View firstTagged(View v) {
        // Integer.valueOf(0).equals(tag) is false for a null or non-Integer tag, so untagged views
        // are passed over; the search returns the first match in depth-first order, or null.
        if (v instanceof ImageView && Integer.valueOf(0).equals(v.getTag())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstTagged(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void reloadWithFewerPacksShowsAndOpensTheRightRows() {
        Activity home = AppRunner.logIn("student1", "123456");
        RecyclerView rv = loadedList(home, 7);
        // hidePack(1) hides pack 1 from the server's answers and returns a Runnable that restores
        // it; that Runnable runs in finally, so a failed assertion leaves no change behind.
        Runnable undo = SeedChanges.hidePack(1);
        try {
            shadowOf(home).callOnActivityResult(36, 37, null); // back from adding a course: Home reloads
            // Six rows now: 0 headline, 1 精品项目, 2 pack 2, 3 微课项目, 4 pack 3, 5 the other micro
            // pack. The taps at 2, 3 and 4 check that positions follow the reloaded data and not
            // the old seven rows.
            loadedList(home, 6);
            assertFalse(AppRunner.texts(home).contains("设施蔬菜栽培"));
            AppRunner.tapRow(rv, 2);
            assertEquals("2", opened().getStringExtra("packid"));
            AppRunner.tapRow(rv, 3);
            assertEquals("微课项目", opened().getStringExtra("packstyle"));
            AppRunner.tapRow(rv, 4);
            assertEquals("3", opened().getStringExtra("packid"));
        } finally {
            undo.run();
        }
    }

    @Test
    public void liveBroadcastOpensItsPageOrSaysThereIsNone() {
        Activity home = AppRunner.logIn("student1", "123456");
        loadedList(home, 7);
        home.findViewById(R.id.home_back_rl).performClick();
        // With no live broadcast on the server, the button only shows a toast.
        assertEquals("暂无直播，敬请期待", ShadowToast.getTextOfLatestToast());

        // liveBroadcast sets a live page URL on the server and returns its undo; logging in again
        // gives a new home screen that loads it.
        Runnable undo = SeedChanges.liveBroadcast("http://127.0.0.1/live.html");
        try {
            Activity again = AppRunner.logIn("student1", "123456");
            loadedList(again, 7);
            again.findViewById(R.id.home_back_rl).performClick();
            // With a URL set, the button starts the web screen for a result and passes the URL as
            // mainvp_url.
            ShadowActivity.IntentForResult live = shadowOf(again).getNextStartedActivityForResult();
            assertEquals(MainWebActivity.class.getName(), live.intent.getComponent().getClassName());
            assertEquals("http://127.0.0.1/live.html", live.intent.getStringExtra("mainvp_url"));
        } finally {
            undo.run();
        }
    }


    @Test
    public void startRegistersPushAndConnectsIm() {
        AppRunner.logIn("student1", "123456");
        // Login must lead to the push service being started, read here as the next started
        // service.
        assertEquals(XGPushServiceV3.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Start-up is checked through the log: the first XG entry reports registration, and the
        // first entry under the home screen's tag reports the server connection.
        assertTrue(ShadowLog.getLogsForTag("XG").get(0).msg.startsWith("注册成功"));
        assertEquals("connet server success", ShadowLog.getLogsForTag("HomeActivity融云").get(0).msg);
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceLeavesTheApp() {
        Activity home = AppRunner.logIn("student1", "123456");
        // The first back press only warns with a toast and leaves the screen open.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // the second press ends the process: stop System.exit here and see what was done before it
        System.setSecurityManager(new SecurityManager() {
            // checkPermission does nothing, so every other check passes while this manager is
            // installed; only checkExit throws.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status travels in the message and is checked below as "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reaching this line means the second press did not call System.exit.
            throw new AssertionError("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally, so later tests run without it even if the
            // assertion fails.
            System.setSecurityManager(null);
        }
        // The screen was already finishing when the exit call was stopped.
        assertTrue(home.isFinishing());
    }
}
