/*
 * Background check that posts a battery-temperature warning. Each start command registers a
 * receiver for ACTION_BATTERY_CHANGED. On every battery update the receiver checks three
 * conditions: the temperature is above 35 °C, auto-detect is on in preferences, and more than 15
 * minutes have passed since "coolTime". When all three hold, it shows a custom notification in the
 * chosen unit and stops the service, and onDestroy then unregisters the receiver.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralvanix.files.rambooster.ramcleaner.activities.CoolerActivity;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

public class TempStatusService extends Service {

    /**
     * One receiver instance is kept so that onDestroy can unregister the same object that was
     * registered.
     */
    BroadcastReceiver batteryInfoReceiver = new BatteryInfoReceiver();
    private Context context;
    private String tempUnit;
    public float tempValue = 0;

    SharedPreferences pref;
    SharedPreferences.Editor editor;


    public NotificationManager myNotificationManager;

    //Notification id
    private static int notificationIdOne = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once; the receiver is registered again on each start command.
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused with an exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private float temperature;
    long coolTime, currentTime, sinceCoolTime;

    class BatteryInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            coolTime = pref.getLong("coolTime", 0);
            currentTime = System.currentTimeMillis();
            sinceCoolTime = currentTime - coolTime;
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius; a missing extra reads as 0,
            // which never passes the threshold.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            try {
                // Float division: 372 gives 37.2, which compares above 35; 350 gives exactly 35.0,
                // compare returns 0, and no warning is shown.
                float tempFloat = temperature / 10;
                Float threshhold = new Float(35);

                boolean auto_detectChk = pref.getBoolean("autoDetectChk", false);
                if (Float.compare(tempFloat, threshhold) > 0) {
                    // 15 × 60 × 1000 = 900000 ms; with no stored coolTime the default 0 makes the
                    // elapsed time huge, so this check passes.
                    if (auto_detectChk && sinceCoolTime > (15 * 60 * 1000)) {
                        setTempAndUnit(tempFloat, context);
                        // Stopping after one notification triggers onDestroy, which unregisters
                        // the receiver, so there is at most one warning per start.
                        stopSelf();
                    }

                }


            } catch (Exception e) {
                Log.e("Exception", "GraphActivity batteryInfoReceiver: " + e.getMessage());
            }

        }
    }


    /**
     * A stored unit of 2 converts to Fahrenheit through Utils; 1, and any other value including
     * the default 0, keeps Celsius.
     */
    public void setTempAndUnit(float temperature, Context context) {


        int unitSelected = pref.getInt("tempunit", 0);
        if (unitSelected == 1) {
            tempUnit = "°C";
            tempValue = temperature;
        } else if (unitSelected == 2) {
            tempUnit = "°F";
            tempValue = (Utils.convertIntoFahrenheit(temperature));
        } else {
            tempUnit = "°C";
            tempValue = temperature;
        }
        displayNotificationOne(context, "" + tempUnit, "" + tempValue);

    }

    /**
     * Builds the notification on the custom notification_lay layout; it cancels itself when
     * tapped, uses the default vibration, and opens CoolerActivity. The fixed id means a new
     * warning replaces the previous one.
     */
    public void displayNotificationOne(Context context, String unit, String temp) {
        Notification notification = new Notification(R.mipmap.logo, "", System.currentTimeMillis());
        myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews myContentView = new RemoteViews(context.getPackageName(), R.layout.notification_lay);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        myContentView.setTextViewText(R.id.tempText, "" + temp);
        myContentView.setTextViewText(R.id.unitTxt, "" + unit);

        boolean isSoundOn = pref.getBoolean("soundchk", true);
        // Sound plays only in the normal ringer mode and only if the sound setting is on, which
        // defaults to true.
        if (Utils.SoundModeStatus(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL && isSoundOn) {
            // The sound comes from this package's raw resource "notify", addressed through an
            // android.resource URI.
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notify");
        } else {
            notification.sound = null;
        }

        notification.contentView = myContentView;
        Intent i = new Intent(context, CoolerActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 before making
        // the new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pendingIntent;
        myNotificationManager.notify(notificationIdOne, notification);
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when the
            // service is destroyed before onStartCommand ran, so the exception is logged instead.
            unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {
            Log.e("onDestroy()", "" + e.getMessage());
        }
        super.onDestroy();
    }
}
