/*
 * Tests of the classmates screen and its local StudentMess table. After login, the first test
 * waits for the cohort to be listed and checks that at least three rows were stored through the
 * DAO session. It then checks that typing a substring filters the list by name and that tapping a
 * name opens ConversationActivity with that name as title. The second test seeds the table
 * directly and removes the active network before the screen starts. It then types and clears the
 * search, checking that an empty query falls back to all stored rows.
 */
package com.dallevik.nongdan.ui.pages.myclassmate;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.StudentMess;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.im.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J50/J51/J56: my cohort's classmates, kept in the StudentMess table and searched from it; a private chat. */
@RunWith(RobolectricTestRunner.class)
public class MyClassmateActivityTest {

    @Test
    public void classmatesAreStoredSearchedByNameAndOpenAChat() {
        Activity home = AppRunner.logIn("student1", "123456");
        home.findViewById(R.id.left_ll_user_myclassmate).performClick();
        Activity mates = AppRunner.next();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(mates).containsAll(java.util.List.of("student1", "student2", "student3"))));
        // The check is at least three rather than exactly three, because rows stored by other
        // tests or seeds may remain in the table.
        assertTrue(App.getInstances().getDaoSession().getStudentMessDao().loadAll().size() >= 3);

        ((EditText) mates.findViewById(R.id.myclassmate_et_search)).setText("ent3");
        // Lets the search filter run on the main looper; "ent3" is a substring of student3 only,
        // so student2 must drop out.
        AppRunner.run(200);
        assertTrue(AppRunner.texts(mates).contains("student3"));
        assertFalse(AppRunner.texts(mates).contains("student2"));

        // The tap goes to the filtered row, so the chat must be opened for the searched name and
        // not for the first classmate.
        AppRunner.tap(mates.getWindow().getDecorView(), "student3");
        Activity chat = AppRunner.next();
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("student3", ((TextView) chat.findViewById(R.id.alonechat_tv_title)).getText().toString());
    }

    @Test
    public void clearingTheSearchWhileOfflineAtStartListsTheStoredTable() {
        // Seeds one classmate straight into the table, so the list can show it with no server
        // answer at all.
        App.getInstances().getDaoSession().getStudentMessDao().insertOrReplace(new StudentMess("3", "student2", "", "", "", "0"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen start as if offline, so anything listed can only
        // come from the stored table.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity mates = Robolectric.buildActivity(MyClassmateActivity.class).setup().get();
        EditText search = mates.findViewById(R.id.myclassmate_et_search);
        // Typing first and then clearing exercises the path from a non-empty query back to the
        // empty one.
        search.setText("ent2");
        search.setText(""); // cleared: all stored classmates again
        AppRunner.run(200);
        assertTrue(AppRunner.texts(mates).contains("student2"));
    }
}
