/*
 * Drives the home search screen under Robolectric against the stub server, reading results from
 * the RecyclerView adapter count. The first test logs in and opens search from the home screen's
 * search field. It then runs three keywords in turn: one with two hits, whose web course opens a
 * WebViewActivity, one with none, and one with a single hit, whose card starts ChaptersActivity.
 * The second test builds the search screen directly and checks that a refresh with no active
 * network shows a toast and closes the header. It then starts a search while the server holds its
 * answer and destroys the screen before that answer arrives.
 */
package com.dallevik.nongdan.ui.pages.homesearch;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.chapterlist.ChaptersActivity;
import com.dallevik.nongdan.ui.pages.common.WebViewActivity;
import com.dallevik.nongdan.ui.pages.complex.QaTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.SeedChanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    /**
     * Sets the text, then sends IME_ACTION_SEARCH through onEditorAction, the same path a
     * keyboard's search key takes. The focus steps come first so the field is the screen's current
     * focus when the action runs.
     */
    private static void search(Activity s, String keyword) {
        EditText et = s.findViewById(R.id.homesearch_top_mid_right_search_et);
        et.requestFocus();
        shadowOf(s).setCurrentFocus(et); // Robolectric's getCurrentFocus does not follow requestFocus
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordsListCoursesNoHitsEmptyRefreshRepeatsTheKeywordAndWebCoursesOpenTheirPage() {
        // Search is reached the way a user would reach it: log in, then tap the home screen's
        // search field; AppRunner.next hands back the screen that tap started.
        Activity home = AppRunner.logIn("student1", "123456");
        home.findViewById(R.id.home_top_mid_right_search_et).performClick();
        Activity s = AppRunner.next();
        RecyclerView rv = s.findViewById(R.id.homesearch_rv);

        search(s, "温室");
        // The boolean from waitFor is asserted, so a timeout fails here rather than letting later
        // steps read stale rows.
        assertTrue(AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 2));
        assertTrue(AppRunner.texts(s).contains("日光温室建造"));
        // a web course opens its page instead of the chapter list
        AppRunner.run(300);
        // Only children laid out at this moment are scanned, which is why the run before the loop
        // lets the list lay out. A row is picked when its texts contain the course name.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (QaTabTest.textsOf(row).contains("日光温室建造")) row.findViewById(R.id.packlist_item_cv).performClick();
        }
        Activity web = AppRunner.next();
        assertEquals(WebViewActivity.class, web.getClass());
        // startServer is used as the base address string, so the expected URL is that base joined
        // with the course's relative page path.
        assertEquals(AppRunner.startServer() + "page/greenhouse.html", shadowOf((WebView) web.findViewById(R.id.webview_wv)).getLastLoadedUrl());

        // A keyword with no hits must bring the count to 0 rather than leave the previous two rows
        // in place.
        search(s, "没有这门课");
        assertTrue(AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 0));

        search(s, "苹果");
        assertTrue(AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 1));
        // Dragging the refresh layout by half the list height starts a refresh. A second later the
        // count is still 1, so the refresh repeats the last keyword instead of clearing the list
        // or loading everything.
        AppRunner.drag(s.findViewById(R.id.homesearch_refreshlayout), rv.getHeight() / 2);
        AppRunner.run(1000);
        assertEquals(1, rv.getAdapter().getItemCount());

        AppRunner.run(300);
        // With one row left, the activity-wide lookup finds that row's card. The started intent is
        // read from the application's shadow, and the course id must arrive as the string extra
        // "ID".
        s.findViewById(R.id.packlist_item_cv).performClick();
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("3", course.getStringExtra("ID"));
    }

    @Test
    public void refreshWithoutNetworkEndsAndLeavingCancelsTheSearch() {
        // The server is started explicitly because this test builds the screen straight from its
        // class, without logging in.
        AppRunner.startServer();
        ActivityController<HomeSearchActivity> c = Robolectric.buildActivity(HomeSearchActivity.class).setup();
        Activity s = c.get();
        RecyclerView rv = s.findViewById(R.id.homesearch_rv);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) s.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back once the offline refresh has been
        // checked.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRunner.drag(s.findViewById(R.id.homesearch_refreshlayout), rv.getHeight() / 2);
        AppRunner.run(500);
        assertEquals("请检查当前网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, rv.getTranslationY(), 0f); // the refresh header has closed
        // Restored before searching so the next part runs online.
        shadowOf(cm).setActiveNetworkInfo(network);

        // Both steps run while the server holds its answer, so the request is still in flight when
        // the screen is paused, stopped and destroyed.
        SeedChanges.whileServerWaits(() -> {
            search(s, "温室");
            c.pause().stop().destroy();
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss(); // Android drops a destroyed screen's windows, Robolectric not
        // Waits until the server has answered, then lets the main thread run for a moment. An
        // empty list shows the answer was not applied to the destroyed screen.
        assertTrue(AppRunner.waitFor(com.dallevik.nongdan.ui.pages.toutiao.TouTiaoActivityTest::answered));
        AppRunner.run(100);
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
