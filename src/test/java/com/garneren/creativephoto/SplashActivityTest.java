/*
 * Walks the launch path: the launcher intent opens the splash screen, which starts StartActivity
 * after a delay between 2.9 s and 3.1 s, and StartActivity's two buttons open the home and
 * settings screens.
 */
package com.garneren.creativephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garneren.creativephoto.activity.MainActivity;
import com.garneren.creativephoto.activity.SettingsActivity;
import com.garneren.creativephoto.activity.SplashActivity;
import com.garneren.creativephoto.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenStartScreenOpensHomeAndSettings() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher intent from the manifest, which must name
        // SplashActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.findViewById(R.id.txt_splash).isShown());
        // At 2900 ms nothing is started yet, and after 200 ms more (3100 ms in all) StartActivity
        // has been started, which brackets the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself so it does not stay behind StartActivity.
        assertTrue(splash.isFinishing());

        // StartActivity is built from the exact intent the splash started.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
