/*
 * Checks the overheat alert path. Before each test, auto-detect is switched on. The helper then
 * publishes a sticky battery broadcast with a temperature and calls NotificationReceiver directly
 * in place of the alarm. The receiver must start TempStatusService, which the helper builds and
 * runs by hand, and the helper returns notification 1 or null. The tests cover the Fahrenheit
 * text, the CoolerActivity tap target and the sound. They also cover three cases with no alert: a
 * cool battery, a recent cooling, and auto-detect off.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.CoolerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverheatAlertTest {

    private SharedPreferences pref;

    /**
     * Runs before each test, so every case starts with auto-detect on unless the test itself
     * changes it.
     */
    @Before
    public void firstLaunchTurnedAutoDetectOn() {
        pref = PreferenceManager.getDefaultSharedPreferences(app());
        pref.edit().putBoolean("autoDetectChk", true).commit();
    }

    /** The battery reports the given tenths of °C, then the 15-minute alarm fires. */
    private Notification alarmFiresWithBatteryAt(int tenths) {
        // A sticky broadcast stays available after it is sent, so code that reads the battery
        // state later still gets this temperature.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        // An empty intent is passed because the receiver is called directly, not by the
        // AlarmManager.
        new NotificationReceiver().onReceive(app(), new Intent());
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(TempStatusService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test creates it and calls
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(TempStatusService.class, started).create().startCommand(0, 1);
        // Runs the main-looper tasks due at once, such as a posted notification.
        Screens.idle(0);
        // Returns null when nothing was posted under id 1, which is how the negative cases are
        // detected.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void hotBatteryPostsAlertInFahrenheitThatOpensTheCooler() throws Exception {
        // Per the assertions below, unit 2 makes the alert show °F.
        pref.edit().putInt("tempunit", 2).commit();
        // 372 tenths is 37.2 °C, and 37.2 × 9 / 5 + 32 = 98.96 °F, the text expected below.
        Notification alert = alarmFiresWithBatteryAt(372);

        // Android 8+ drops a notification without a channel for an app targeting 26 or more.
        assertTrue(alert.getChannelId() != null || app().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        // Inflates the notification's RemoteViews into a real view so its texts can be read.
        View shown = alert.contentView.apply(app(), null);
        assertEquals("98.96", ((TextView) shown.findViewById(R.id.tempText)).getText().toString());
        assertEquals("°F", ((TextView) shown.findViewById(R.id.unitTxt)).getText().toString());
        assertEquals(CoolerActivity.class.getName(),
                shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());
        // Reading a byte (read returns -1 only at end of stream) shows the sound Uri resolves to
        // non-empty content.
        assertTrue(app().getContentResolver().openInputStream(alert.sound).read() >= 0); // the alert's sound is found
    }

    @Test
    public void noAlertAt35DegreesOrWithAutoDetectOffOrWithin15MinutesOfCooling() {
        // At 35.0 °C no alert is posted, while 37.2 °C below does post one.
        assertNull(alarmFiresWithBatteryAt(350));

        // A cooling 14 minutes ago (840,000 ms) is still inside the 15-minute quiet period, so
        // even 37.2 °C posts nothing.
        pref.edit().putLong("coolTime", System.currentTimeMillis() - 14 * 60 * 1000).commit();
        assertNull(alarmFiresWithBatteryAt(372));

        // Removing coolTime leaves auto-detect being off as the only reason for the null.
        pref.edit().remove("coolTime").putBoolean("autoDetectChk", false).commit();
        assertNull(alarmFiresWithBatteryAt(372));

        // With both blockers gone, the same reading posts an alert again; tempunit is unset in
        // this test, so the text stays in Celsius.
        pref.edit().putBoolean("autoDetectChk", true).commit();
        assertEquals("37.2", ((TextView) alarmFiresWithBatteryAt(372).contentView.apply(app(), null)
                .findViewById(R.id.tempText)).getText().toString());
    }
}
