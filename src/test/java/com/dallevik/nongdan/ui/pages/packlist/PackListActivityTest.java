/*
 * Tests of the pack list's paging and of pack course screens. The first test adds 15 micro packs
 * and opens the micro-course pack list from home row 4. It then pages forward until an empty page,
 * pulls to refresh back to page one, and follows a pack to its course and chapters. The seed
 * change is always undone in a finally block. The second test closes a pack course screen while
 * the server holds its answer and checks that the late answer fills nothing. SeedChanges alters
 * the stub server's data, and AppRunner drives the looper, the gestures and the started
 * activities.
 */
package com.dallevik.nongdan.ui.pages.packlist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.chapterlist.ChaptersActivity;
import com.dallevik.nongdan.ui.pages.packcourse.PackCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.SeedChanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PackListActivityTest {

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not bound, so the list is
     * scrolled to the position and the looper is run before the row is read.
     */
    private static String name(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        AppRunner.run(100);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.home_item_coursename)).getText().toString();
    }

    /**
     * Scrolls to the last item and then drags the list's parent, the refresh layout, up by half
     * the list height, which is the gesture that asks for the next page.
     */
    private static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppRunner.run(300);
        AppRunner.drag((android.view.View) rv.getParent(), -rv.getHeight() / 2);
    }

    @Test
    public void loadMoreAsksEachNextPageOnceRefreshAsksPageOneAndPacksOpenTheirCourses() {
        // The undo Runnable restores the seed data, so later tests see the original packs.
        Runnable undo = SeedChanges.addPacks("2", "分页微课", 15); // 17 micro packs: pages of 10, 7
        try {
            Activity home = AppRunner.logIn("student1", "123456");
            RecyclerView homeRv = home.findViewById(R.id.home_rv);
            // Home shows 9 rows with the seed data, so the wait also proves the home page finished
            // loading.
            assertTrue(AppRunner.waitFor(() -> homeRv.getAdapter() != null && homeRv.getAdapter().getItemCount() == 9));
            AppRunner.tapRow(homeRv, 4); // 微课项目
            Activity list = AppRunner.next();
            assertEquals("微课项目", ((TextView) list.findViewById(R.id.pack_list_center_title_tv)).getText().toString());
            RecyclerView rv = list.findViewById(R.id.pack_list_rv);
            AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 10);
            assertEquals(10, rv.getAdapter().getItemCount());

            scrollToEnd(rv); // page 2
            assertTrue(AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 17));
            // Page one holds the 2 seeded packs plus 8 added ones, so position 10 is the ninth
            // added pack and position 16 is the fifteenth and last.
            assertEquals("分页微课9", name(rv, 10));
            assertEquals("分页微课15", name(rv, 16));
            scrollToEnd(rv); // page 3: none
            // Waits long enough for any answer to arrive, so a repeated or duplicated append would
            // show in the count.
            AppRunner.run(1000);
            assertEquals(17, rv.getAdapter().getItemCount());

            rv.scrollToPosition(0);
            AppRunner.run(300);
            // Dragging down from the top refreshes, and a count back at 10 shows that page one
            // replaces the list instead of being appended.
            AppRunner.drag(list.findViewById(R.id.pack_list_refreshlayout), rv.getHeight() / 2); // page 1 again
            assertTrue(AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 10));
            assertEquals("番茄微课", name(rv, 0));

            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.homeitem_cv).performClick();
            // The pack list finishes itself as soon as a pack is opened.
            assertTrue(list.isFinishing());
            Activity pack = AppRunner.next();
            assertEquals(PackCourseActivity.class, pack.getClass());
            RecyclerView courses = pack.findViewById(R.id.packcourse_rv);
            assertTrue(AppRunner.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 1));
            AppRunner.run(300);
            assertTrue(AppRunner.texts(pack).contains("番茄栽培技术"));
            pack.findViewById(R.id.packlist_item_cv).performClick();
            Activity course = AppRunner.next();
            assertEquals(ChaptersActivity.class, course.getClass());
            // ChaptersActivity receives the course id under the extra "ID".
            assertEquals("1", course.getIntent().getStringExtra("ID"));
        } finally {
            undo.run();
        }
    }

    @Test
    public void aPackClosedBeforeItsCoursesArriveShowsNone() {
        AppRunner.startServer();
        android.content.Intent pack = new android.content.Intent().putExtra("packid", "2");
        RecyclerView shown = Robolectric.buildActivity(PackCourseActivity.class, pack).setup().get().findViewById(R.id.packcourse_rv);
        // A first screen loads normally, confirming that pack 2 has one course before the closed
        // case is tried.
        assertTrue(AppRunner.waitFor(() -> shown.getAdapter().getItemCount() == 1));
        RecyclerView[] closed = {null};
        // whileServerWaits holds the server's answer while a second screen is created and
        // destroyed, so the answer arrives after destruction.
        SeedChanges.whileServerWaits(() -> {
            ActivityController<PackCourseActivity> c = Robolectric.buildActivity(PackCourseActivity.class, pack).create().start().resume();
            closed[0] = c.get().findViewById(R.id.packcourse_rv);
            c.pause().stop().destroy();
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss(); // Android drops a destroyed screen's windows, Robolectric not
        // answered is true once OkGo has no running or queued call, and the short run that follows
        // delivers the posted callbacks.
        assertTrue(AppRunner.waitFor(com.dallevik.nongdan.ui.pages.toutiao.TouTiaoActivityTest::answered));
        AppRunner.run(100);
        assertEquals(0, closed[0].getAdapter().getItemCount());
    }
}
