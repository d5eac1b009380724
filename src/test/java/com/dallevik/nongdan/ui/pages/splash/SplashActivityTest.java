/*
 * Tests of the splash screen's three-second countdown, its routing, and its update prompt.
 * routeAfterCountdown steps the clock, checking each shown digit, and returns the next started
 * activity. That activity is login with no saved user and home with a saved username and token.
 * Destroying the screen early must cancel the route. The private doUpdate must ignore bodies that
 * are not a manifest. With the installed version forced to 0, the update prompt appears; its
 * negative button opens the browser for result before routing continues, and its positive button
 * routes at once. The shared splash field keeps the instance under test for the checks after each
 * helper.
 */
package com.dallevik.nongdan.ui.pages.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.home.HomeActivity;
import com.dallevik.nongdan.ui.pages.login.LoginActivity;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The server is started once for the class because the splash screen asks it for update data
     * on start.
     */
    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    private SplashActivity splash;

    private Intent routeAfterCountdown() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView time = splash.findViewById(R.id.splash_time);
        assertEquals("3", time.getText().toString());
        // The first step runs a little past one second so that the first tick has surely fired;
        // later steps advance exactly one second each, 3100 ms in total.
        AppRunner.run(1100);
        assertEquals("2", time.getText().toString());
        AppRunner.run(1000);
        assertEquals("1", time.getText().toString());
        AppRunner.run(1000);
        // After the countdown, the shadow application yields the intent the splash screen started,
        // or null if none was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void countdownOpensLoginWithoutSavedUser() {
        assertEquals(LoginActivity.class.getName(), routeAfterCountdown().getComponent().getClassName());
    }

    @Test
    public void countdownOpensHomeWithSavedUser() {
        // A saved username together with a token sends the route to home instead of login.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "username", "student1");
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "tok-1");
        assertEquals(HomeActivity.class.getName(), routeAfterCountdown().getComponent().getClassName());
    }

    @Test
    public void backDuringCountdownOpensNothingLater() {
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        // 3100 ms goes past the whole countdown, so a timer left running after destroy would start
        // an activity here.
        AppRunner.run(3100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void updateAnswerThatIsNoManifestMeansNoUpdate() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each body goes through doUpdate by reflection: an HTML error page and an empty JSON
        // object, and shouldUpdate must be false after both.
        for (String body : new String[]{"<html>502 Bad Gateway</html>", "{}"})
            ReflectionHelpers.callInstanceMethod(splash, "doUpdate", ReflectionHelpers.ClassParameter.from(String.class, body));
        assertFalse(ReflectionHelpers.<Boolean>getField(splash, "shouldUpdate"));
    }

    /** Installs the app as version 0, so the server's versioncode 1 is newer; returns the prompt the countdown ends in. */
    private AlertDialog updatePrompt() throws InterruptedException {
        // Changing versionCode on the shadow package manager's mutable package info changes the
        // version the app reads for itself.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the server's answer comes on a network thread: let it reach the main looper before the clock moves
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        // The countdown is run in full, and the prompt is expected to be showing once it ends.
        AppRunner.run(3100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is compared with the exact text the app puts in this dialog.
        assertEquals("当前已是最新版本\n无需更新", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void newerVersionPromptOpensTheBrowserThenGoesOn() throws Exception {
        updatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        // Idling the main looper runs the work that the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The browser is started for result, so the splash screen resumes routing when it returns.
        Intent browser = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // startServer returns the server's base address, and the apk download path is appended to
        // it.
        assertEquals(AppRunner.startServer() + "data/download/nongdan-1.0.apk", browser.getDataString());
        // Delivering the result lets routing continue, and with no saved user it ends at login.
        shadowOf(splash).receiveResult(browser, 0, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelOnThePromptGoesOnRouting() throws Exception {
        AlertDialog dialog = updatePrompt();
        // The positive button carries the cancel label; checking the label keeps the button
        // mapping from changing unnoticed.
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
