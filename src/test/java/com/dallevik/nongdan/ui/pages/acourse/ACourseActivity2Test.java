/*
 * Tests the course student list opened from the by-course classmates screen. openCourse1 logs in
 * as student1 and goes from the home entry through the classmates screen to the by-course list,
 * then taps course 1's "more". The tests search, clear the search and load a second page, checking
 * the shown names through the window's texts.
 */
package com.dallevik.nongdan.ui.pages.acourse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.SeedChanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J52/J53: classmates by course (MoreMateActivity) and one course's students with search. */
@RunWith(RobolectricTestRunner.class)
public class ACourseActivity2Test {
    private static final List<String> ALL = List.of("student1", "student2", "student3"); // course 1's seed students

    /**
     * Each step waits on its screen's text, since the lists fill from network answers.
     */
    private Activity openCourse1() {
        Activity home = AppRunner.logIn("student1", "123456");
        home.findViewById(R.id.left_ll_user_myclassmate).performClick();
        AppRunner.next().findViewById(R.id.myclassmate_ll_right_top).performClick();
        Activity byCourse = AppRunner.next();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(byCourse).contains("番茄栽培技术")));
        android.view.ViewGroup list = byCourse.findViewById(R.id.activity_moremate_rv);
        for (int i = 0; i < list.getChildCount(); i++) // the "more" of course 1's header
            if ("番茄栽培技术".equals(((TextView) list.getChildAt(i).findViewById(R.id.moremate_item_head_left)).getText().toString()))
                list.getChildAt(i).findViewById(R.id.moremate_item_head_right).performClick();
        Activity course = AppRunner.next();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(course).containsAll(ALL)));
        return course;
    }

    private static void search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.acourse_et_search)).setText(text);
        a.findViewById(R.id.acourse_ll_search).performClick();
    }

    @Test
    public void clearingTheSearchAfterTwoSearchesShowsEveryStudentAgain() {
        Activity course = openCourse1();
        search(course, "student2");
        // The first search must narrow the list before the second starts, so the test checks that
        // results replace rather than stack.
        assertTrue(AppRunner.waitFor(() -> !AppRunner.texts(course).contains("student1")));
        search(course, "student3");
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(course).contains("student3") && !AppRunner.texts(course).contains("student2")));
        ((EditText) course.findViewById(R.id.acourse_et_search)).setText("");
        // Emptying the text field alone, without a tap on search, must bring back every student.
        AppRunner.run(200);
        assertTrue(AppRunner.texts(course).containsAll(ALL));
    }

    @Test
    public void emptyOrMissedSearchKeepsTheWholeList() {
        Activity course = openCourse1();
        search(course, "");
        // An empty query is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(course, "nobody-here");
        assertTrue(AppRunner.waitFor(() -> "查无此人".equals(ShadowToast.getTextOfLatestToast())));
        // A search with no match must leave the whole list in place.
        assertTrue(AppRunner.texts(course).containsAll(ALL));
    }

    @Test
    public void loadingMoreWhileSearchResultsShowKeepsThemAndTheWholeListGetsThePage() {
        Runnable undo = SeedChanges.addStudents(1, "mate", 20); // 23 students: pages of 20, 3
        try {
            Activity course = openCourse1();
            android.support.v7.widget.RecyclerView rv = course.findViewById(R.id.acourse_rv);
            // This count of the wrapped adapter includes header and footer rows; only the
            // difference is compared later.
            int whole = rv.getAdapter().getItemCount();
            search(course, "student2");
            assertTrue(AppRunner.waitFor(() -> !AppRunner.texts(course).contains("student1")));
            boolean[] loaded = {false};
            // The one-item array lets the lambda set a flag, which turns true when a request
            // tagged aCoursePost finishes on the app's Volley queue.
            App.getHttpQueue().addRequestFinishedListener(r -> loaded[0] |= "aCoursePost".equals(r.getTag()));
            // Dragging up by half the list's height brings its end on screen, and the list asks
            // for the next page once scrolling stops.
            AppRunner.drag(rv, -rv.getHeight() / 2); // page 2
            assertTrue(AppRunner.waitFor(() -> loaded[0]));
            // While a search is on, the new page must not show among the results.
            assertFalse(AppRunner.texts(course).contains("mate20"));
            assertTrue(AppRunner.texts(course).contains("student2"));
            ((EditText) course.findViewById(R.id.acourse_et_search)).setText("");
            AppRunner.run(200);
            // The three students of page 2 must have been added to the full list kept aside during
            // the search.
            assertEquals(whole + 3, rv.getAdapter().getItemCount());
        } finally {
            // The added students are removed again so other tests see course 1's three seed
            // students.
            undo.run();
        }
    }
}
