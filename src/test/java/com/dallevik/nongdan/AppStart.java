package com.dallevik.nongdan;

import android.app.Activity;

import com.dallevik.nongdan.ui.pages.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does (the manifest's launcher activity, with App as the Application) against the
 * replacement server, follows it from screen to screen, saves a PNG of each screen reached under target/screens and
 * prints its visible texts. Run by the README's start command; not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("server: " + AppRunner.startServer());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 1; screen != null && i <= 5; i++) {
            AppRunner.run(1000);
            String name = i + "-" + screen.getClass().getSimpleName();
            System.out.println(name + ": " + AppRunner.shot(screen, name));
            System.out.println("  " + AppRunner.texts(screen));
            AppRunner.run(4000);
            screen = AppRunner.next();
        }
    }
}
