/*
 * Checks app launch. The manifest's launcher intent must name Splash, and starting it must
 * schedule the 15-minute overheat alarm when auto-detect is on. The splash must hand over to
 * MainActivity between 4,500 and 4,700 ms of looper time. With auto-detect stored off, starting
 * the splash schedules no alarm.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void launcherSplashHandsOverToHomeAndSchedulesTheOverheatAlarm() {
        // The launch intent comes from the manifest, so this also checks that Splash is the
        // launcher activity.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Screens.start(Splash.class, launch);

        // The alarm is already scheduled right after the splash starts, before any looper time
        // passes.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(900000, alarm.interval);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // No handover at 4,500 ms, one by 4,700 ms.
        Screens.idle(4500);
        assertNull(shadowOf(app()).getNextStartedActivity());
        Screens.idle(200);
        MainActivity home = Screens.follow(MainActivity.class);
        // On a fresh test device the home screen's app count shows "0".
        assertEquals("0", ((TextView) home.findViewById(R.id.noOfApps)).getText().toString());
    }

    @Test
    public void noAlarmWhileAutoDetectIsOff() {
        // Stored before the splash starts, so the splash finds auto-detect off and schedules
        // nothing.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("autoDetectChk", false).commit();
        Screens.start(Splash.class);
        assertNull(alarms().getNextScheduledAlarm());
    }
}
