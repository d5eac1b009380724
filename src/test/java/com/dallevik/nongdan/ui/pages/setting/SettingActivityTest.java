/*
 * Tests the settings screen's switch-user action. The test logs in, seeds one classmate row, and
 * opens settings from home, where it checks the version and account labels. After switch user,
 * five effects must hold: an XG unregister log, an empty StudentMess table, a cleared saved
 * password, both screens finishing, and a login screen prefilled with the username and an empty
 * password field.
 */
package com.dallevik.nongdan.ui.pages.setting;

import android.app.Activity;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.StudentMess;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.dao.StudentMessDao;
import com.dallevik.nongdan.ui.pages.login.LoginActivity;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchUserLogsOutAndOpensLogin() {
        Activity home = AppRunner.logIn("student1", "123456");
        StudentMessDao mates = App.getInstances().getDaoSession().getStudentMessDao();
        // The seeded row makes the zero count meaningful, because switching user must delete it.
        mates.insertOrReplace(new StudentMess("3", "student2", "", "", "", "0"));
        home.findViewById(R.id.home_right_rl).performClick();
        Activity setting = AppRunner.next();
        assertTrue(setting instanceof SettingActivity);
        assertTrue(AppRunner.texts(setting).containsAll(java.util.Arrays.asList("当前版本", "1.0", "当前账号", "student1", "切换用户")));

        setting.findViewById(R.id.setting_ll_changename).performClick();
        // Only the latest log entry under the "XG" tag is checked, and it must start with the
        // unregister success text.
        assertTrue(ShadowLog.getLogsForTag("XG").get(ShadowLog.getLogsForTag("XG").size() - 1).msg.startsWith("反注册成功"));
        assertEquals(0, mates.count());
        // The password is read back with an empty-string default, so a removed key and an emptied
        // value both pass.
        assertEquals("", SharedPreferencesUtils.getString(setting, "userpsw", ""));
        assertTrue(setting.isFinishing() && home.isFinishing());
        Activity login = AppRunner.next();
        assertTrue(login instanceof LoginActivity);
        // The username stays filled in on login, while the password field is left empty.
        assertEquals("student1", ((TextView) login.findViewById(R.id.login_et_username)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.login_et_psw)).getText().toString());
    }
}
