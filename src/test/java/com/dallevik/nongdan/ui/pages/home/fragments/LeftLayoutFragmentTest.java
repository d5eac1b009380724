/*
 * Checks the side menu in the home screen's drawer. Its header shows the name, mobile number and
 * email saved in shared preferences, and each entry starts its own screen. The subject entry shows
 * a toast instead.
 */
package com.dallevik.nongdan.ui.pages.home.fragments;

import android.app.Activity;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.learningrecord.LearningRecordActivity;
import com.dallevik.nongdan.ui.pages.lexuequan.LeXueQuanActivity2;
import com.dallevik.nongdan.ui.pages.mine.PersonalActivity;
import com.dallevik.nongdan.ui.pages.msg_notify.MsgAndNotifyActivity;
import com.dallevik.nongdan.ui.pages.myclassmate.MyClassmateActivity;
import com.dallevik.nongdan.ui.pages.myquestion.MyQuestionActivity;
import com.dallevik.nongdan.ui.pages.setting.SettingActivity;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J42/J57: the side menu in Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class LeftLayoutFragmentTest {

    @Test
    public void headerShowsTheSavedProfileAndEachEntryOpensItsScreen() {
        Activity home = AppRunner.logIn("student1", "123456");
        // The expected values are read from the same preferences with an empty default, so the
        // test holds whatever profile was saved.
        assertEquals(SharedPreferencesUtils.getString(home, "true_name", ""), text(home, R.id.left_username));
        assertEquals("手机： " + SharedPreferencesUtils.getString(home, "mobile", ""), text(home, R.id.left_wechat));
        assertEquals("邮箱： " + SharedPreferencesUtils.getString(home, "email", ""), text(home, R.id.left_class));

        // entries and screens are parallel arrays of seven items: clicking entries[i] must start
        // screens[i].
        int[] entries = {R.id.left_portrait, R.id.left_ll_user_message, R.id.left_ll_user_record, R.id.left_ll_user_myclassmate,
                R.id.left_ll_user_problem, R.id.left_ll_user_lexuequan, R.id.left_ll_user_setting};
        Class<?>[] screens = {PersonalActivity.class, MsgAndNotifyActivity.class, LearningRecordActivity.class,
                MyClassmateActivity.class, MyQuestionActivity.class, LeXueQuanActivity2.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // getNextStartedActivity takes one intent off the queue per click, so each assertion
            // sees only the screen its own click started.
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // The subject entry answers with a toast, which is checked instead of a started screen.
        home.findViewById(R.id.left_ll_user_subject).performClick();
        assertEquals("我的题库正在建设中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the text of the view with this id; the cast fails if that view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
