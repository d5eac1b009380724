/*
 * Tests joining a course by typing a code on the scanner screen, which home opens for a result. A
 * known code closes the screen with result 37 and enrolls the user; an unknown one keeps the
 * screen open and shows the server's message as a toast.
 */
package com.dallevik.nongdan.ui.pages.addcourse;

import android.app.Activity;
import android.widget.EditText;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.SeedChanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZxingCaptureActivityTest {

    private static Activity scanner(Activity home) {
        home.findViewById(R.id.home_addcourse_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).peekNextStartedActivityForResult();
        // Home must start the scanner with request code 36.
        assertEquals(36, started.requestCode);
        return AppRunner.next();
    }

    @Test
    public void typedCodeJoinsTheCourseAndAnswers37() {
        // The enrollment is removed first so the join is new on each run.
        SeedChanges.unenroll(1, 2);
        Activity home = AppRunner.logIn("student1", "123456");
        Activity scan = scanner(home);
        ((EditText) scan.findViewById(R.id.qrcode_input)).setText("CODE2024");
        scan.findViewById(R.id.qrcode_commit_tv).performClick();
        assertTrue(AppRunner.waitFor(scan::isFinishing));
        assertEquals(37, shadowOf(scan).getResultCode());
        // The stub server's data must again show the enrollment that unenroll(1, 2) removed at the
        // start.
        assertTrue(SeedChanges.enrolled(1, 2));
    }

    @Test
    public void unknownCodeShowsTheServersMessage() {
        Activity scan = scanner(AppRunner.logIn("student1", "123456"));
        ((EditText) scan.findViewById(R.id.qrcode_input)).setText("NOSUCHCODE");
        scan.findViewById(R.id.qrcode_commit_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> "课程码无效".equals(ShadowToast.getTextOfLatestToast())));
        // The screen stays open after a failed join.
        assertFalse(scan.isFinishing());
    }
}
