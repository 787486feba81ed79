/*
 * Settings screen with a single toggle stored under "autoDetectChk", which counts as true when
 * unset and is shown as a pair of On and Off panels. onCreate only paints the panels from the
 * stored value. Tapping the toggle row flips the value, repaints the panels, and either schedules
 * a repeating broadcast to NotificationReceiver or cancels notification 1. Leaving by the back row
 * or the system back key opens CleanerNavMainActivity.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.NotificationReceiver;
import com.ralvanix.files.rambooster.ramcleaner.R;

import java.util.Calendar;

public class SettingActivity extends Activity implements View.OnClickListener {
    Context context;
    private RelativeLayout backLay;
    private RelativeLayout autoDetectLay;
    private RelativeLayout notifyOnLay;
    private RelativeLayout notifyOffLay;
    private TextView title;
    private TextView autoDetectTxt;
    private TextView notifyOnText;
    private TextView notifyOffText;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    int onStartCount = 0;
    private String manufacturer;
    private String model;
    public static int selectedOption = 1;
    public NotificationManager myNotificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        // pref and editor are created once and reused; each toggle writes through editor with
        // commit, which saves synchronously.
        editor = pref.edit();
        myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        backLay = (RelativeLayout) findViewById(R.id.backlay);
        autoDetectLay = (RelativeLayout) findViewById(R.id.autoDetectLay);
        notifyOnLay = (RelativeLayout) findViewById(R.id.notifyOnLay);
        notifyOffLay = (RelativeLayout) findViewById(R.id.notifyOffLay);
        title = (TextView) findViewById(R.id.textView8);
        autoDetectTxt = (TextView) findViewById(R.id.autoDetectTxt);
        notifyOnText = (TextView) findViewById(R.id.notifyOnTxt);
        notifyOffText = (TextView) findViewById(R.id.notifyOffTxt);
        // Because the default is true, a fresh install shows the On panel; no alarm is scheduled
        // here, only when the user explicitly switches the option on.
        boolean alarmService = pref.getBoolean("autoDetectChk", true);
        if (alarmService) {
            notifyOn();
        } else {
            notifyOff();
        }

        title.setTypeface(App.RobotoRegular);
        autoDetectTxt.setTypeface(App.RobotoRegular);
        backLay.setOnClickListener(this);
        autoDetectLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backlay:
                back();
                break;

            case R.id.autoDetectLay:
                // The value is read fresh on each tap instead of cached, so repeated taps
                // alternate between off and on.
                boolean alarmService = pref.getBoolean("autoDetectChk", true);
                if (alarmService) {
                    notifyOff();
                    editor.putBoolean("autoDetectChk", false);
                    editor.commit();
                    try {
                        // Notification id 1 is removed when the option turns off; any exception is
                        // printed and the toggle still completes.
                        myNotificationManager.cancel(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    notifyOn();
                    editor.putBoolean("autoDetectChk", true);
                    editor.commit();
                    setHeatUpAlarm();
                }
                break;
        }
    }

    /**
     * Starts a new CleanerNavMainActivity with a push-right transition, then finishes this screen.
     */
    public void back() {
        Intent intent = new Intent(context, CleanerNavMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and back() then still starts the main
        // screen, so the system back key and the back row lead to the same place.
        super.onBackPressed();
        back();
    }


    /**
     * The first broadcast fires 15 minutes from now and repeats every 15 minutes on the RTC clock,
     * which does not wake a sleeping device. Request code 0 with an identical Intent yields the
     * same PendingIntent each time, so switching on again replaces the existing alarm instead of
     * adding a second one.
     */
    public void setHeatUpAlarm() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, 15);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(
                AlarmManager.RTC,
                now.getTimeInMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                PendingIntent.getBroadcast(
                        context,
                        0,
                        new Intent(context, NotificationReceiver.class),
                        0));
    }

    /**
     * notifyOn and notifyOff mirror each other: the chosen panel gets the enable border and
     * listitem text colour, and the other gets the disable border and black text.
     */
    public void notifyOn() {
        notifyOnLay.setBackgroundResource(R.drawable.enable_border);
        notifyOnText.setTextColor(getResources().getColor(R.color.listitem));
        notifyOffLay.setBackgroundResource(R.drawable.disable_border);
        notifyOffText.setTextColor(getResources().getColor(R.color.blackcolor));
    }

    public void notifyOff() {
        notifyOffLay.setBackgroundResource(R.drawable.enable_border);
        notifyOffText.setTextColor(getResources().getColor(R.color.listitem));
        notifyOnLay.setBackgroundResource(R.drawable.disable_border);
        notifyOnText.setTextColor(getResources().getColor(R.color.blackcolor));
    }
}
