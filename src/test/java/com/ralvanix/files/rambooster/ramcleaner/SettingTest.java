/*
 * Checks the auto-detect setting. It is reached from MainActivity, and the selected option is
 * shown by its text colour. A placeholder notification is posted first, so switching off must
 * clear it and store false. Switching back on must store true and schedule a repeating 15-minute
 * alarm aimed at NotificationReceiver. A stored off value must show on a fresh screen as off
 * selected and on in black.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * JUnit makes a new instance for each test method, so these are looked up again per test.
     */
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app());
    private final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static int colorOf(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void autoDetectTurnsOffClearingTheAlertAndOnSchedulingTheAlarm() {
        // The placeholder notification exists only so that switching off can be shown to clear all
        // notifications.
        notifications.notify(1, new Notification());
        Screens.start(MainActivity.class).findViewById(R.id.settingLay).performClick();
        SettingActivity settings = Screens.follow(SettingActivity.class);
        // The listitem colour marks the chosen option; on a default install, "on" is the chosen
        // one.
        int selected = app().getResources().getColor(R.color.listitem);
        assertEquals(selected, colorOf(settings, R.id.notifyOnTxt));

        // Each click on the row toggles the stored value: this one turns it off.
        settings.findViewById(R.id.autoDetectLay).performClick();
        assertFalse(pref.getBoolean("autoDetectChk", true));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(selected, colorOf(settings, R.id.notifyOffTxt));

        settings.findViewById(R.id.autoDetectLay).performClick();
        assertTrue(pref.getBoolean("autoDetectChk", false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // 900,000 ms is 15 minutes, the repeat interval of the overheat check.
        assertEquals(900000, alarm.interval);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void screenShowsAStoredOffSetting() {
        // The value is stored before the screen starts, so the screen must read it when it opens.
        pref.edit().putBoolean("autoDetectChk", false).commit();
        SettingActivity settings = Screens.start(SettingActivity.class);
        assertEquals(app().getResources().getColor(R.color.listitem), colorOf(settings, R.id.notifyOffTxt));
        assertEquals(app().getResources().getColor(R.color.blackcolor), colorOf(settings, R.id.notifyOnTxt));
    }
}
