/*
 * Tests the section screen's exam and material tabs. It also provides openSection and
 * reopenSection, which other test classes use to reach that screen with a section id, its name and
 * course id 1. Both helpers run the looper briefly after setup so the screen's first requests can
 * answer. The exam test also checks what the exam adapter returns for a recycled row view, and the
 * materials test checks that its tab moves the pager to the third page.
 */
package com.dallevik.nongdan.ui.pages.complex;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.ceyan.CeYanActivity2;
import com.dallevik.nongdan.ui.pages.complex.adapters.ExamFg_Adapter;
import com.dallevik.nongdan.ui.pages.complex.beans.ExamItemQuizBean;
import com.dallevik.nongdan.ui.pages.complex.beans.ExamItemTextBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The section screen's tabs: exams and materials. */
@RunWith(RobolectricTestRunner.class)
public class ComplexTabsTest {

    /** Logs in and opens a section of course 1 the way the chapter list does (section id, name, course id). */
    public static ComplexActivity openSection(String user, int treeId, String name) {
        AppRunner.logIn(user, "123456");
        return reopenSection(treeId, name).get();
    }

    /** Opens a section again for the logged-in user; destroy the controller to leave the screen. */
    public static ActivityController<ComplexActivity> reopenSection(int treeId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplexActivity.class);
        intent.putExtra("tree_id", treeId);
        intent.putExtra("smallchaptername", name);
        intent.putExtra("course_id", 1);
        // setup() takes the screen through create, start and resume. The caller gets the
        // controller back, so it can pause, stop and destroy the screen later.
        ActivityController<ComplexActivity> section = Robolectric.buildActivity(ComplexActivity.class, intent).setup();
        // The 300 ms looper run gives the screen's first answers time to arrive; callers still
        // wait on specific views wherever timing matters.
        AppRunner.run(300);
        return section;
    }

    @Test
    public void examsTabListsQuizAndHomeworkAndOpensQuiz() {
        ComplexActivity section = openSection("student1", 101, "番茄育苗");
        ListView list = section.findViewById(R.id.test_exam_lv);
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The section name passed in the intent as smallchaptername is shown at the top of the
        // exams tab.
        assertEquals("番茄育苗", ((TextView) section.findViewById(R.id.examfragment_smallchapter)).getText().toString());
        // Two rows: one quiz and one homework entry.
        assertEquals(2, list.getAdapter().getCount());
        List<String> texts = AppRunner.texts(section);
        assertTrue(texts.toString(), texts.contains("测验题数： 3道题") && texts.contains("开始答题"));
        // The homework row is built straight from the adapter with no convertView, so its button
        // text is checked without relying on what the list has laid out.
        TextView homework = list.getAdapter().getView(1, null, list).findViewById(R.id.test_start);
        assertEquals("Ｇｏ", homework.getText().toString());

        // scrolling a quiz and two homework rows recycles their views: only the first homework row has the leading blank
        ExamFg_Adapter two = new ExamFg_Adapter(section, Arrays.asList(new ExamItemQuizBean()),
                Arrays.asList(new ExamItemTextBean(), new ExamItemTextBean()), 101, 1);
        // With one quiz, the two homework rows sit at positions 1 and 2. Each row is first
        // inflated fresh and then passed as convertView for the other position, so the two
        // assertions check the view the adapter returns when it reuses one built for a different
        // row.
        View firstRow = two.getView(1, null, list), secondRow = two.getView(2, null, list);
        assertNotNull(two.getView(2, firstRow, list).findViewById(R.id.test_topline));
        assertNull(two.getView(1, secondRow, list).findViewById(R.id.test_topline));

        list.getChildAt(0).findViewById(R.id.quiz_start).performClick();
        // AppRunner.next() returns the screen this button click started.
        assertTrue(AppRunner.next() instanceof CeYanActivity2);
    }

    @Test
    public void materialsTabListsTheSectionsMaterials() {
        ComplexActivity section = openSection("student1", 101, "番茄育苗");
        section.findViewById(R.id.id_tab_contacts_ll).performClick();
        // The materials tab button moves the pager to page index 2.
        assertEquals(2, ((ViewPager) section.findViewById(R.id.id_page_vp)).getCurrentItem());
        ListView list = section.findViewById(R.id.materials_lv);
        AppRunner.waitFor(() -> list.getChildCount() == 2);
        assertEquals("番茄生长习性讲义", ((TextView) list.getChildAt(0).findViewById(R.id.item_materials_name_tv)).getText().toString());
    }
}
