package com.dallevik.nongdan.ui.pages.home;

import android.app.Activity;
import android.view.KeyEvent;

import com.dallevik.nongdan.AppRunner;
import com.tencent.android.tpush.service.XGPushServiceV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startRegistersPushAndConnectsIm() {
        AppRunner.logIn("student1", "123456");
        assertEquals(XGPushServiceV3.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("XG").get(0).msg.startsWith("注册成功"));
        assertEquals("connet server success", ShadowLog.getLogsForTag("HomeActivity融云").get(0).msg);
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceLeavesTheApp() {
        Activity home = AppRunner.logIn("student1", "123456");
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // the second press ends the process: stop System.exit here and see what was done before it
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            throw new AssertionError("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(home.isFinishing());
    }
}
