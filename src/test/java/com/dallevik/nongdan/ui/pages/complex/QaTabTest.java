/*
 * Tests the section screen's 问答 tab and the screens it opens: praise, inline replies, paging
 * through replies, the question detail screen, and asking, editing and deleting a question. The
 * static helpers pick question rows out of the list's children by the presence of a title view and
 * read their texts, so other test classes can reuse them. submitTalk and returnResult act out how
 * a result comes back: the opened screen finishes, then its result code and intent are delivered
 * against the caller's pending request. The praise check accepts a change of one in either
 * direction, because it does not assume whether the user has praised before.
 */
package com.dallevik.nongdan.ui.pages.complex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.MyQuetionDetailActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.complex.fragments.QaFragment;
import com.dallevik.nongdan.ui.pages.talk_new.CreateNewTalkActivity;
import com.renmenia.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The section screen's 问答 tab (QaFragment) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class QaTabTest {

    /** The question rows the list shows, newest first. */
    public static List<View> rows(View list) {
        List<View> out = new ArrayList<>();
        // Only direct children are scanned, and a child counts as a row only if it holds a title
        // view; any other child is skipped.
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i).findViewById(R.id.qatabfragment_out_title) != null) out.add(g.getChildAt(i));
        return out;
    }

    /** The row of the question with this text. */
    public static View row(View list, String title) {
        // Returns the first row with exactly this title, or null; rows that are not currently
        // children of the list are not found.
        for (View r : rows(list)) if (title(r).equals(title)) return r;
        return null;
    }

    public static String title(View row) {
        return ((TextView) row.findViewById(R.id.qatabfragment_out_title)).getText().toString();
    }

    public static String praises(View row) {
        return ((TextView) row.findViewById(R.id.qatabfragment_zan_num)).getText().toString();
    }

    /** Texts of the TextViews under a view. */
    public static String textsOf(View v) {
        // A TextView yields its text followed by a bar, groups join their children's results depth
        // first, and any other view yields an empty string. Example: a group holding TextViews "a"
        // and "b" gives "a|b|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(textsOf(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Hands the result the opened screen set back to the screen that opened it for a result. */
    public static void returnResult(Activity caller, Activity opened) {
        // Each call takes the caller's next pending request off its queue, so each call must pair
        // with exactly one screen the caller started for a result.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        // The 300 ms run lets the caller act on the result, for instance by reloading its list,
        // before the test reads it.
        AppRunner.run(300);
    }

    /** Writes text into the ask/edit screen, sends it and hands its result back. */
    public static void submitTalk(Activity caller, String text) {
        // The ask/edit screen must be the next started screen; the cast fails otherwise.
        CreateNewTalkActivity talk = (CreateNewTalkActivity) AppRunner.next();
        ((TextView) talk.findViewById(R.id.newtalk_content_et)).setText(text);
        talk.findViewById(R.id.newtalk_ll_right_top).performClick();
        // Waiting on isFinishing makes sure the screen has finished, with its result set, before
        // that result is handed back.
        AppRunner.waitFor(talk::isFinishing);
        returnResult(caller, talk);
    }

    private static View qaList(ComplexActivity section) {
        // Selecting the tab is what brings the list up; the wait requires at least one question
        // row.
        section.findViewById(R.id.id_tab_friend_ll).performClick();
        View list = section.findViewById(R.id.qaf_xrv);
        AppRunner.waitFor(() -> rows(list).size() >= 1);
        return list;
    }

    @Test
    public void listPraiseInlineReplyAndAllRepliesPanel() throws InterruptedException {
        AppRunner.logIn("student2", "123456");
        ActivityController<ComplexActivity> first = ComplexTabsTest.reopenSection(101, "番茄育苗");
        ComplexActivity section = first.get();
        View list = qaList(section);
        String water = "温室番茄多久浇一次水？", leaves = "番茄叶片发黄怎么办？";
        assertTrue(row(list, water) != null && row(list, leaves) != null);

        // The count is parsed as an integer so the toggle can be checked by its size, whatever the
        // starting value is.
        int before = Integer.parseInt(praises(row(list, leaves)));
        row(list, leaves).findViewById(R.id.qatabfragment_zan_ll).performClick();
        AppRunner.waitFor(() -> !praises(row(list, leaves)).equals("" + before));
        // One click moves the count by exactly one, up or down depending on whether this user had
        // praised before; the second click must bring it back to the start value.
        assertEquals(1, Math.abs(Integer.parseInt(praises(row(list, leaves))) - before));
        row(list, leaves).findViewById(R.id.qatabfragment_zan_ll).performClick();
        AppRunner.waitFor(() -> praises(row(list, leaves)).equals("" + before));
        assertEquals("" + before, praises(row(list, leaves)));

        // eleven replies to another user's question from the inline bar, one more than a page of the all-replies panel
        View bar = section.findViewById(R.id.qafg_reply_ll);
        // The QaFragment instance is taken from the fragment manager so the test can reach its
        // private flag and its load-more method.
        QaFragment qa = (QaFragment) section.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QaFragment).findFirst().get();
        for (int i = 1; i <= 11; i++) {
            row(list, water).findViewById(R.id.qatabfragment_reply_ll).performClick();
            // The reply box opens on every click and hides again on send, so each round starts
            // from a closed box.
            assertEquals(View.VISIBLE, bar.getVisibility());
            ((TextView) section.findViewById(R.id.qafg_reply_et)).setText("浇水回复" + i);
            section.findViewById(R.id.qafg_reply_bt).performClick();
            assertEquals(View.GONE, bar.getVisibility());
            // isAddSubmitFinished is read by reflection; waiting for it keeps the eleven
            // submissions from overlapping.
            AppRunner.waitFor(() -> ReflectionHelpers.<Boolean>getField(qa, "isAddSubmitFinished"));
        }

        // Loading more on the question list itself must find nothing new: the toast appears and
        // the row count stays the same.
        int shown = rows(list).size();
        qa.onLoadMore();
        assertTrue(AppRunner.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(shown, rows(list).size());
        // This second request stays open while the screen is destroyed; Thread.sleep gives it real
        // time to be sent, since the looper is not run here.
        qa.onLoadMore();
        Thread.sleep(300); // the user leaves before the answer is shown: it must not reach the gone tab
        first.pause().stop().destroy();

        // A fresh screen is opened so that the reply panel reads all eleven replies from the
        // server.
        ActivityController<ComplexActivity> again = ComplexTabsTest.reopenSection(101, "番茄育苗");
        View list2 = qaList(again.get());
        row(list2, "温室番茄多久浇一次水？").findViewById(R.id.qa_in_more_left_ll).performClick();
        AppRunner.run(300);
        View panel = again.get().findViewById(R.id.qa_fl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Reply 3 is on the first page, while 先检查是否缺氮 is an answer to the other question and must
        // not show in this panel.
        assertTrue(AppRunner.waitFor(() -> textsOf(panel).contains("浇水回复3")));
        assertFalse(textsOf(panel).contains("先检查是否缺氮"));
        XRecyclerView replies = panel.findViewById(R.id.qa_bottomfg_xrv);
        // The panel's first page holds ten replies, so reply 11 is absent until another page
        // loads.
        assertFalse(textsOf(replies).contains("浇水回复11"));
        int firstPage = replies.getAdapter().getItemCount();
        // Makes at most five upward drags, each waiting for the adapter to grow past the first
        // page's count, and stops as soon as reply 11 is shown.
        for (int i = 0; i < 5 && !textsOf(replies).contains("浇水回复11"); i++) {
            AppRunner.drag(replies, -replies.getHeight());
            AppRunner.waitFor(() -> replies.getAdapter().getItemCount() > firstPage);
        }
        assertTrue(textsOf(replies).contains("浇水回复11"));
        panel.findViewById(R.id.qa_bottomfg_back_ll).performClick();
        // The back button hides the panel in place and leaves the section screen open.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void questionDetailShowsAllAnswersAndLoadsMoreWithoutRepeats() {
        ComplexActivity section = ComplexTabsTest.openSection("student1", 101, "番茄育苗");
        View list = qaList(section);
        // The top left part of the row opens the question's detail screen, which AppRunner.next()
        // then returns.
        row(list, "番茄叶片发黄怎么办？").findViewById(R.id.qaout_top_left_ll).performClick();
        MyQuetionDetailActivity detail = (MyQuetionDetailActivity) AppRunner.next();
        XRecyclerView replies = detail.findViewById(R.id.mq_detail_xrv);
        AppRunner.waitFor(() -> textsOf(replies).contains("先检查是否缺氮"));
        // The detail list shows the question itself as well as its answers.
        assertTrue(textsOf(replies).contains("番茄叶片发黄怎么办？"));
        int count = replies.getAdapter().getItemCount();

        ((TextView) detail.findViewById(R.id.myqdetail_bottom_edit_et)).setText("我也遇到了");
        detail.findViewById(R.id.myqdetail_bottom_submit_ll).performClick();
        // Sending a reply adds exactly one item to the list.
        AppRunner.waitFor(() -> replies.getAdapter().getItemCount() == count + 1);
        // Loading more after the new reply must not bring that reply in a second time: after a
        // 1000 ms run the count is still count + 1.
        detail.onLoadMore();
        AppRunner.run(1000);
        assertEquals(count + 1, replies.getAdapter().getItemCount());
    }

    @Test
    public void askEditAndDeleteAQuestionUnderItsSection() {
        ComplexActivity section = ComplexTabsTest.openSection("student1", 101, "番茄育苗");
        View list = qaList(section);
        section.findViewById(R.id.top_creatnewtalk_rl).performClick();
        submitTalk(section, "育苗期要不要打药？");
        // New questions go to the top, so row 0 holds the new question once its result has been
        // handled.
        AppRunner.waitFor(() -> title(rows(list).get(0)).equals("育苗期要不要打药？"));

        // Section 103 is opened alongside to show that questions belong to one section: the new
        // question is absent there.
        ActivityController<ComplexActivity> other = ComplexTabsTest.reopenSection(103, "整枝打杈");
        View otherList = qaList(other.get());
        assertFalse(textsOf(otherList).contains("育苗期要不要打药？"));
        other.pause().stop().destroy();

        // On this row the reply button opens a popup window. The latest popup is found through the
        // application's shadow, and its edit entry reopens the ask screen.
        rows(list).get(0).findViewById(R.id.qatabfragment_reply_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qa_morepop_edit).performClick();
        submitTalk(section, "育苗期要不要打药？怎么打？");
        // The edit shows at once because returnResult has already run the looper.
        assertEquals("育苗期要不要打药？怎么打？", title(rows(list).get(0)));

        // The second row's popup offers 评论.
        rows(list).get(1).findViewById(R.id.qatabfragment_reply_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qa_morepop_comment).performClick();
        assertEquals(View.VISIBLE, section.findViewById(R.id.qafg_reply_ll).getVisibility()); // 评论 opens the reply box
        rows(list).get(0).findViewById(R.id.qatabfragment_reply_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qa_morepop_delete).performClick();
        // Deleting removes the row: the wait ends once the top row holds another question, and no
        // text in the list may still contain the deleted one.
        AppRunner.waitFor(() -> !title(rows(list).get(0)).startsWith("育苗期"));
        assertFalse(textsOf(list).contains("育苗期要不要打药"));
    }
}
