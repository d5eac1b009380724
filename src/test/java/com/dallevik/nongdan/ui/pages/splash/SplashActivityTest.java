package com.dallevik.nongdan.ui.pages.splash;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    private Intent routeAfterCountdown() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView time = splash.findViewById(R.id.splash_time);
        AppRunner.run(1100);
        assertEquals("2", time.getText().toString());
        AppRunner.run(2200);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void countdownOpensLoginWithoutSavedUser() {
        assertEquals(LoginActivity.class.getName(), routeAfterCountdown().getComponent().getClassName());
    }

    @Test
    public void countdownOpensHomeWithSavedUser() {
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "username", "student1");
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "userpsw", "123456");
        assertEquals(HomeActivity.class.getName(), routeAfterCountdown().getComponent().getClassName());
    }
}
