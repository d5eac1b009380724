/*
 * Drives a whole quiz from the section screen's exam list. It opens the quiz and answers each of
 * the pager's three pages in turn. It then hands the paper in and checks that the score toast and
 * the exam row's button both show the result. Each step waits on the main looper through AppRunner
 * before it reads views, because the pages and the list fill in only after their data arrives.
 */
package com.dallevik.nongdan.ui.pages.ceyan;

import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.dallevik.nongdan.ui.pages.complex.ComplexTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CeYanActivity2Test {

    @Test
    public void quizPagesThroughItsQuestionsAndHandsInTheChoices() {
        ComplexActivity section = ComplexTabsTest.openSection("student3", 101, "番茄育苗");
        ListView exams = section.findViewById(R.id.test_exam_lv);
        // The exam rows come from the server, so the first child must exist before its button is
        // clicked.
        AppRunner.waitFor(() -> exams.getChildCount() > 0);
        exams.getChildAt(0).findViewById(R.id.quiz_start).performClick();
        // AppRunner.next() yields the screen this click started; the cast fails the test if it is
        // not the quiz.
        CeYanActivity2 quiz = (CeYanActivity2) AppRunner.next();
        ViewPager pages = quiz.findViewById(R.id.ceyan_vp);
        AppRunner.waitFor(() -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getCount());

        assertEquals("（单选题）番茄种子适宜的发芽温度是？", ((TextView) quiz.findViewById(R.id.fg_danxuan_title)).getText().toString());
        CompoundButton single = quiz.findViewById(R.id.fg_danxuan_rb2);
        single.performClick();
        assertTrue(single.isChecked());
        assertEquals("2", ShadowToast.getTextOfLatestToast());

        pages.setCurrentItem(1);
        // Running the looper for 100 ms lets the pager build the page it moved to before that
        // page's views are looked up.
        AppRunner.run(100);
        assertTrue(((TextView) quiz.findViewById(R.id.fg_duoxuan_title)).getText().toString().startsWith("（多选题）"));
        CompoundButton first = quiz.findViewById(R.id.fg_duoxuan_cb1), third = quiz.findViewById(R.id.fg_duoxuan_cb3);
        first.performClick();
        third.performClick();
        assertTrue(first.isChecked() && third.isChecked());
        assertEquals("选中3", ShadowToast.getTextOfLatestToast());

        pages.setCurrentItem(2);
        AppRunner.run(100);
        assertEquals("（判断题）番茄是喜光作物。", ((TextView) quiz.findViewById(R.id.fg_panduan_title)).getText().toString());
        CompoundButton yes = quiz.findViewById(R.id.fg_panduan_rb1);
        yes.performClick();
        assertTrue(yes.isChecked());
        // The single-choice answer must still be checked after two page turns, so leaving a page
        // does not clear its choice.
        assertTrue(single.isChecked());

        // 交卷: the single and true/false answers are right, the multiple choice (晚疫病, 稻瘟病) is not: 2 of 3 questions of a 10-point paper
        quiz.findViewById(R.id.ceyan2_rl_right).performClick();
        // Handing in closes the quiz screen, and the test waits for it to finish before it reads
        // the toast.
        AppRunner.waitFor(quiz::isFinishing);
        // Worked score: 10 points × 2 ÷ 3 = 6.67, which is shown rounded to one decimal as 6.7分.
        assertEquals("交卷成功，得分：6.7分", ShadowToast.getTextOfLatestToast());
        // The exam row on the section screen changes only after the quiz closes, so the test polls
        // until its button text becomes the score.
        AppRunner.waitFor(() -> "6.7分".equals(((TextView) exams.getChildAt(0).findViewById(R.id.quiz_start)).getText().toString()));
        assertEquals("6.7分", ((TextView) exams.getChildAt(0).findViewById(R.id.quiz_start)).getText().toString());
    }
}
