/*
 * Robolectric tests of the messages centre and the notification list. The first test logs in and
 * starts a private chat from the classmates screen so that a conversation exists. It then checks
 * three things: the newest-notice card fills from the server, tapping the conversation opens a
 * chat titled with that user, and the card opens the notification list showing the same notice.
 * The second test builds the messages screen alone and cancels its notice request before any
 * answer, then checks that the card still opens the list. AppRunner drives the main looper and
 * returns each newly started activity.
 */
package com.dallevik.nongdan.ui.pages.msg_notify;

import android.app.Activity;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.NotifyListActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.im.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J54/J55/J56: the messages centre (newest notice, IM conversation list) and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class MsgAndNotifyActivityTest {

    @Test
    public void noticesAndConversationsAreListedAndOpen() {
        Activity home = AppRunner.logIn("student1", "123456");
        home.findViewById(R.id.left_ll_user_myclassmate).performClick(); // a chat started from my classmates
        Activity mates = AppRunner.next();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(mates).contains("student2")));
        AppRunner.tap(mates.getWindow().getDecorView(), "student2");
        // Finishing the chat at once is enough, since only the existence of the conversation
        // matters for the list below.
        AppRunner.next().finish();

        home.findViewById(R.id.left_ll_user_message).performClick();
        Activity msg = AppRunner.next();
        TextView newest = msg.findViewById(R.id.msgpush_notifycontent);
        // Only the placeholder text is ruled out, so any notice the server holds passes, whatever
        // other tests have added.
        assertTrue(AppRunner.waitFor(() -> !"暂无新通知".contentEquals(newest.getText()))); // the server's newest notice (other tests may add some)

        // The conversation row is found by its visible name, so it must be on screen in the
        // messages centre.
        AppRunner.tap(msg.getWindow().getDecorView(), "student2");
        Activity chat = AppRunner.next();
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("student2", ((TextView) chat.findViewById(R.id.alonechat_tv_title)).getText().toString());

        msg.findViewById(R.id.msg_notify_rl).performClick();
        Activity list = AppRunner.next();
        assertTrue(list instanceof NotifyListActivity);
        // The expected text is whatever the card ended up showing, so the check does not depend on
        // a fixed notice.
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(list).contains(newest.getText().toString())));
    }

    @Test
    public void noticeCardBeforeAnyAnswerOpensAnEmptyList() {
        ActivityController<MsgAndNotifyActivity> c = Robolectric.buildActivity(MsgAndNotifyActivity.class).create();
        // Cancelling by the "notifyGet" tag between create and start leaves the card with no
        // loaded notice when it is clicked.
        App.getHttpQueue().cancelAll("notifyGet"); // no answer comes, as when the request fails
        c.start().resume().visible().get().findViewById(R.id.msg_notify_rl).performClick();
        assertTrue(AppRunner.next() instanceof NotifyListActivity);
    }
}
