package com.dallevik.nongdan.ui.pages.zuoye;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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

@RunWith(RobolectricTestRunner.class)
public class ZuoYeActivityTest {

    private static TextView homeworkButton(ListView exams) {
        return exams.getAdapter().getView(1, null, exams).findViewById(R.id.test_start);
    }

    @Test
    public void homeworkShowsItsItemsAndTakesTheAnswers() {
        ComplexActivity section = ComplexTabsTest.openSection("student3", 101, "番茄育苗");
        ListView exams = section.findViewById(R.id.test_exam_lv);
        AppRunner.waitFor(() -> exams.getChildCount() > 0);
        homeworkButton(exams).performClick();
        ZuoYeActivity homework = (ZuoYeActivity) AppRunner.next();
        RecyclerView items = homework.findViewById(R.id.zuoye_rv);
        AppRunner.waitFor(() -> items.getChildCount() == 2);
        assertEquals("1.1 作业", ((TextView) homework.findViewById(R.id.zuoye_title_tv)).getText().toString());
        assertEquals("简述番茄的生长习性。", ((TextView) items.getChildAt(0).findViewById(R.id.zuoye_item_title)).getText().toString());

        ((EditText) items.getChildAt(0).findViewById(R.id.zuoye_item_et)).setText("喜温喜光");
        homework.findViewById(R.id.zuoye_submit_tv).performClick();
        AppRunner.waitFor(homework::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        AppRunner.waitFor(() -> !"Ｇｏ".equals(homeworkButton(exams).getText().toString()));
        assertEquals("成绩", homeworkButton(exams).getText().toString());
        homeworkButton(exams).performClick();
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
    }
}
