/*
 * Tests of the My questions screen, covering actions on the user's own questions. The first test
 * runs as student2 and covers five actions: a praise toggle that returns the count to its start,
 * the more popup's comment action, a reply that is submitted and confirmed after reopening the
 * screen, the in-page panel of all replies, and the detail screen. The second test runs as
 * student3. It posts a question from section 101, then edits and deletes it from My questions,
 * reopening between steps so that each change is read back from the server. The row helpers and
 * submitTalk are shared from QaTabTest.
 */
package com.dallevik.nongdan.ui.pages.myquestion;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.MyQuetionDetailActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.dallevik.nongdan.ui.pages.complex.ComplexTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.dallevik.nongdan.ui.pages.complex.QaTabTest.praises;
import static com.dallevik.nongdan.ui.pages.complex.QaTabTest.rows;
import static com.dallevik.nongdan.ui.pages.complex.QaTabTest.submitTalk;
import static com.dallevik.nongdan.ui.pages.complex.QaTabTest.textsOf;
import static com.dallevik.nongdan.ui.pages.complex.QaTabTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的提问 (side menu): the user's own questions. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {

    /** Opens My questions the way the side menu does and waits for the list. */
    private static ActivityController<MyQuestionActivity> open(int rows) {
        // setup() takes the activity through create, start, resume and visible in one call.
        ActivityController<MyQuestionActivity> c = Robolectric.buildActivity(MyQuestionActivity.class).setup();
        View list = c.get().findViewById(R.id.myquestion_xrv);
        // The wait's result is ignored, so callers must assert on the rows themselves.
        AppRunner.waitFor(() -> rows(list).size() >= rows);
        return c;
    }

    /**
     * Clicking a row's reply area shows a popup, and Robolectric's shadow application keeps the
     * latest popup window so that its buttons can be reached.
     */
    private static PopupWindow moreOf(View row) {
        row.findViewById(R.id.qatabfragment_reply_ll).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void praiseReplyAllRepliesAndDetail() {
        AppRunner.logIn("student2", "123456");
        ActivityController<MyQuestionActivity> c = open(1);
        MyQuestionActivity myq = c.get();
        View list = myq.findViewById(R.id.myquestion_xrv);
        assertEquals("番茄叶片发黄怎么办？", title(rows(list).get(0)));

        // The count is parsed as a number so that two clicks can be checked to land back on the
        // same value.
        int before = Integer.parseInt(praises(rows(list).get(0)));
        rows(list).get(0).findViewById(R.id.qatabfragment_zan_ll).performClick();
        // Waits for any change of the count, whichever way it moves, before the second click
        // undoes it.
        AppRunner.waitFor(() -> !praises(rows(list).get(0)).equals("" + before));
        rows(list).get(0).findViewById(R.id.qatabfragment_zan_ll).performClick();
        AppRunner.waitFor(() -> praises(rows(list).get(0)).equals("" + before));
        assertEquals("" + before, praises(rows(list).get(0)));

        PopupWindow pop = moreOf(rows(list).get(0));
        assertTrue(pop != null && pop.isShowing());
        pop.getContentView().findViewById(R.id.qa_morepop_comment).performClick(); // 评论 opens the reply box
        assertEquals(View.VISIBLE, myq.findViewById(R.id.myquestion_reply_ll).getVisibility());
        myq.findViewById(R.id.myquestion_reply_bt).performClick(); // nothing typed: the box closes
        pop.dismiss();
        // After the empty submit closed the box and the popup was dismissed, the reply area must
        // open the reply box again.
        rows(list).get(0).findViewById(R.id.qatabfragment_reply_ll).performClick();
        assertEquals(View.VISIBLE, myq.findViewById(R.id.myquestion_reply_ll).getVisibility());
        ((TextView) myq.findViewById(R.id.myquestion_reply_et)).setText("补充：下部叶片先黄");
        myq.findViewById(R.id.myquestion_reply_bt).performClick();
        // The private flag isAddSubmitFinished is read by reflection, so the reply is known to be
        // answered before the screen is destroyed; without the wait, the reopened list might lack
        // it.
        AppRunner.waitFor(() -> ReflectionHelpers.<Boolean>getField(c.get(), "isAddSubmitFinished"));
        c.pause().stop().destroy();

        // A fresh activity reloads from the server, which proves the reply was stored and not only
        // shown locally.
        myq = open(1).get();
        View list2 = myq.findViewById(R.id.myquestion_xrv);
        // This opens the in-page panel that lists every reply, which must hold the new reply
        // beside the seeded answer.
        rows(list2).get(0).findViewById(R.id.qa_in_more_left_ll).performClick();
        AppRunner.run(300);
        View panel = myq.findViewById(R.id.myquestion_fl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(AppRunner.waitFor(() -> textsOf(panel).contains("补充：下部叶片先黄")));
        assertTrue(textsOf(panel).contains("先检查是否缺氮"));
        panel.findViewById(R.id.qa_bottomfg_back_ll).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // The top-left area opens MyQuetionDetailActivity, whose list shows the question text
        // together with its replies.
        rows(list2).get(0).findViewById(R.id.qaout_top_left_ll).performClick();
        MyQuetionDetailActivity detail = (MyQuetionDetailActivity) AppRunner.next();
        View replies = detail.findViewById(R.id.mq_detail_xrv);
        AppRunner.waitFor(() -> textsOf(replies).contains("先检查是否缺氮"));
        assertTrue(textsOf(replies).contains("番茄叶片发黄怎么办？"));
    }

    @Test
    public void editAndDeleteOwnQuestion() {
        ActivityController<ComplexActivity> section;
        AppRunner.logIn("student3", "123456");
        // reopenSection opens section 101 for the logged-in student3, and the friend tab holds the
        // button that creates a new question.
        section = ComplexTabsTest.reopenSection(101, "番茄育苗");
        section.get().findViewById(R.id.id_tab_friend_ll).performClick();
        section.get().findViewById(R.id.top_creatnewtalk_rl).performClick();
        submitTalk(section.get(), "番茄能和辣椒套种吗？");
        // The section is destroyed before My questions opens, so only one screen is live for the
        // checks that follow.
        section.pause().stop().destroy();

        // Row 0 is asserted to be the new question, which relies on student3 having no other
        // question listed before it.
        ActivityController<MyQuestionActivity> c = open(1);
        MyQuestionActivity myq = c.get();
        View list = myq.findViewById(R.id.myquestion_xrv);
        assertEquals("番茄能和辣椒套种吗？", title(rows(list).get(0)));
        // The edit action reuses the question form, so submitTalk can fill it on the My questions
        // screen.
        moreOf(rows(list).get(0)).getContentView().findViewById(R.id.qa_morepop_edit).performClick();
        submitTalk(myq, "番茄能和茄子套种吗？");
        // The title changes in place without reopening the screen.
        assertEquals("番茄能和茄子套种吗？", title(rows(list).get(0)));
        c.pause().stop().destroy();

        // Reopening confirms that the edit reached the server.
        myq = open(1).get();
        View list2 = myq.findViewById(R.id.myquestion_xrv);
        assertEquals("番茄能和茄子套种吗？", title(rows(list2).get(0)));
        moreOf(rows(list2).get(0)).getContentView().findViewById(R.id.qa_morepop_delete).performClick();
        // The list becomes empty, which also shows that the deleted question was student3's only
        // one.
        AppRunner.waitFor(() -> rows(list2).isEmpty());
        assertEquals(0, rows(list2).size());
    }
}
