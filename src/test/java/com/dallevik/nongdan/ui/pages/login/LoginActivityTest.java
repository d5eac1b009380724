/*
 * Covers the login screen. The stored user logs in through AppRunner.logIn, and its id, cohort,
 * token and name are written to shared preferences. A wrong password shows the server's message
 * and clears a saved password, and an empty field is refused locally. submit builds LoginActivity
 * straight from its class, fills both fields and taps the login button. The server is started once
 * for the class so those direct builds have something to call.
 */
package com.dallevik.nongdan.ui.pages.login;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.home.HomeActivity;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The application context used for every preferences read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    @Test
    public void storedUserLogsInSavesProfileAndOpensHome() {
        Activity home = AppRunner.logIn("student1", "123456");
        assertTrue(home instanceof HomeActivity);
        assertEquals(1, SharedPreferencesUtils.getInt(app, "userid", 0));
        assertEquals(1, SharedPreferencesUtils.getInt(app, "cohort_id", 0));
        assertEquals("tok-1", SharedPreferencesUtils.getString(app, "token", ""));
        assertEquals("student1", SharedPreferencesUtils.getString(app, "username", ""));
        // After this login, the saved password is empty.
        assertEquals("", SharedPreferencesUtils.getString(app, "userpsw", ""));
    }

    private Activity submit(String user, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_username)).setText(user);
        ((TextView) login.findViewById(R.id.login_et_psw)).setText(password);
        login.findViewById(R.id.login_bt_jump).performClick();
        return login;
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndClearsTheSavedPassword() {
        // A password is saved first so the test can see it cleared.
        SharedPreferencesUtils.saveString(app, "userpsw", "123456");
        submit("student1", "wrong");
        assertTrue(AppRunner.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The default "x" keeps an absent key from passing as an empty string.
        assertEquals("", SharedPreferencesUtils.getString(app, "userpsw", "x"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        // An empty password is enough to be refused; the message comes at once, without a server
        // call.
        Activity login = submit("student1", "");
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.run(200);
        // After 200 ms the screen is still open, so nothing moved on.
        assertFalse(login.isFinishing());
    }
}
