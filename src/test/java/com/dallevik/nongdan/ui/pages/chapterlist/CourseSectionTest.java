/*
 * Tests the chapter list screen and the section screen it opens. The chapter tree loads from the
 * stub server, and a section tap starts the section screen for a result. Playing that screen's
 * video raises the study count on the server, and the returned result makes the list reload its
 * tree. Other cases check three things: an answer that arrives after the list is destroyed is
 * dropped, a failed pull-to-refresh leaves the old chapters usable, and the study counter survives
 * a trip to the background but stops when the video ends. SeedChanges gives the tests direct
 * access to the stub server's data.
 */
package com.dallevik.nongdan.ui.pages.chapterlist;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.lzy.okgo.OkGo;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.SeedChanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseSectionTest {

    @Test
    public void sectionOpensWithItsNameAndResourceReportsStudyTimeAndRefreshesTheTree() {
        AppRunner.logIn("student1", "123456");
        Intent open = new Intent().putExtra("ID", "1").putExtra("studyingCourseName", "番茄栽培技术")
                .putExtra("studyingTeacher", "王老师").putExtra("studyingIntroduce", "番茄从育苗到采收的栽培要点。")
                .putExtra("startTime", "1711929600").putExtra("tag", "zzxx");
        Activity course = Robolectric.buildActivity(ChaptersActivity.class,
                open.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ChaptersActivity.class)).setup().get();
        ExpandableListView tree = course.findViewById(R.id.fragment_chapers_list_elv);
        // setup() runs create, start and resume, but the tree adapter is set only once the chapter
        // request answers, hence the wait.
        assertTrue(AppRunner.waitFor(() -> tree.getExpandableListAdapter() != null));
        assertTrue(AppRunner.texts(course).containsAll(java.util.Arrays.asList("主讲专家：王老师", "课程简介：", "番茄从育苗到采收的栽培要点。")));
        course.findViewById(R.id.chapters_top_list_ll).performClick();
        AppRunner.run(300);
        assertTrue(AppRunner.texts(course).contains("1.1 番茄生长习性"));

        // The intent this row starts for a result is reused below, both to build the section
        // screen and to route that screen's result back to the list.
        tree.performItemClick(tree.getChildAt(1), 1, tree.getItemIdAtPosition(1)); // first section
        ShadowActivity.IntentForResult section = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(101, section.intent.getIntExtra("tree_id", 0));
        assertEquals(501, section.intent.getIntExtra("resourceid", 0));
        ComplexActivity complex = Robolectric.buildActivity(ComplexActivity.class, section.intent).setup().get();
        GSYVideoPlayer player = complex.findViewById(R.id.view_super_player);
        assertTrue(AppRunner.waitFor(() -> "1.1 番茄生长习性".contentEquals(player.getTitleTextView().getText())));

        // The server-side count for (1, 101) is read first, so the later check only needs it to
        // grow and not to match an exact value.
        int before = SeedChanges.studied(1, 101);
        player.startPlayLogic();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState()); // it has the section page's video URL
        AppRunner.run(2500); // the study-time counter runs on wall-clock seconds
        complex.onBackPressed();
        // The chapter list is handed this same code below when the result is delivered.
        assertEquals(46, shadowOf(complex).getResultCode());
        // The study time reaches the server asynchronously, so the count is polled rather than
        // read once.
        assertTrue(AppRunner.waitFor(() -> SeedChanges.studied(1, 101) > before));

        // The old adapter is kept so the test can tell that the tree reloaded: a different adapter
        // object must replace it once the result is received.
        ExpandableListAdapter old = tree.getExpandableListAdapter();
        shadowOf(course).receiveResult(section.intent, shadowOf(complex).getResultCode(), shadowOf(complex).getResultIntent());
        assertTrue(AppRunner.waitFor(() -> tree.getExpandableListAdapter() != old));
    }

    /**
     * Builds the minimal chapter-list intent for course 1 that both screens of the second test
     * use; unlike the first test, it carries no teacher or introduction extras.
     */
    private static Intent course1() {
        return new Intent(RuntimeEnvironment.getApplication(), ChaptersActivity.class).putExtra("ID", "1")
                .putExtra("studyingCourseName", "番茄栽培技术").putExtra("startTime", "1711929600").putExtra("tag", "zzxx");
    }

    @Test
    public void leavingDropsTheTreesAnswerAndAFailedRefreshKeepsTheShownChapters() {
        AppRunner.logIn("student1", "123456");
        // store is a private static method of SeedChanges, called by reflection; the object it
        // returns serves both as the lock the test holds and as the owner of the courses list.
        Object store = ReflectionHelpers.callStaticMethod(SeedChanges.class, "store");
        ExpandableListView gone;
        synchronized (store) { // the server answers only after the screen is gone
            // The screen is created and started but never resumed, and it is stopped and destroyed
            // while the lock is still held.
            ActivityController<ChaptersActivity> left = Robolectric.buildActivity(ChaptersActivity.class, course1()).create().start();
            gone = left.get().findViewById(R.id.fragment_chapers_list_elv);
            left.stop().destroy();
        }
        // After the lock is released the held call can finish; waiting until OkGo's dispatcher has
        // no running calls, then running the looper for 200 ms, gives any late callback its chance
        // to touch the destroyed list.
        AppRunner.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        AppRunner.run(200);
        // A null adapter shows that the late answer was not applied to the destroyed screen's
        // tree.
        assertNull(gone.getExpandableListAdapter());

        Activity course = Robolectric.buildActivity(ChaptersActivity.class, course1()).setup().get();
        ExpandableListView tree = course.findViewById(R.id.fragment_chapers_list_elv);
        assertTrue(AppRunner.waitFor(() -> tree.getExpandableListAdapter() != null));
        course.findViewById(R.id.chapters_top_list_ll).performClick();
        AppRunner.run(300);
        // courses is read by reflection from the store object, so removing an item from it changes
        // what the next request gets.
        List<Object> courses = ReflectionHelpers.getField(store, "courses");
        Object tomato;
        synchronized (store) { tomato = courses.remove(0); } // the refresh fails: 课程不存在
        // Dragging the refresh layout down by half the tree's height starts a pull-to-refresh,
        // which now asks for the removed course.
        AppRunner.drag(course.findViewById(R.id.fragment_chapers_refreshlayout), tree.getHeight() / 2);
        // The refresh shows a dialog, and the wait ends once that dialog is hidden, that is, once
        // the failed request has been handled.
        AppRunner.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The course goes back at index 0, which restores the store for anything that runs
        // afterwards.
        synchronized (store) { courses.add(0, tomato); }
        tree.performItemClick(tree.getChildAt(1), 1, tree.getItemIdAtPosition(1));
        // Tree id 101 at flat position 1 shows that the chapters loaded before the failed refresh
        // are still in the list.
        assertEquals(101, shadowOf(course).getNextStartedActivityForResult().intent.getIntExtra("tree_id", 0));
    }

    @Test
    public void videoPlaysOnAfterTheAppComesBackAndItsEndStopsTheStudyCounter() {
        AppRunner.logIn("student1", "123456");
        // This intent carries section 102's ids and uses an mp4 path under ServiceUrl.BASE_URL as
        // the video address.
        Intent mp4 = new Intent(RuntimeEnvironment.getApplication(), ComplexActivity.class).putExtra("tree_id", 102)
                .putExtra("resourceid", 502).putExtra("course_id", 1).putExtra("smallchaptername", "1.2 品种选择")
                .putExtra("smallchapterhtml", ServiceUrl.BASE_URL + "media/102.mp4");
        ActivityController<ComplexActivity> c = Robolectric.buildActivity(ComplexActivity.class, mp4).setup();
        GSYVideoPlayer player = c.get().findViewById(R.id.view_super_player);
        player.startPlayLogic();
        c.pause().stop().start().resume(); // the app goes to the background and comes back
        // The player must still be playing after the pause, stop, start and resume round trip.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        player.onAutoCompletion(); // the video plays to its end
        // playedTime is a private field read by reflection. It is sampled right after completion
        // and again after 2.5 s, and equal values show the counter stopped.
        int played = ReflectionHelpers.getField(c.get(), "playedTime");
        AppRunner.run(2500); // the counter runs on wall-clock seconds
        assertEquals(played, (int) ReflectionHelpers.getField(c.get(), "playedTime"));
        c.pause().stop().destroy();
    }
}
