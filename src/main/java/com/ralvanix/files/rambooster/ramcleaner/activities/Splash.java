/*
 * Shows a splash screen that brings in the icon, the app name and the description one after
 * another, then opens MainActivity and closes itself. onCreate binds the views and sets their
 * typefaces. While the "autoDetectChk" preference is true or unset, it also schedules the
 * repeating NotificationReceiver alarm. Every timed step is posted to one Handler, at 200, 1000,
 * 2200 and 4600 ms after creation, and onDestroy clears that Handler.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.MainActivity;
import com.ralvanix.files.rambooster.ramcleaner.NotificationReceiver;
import com.ralvanix.files.rambooster.ramcleaner.R;

import java.util.Calendar;

public class Splash extends Activity {

    /**
     * Created with the activity, so it posts to the main thread's looper; every delayed step of
     * the sequence goes through this one instance, which lets onDestroy cancel them all together.
     */
    Handler handler = new Handler();
    private ImageView appIcon;
    private TextView AppNameTxt;
    private TextView dicSplashTxt;
    private TextView CopyRightsTxt;
    private Animation posToUpwardAnim, rotateAndScale;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    /**
     * Schedules NotificationReceiver to fire 15 minutes from now and then every 15 minutes. Request code 0 with no flags means a second call yields the same
     * PendingIntent, so the alarm is replaced rather than duplicated.
     */
    public void  setHeatUpAlarm()
    {
        Calendar updateTime = Calendar.getInstance();
        updateTime.add(Calendar.MINUTE,15);
        AlarmManager heatupAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent heatUpIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent heatUpPendingIntent = PendingIntent.getBroadcast(context, 0, heatUpIntent, 0);
        heatupAlarmManager.setRepeating(AlarmManager.RTC, updateTime.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, heatUpPendingIntent);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);

        appIcon = (ImageView) findViewById(R.id.appIcon);
        AppNameTxt = (TextView) findViewById(R.id.AppName);
        dicSplashTxt = (TextView) findViewById(R.id.splashDisc);
        CopyRightsTxt = (TextView) findViewById(R.id.coppyRightsTxt);

        // The activity itself is the Context for the preferences, the animations, the alarm intent
        // and the MainActivity intent.
        context = Splash.this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        // Failures while loading the animations are only printed; each delayed step below loads
        // posToUpwardAnim again before using it.
        try {

            posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
            rotateAndScale = AnimationUtils.loadAnimation(context, R.anim.rotate);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppNameTxt.setTypeface(App.RobotoRegular);
        dicSplashTxt.setTypeface(App.RobotoLight);
        CopyRightsTxt.setTypeface(App.RobotoLight);

        // With true as the default, the alarm is scheduled unless the stored value is false.
        if(pref.getBoolean("autoDetectChk", true)) {
            setHeatUpAlarm();
            // Stores the default value explicitly, and commit writes it synchronously; the alarm
            // is set again on each such launch, and setHeatUpAlarm's same PendingIntent replaces
            // the earlier one.
            editor.putBoolean("autoDetectChk",true).commit();
        }

        // First step at 200 ms shows the icon and slides it up; the name follows at 1000 ms and
        // the description at 2200 ms, so the gaps are 800 and 1200 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run(){

                // A new Animation is loaded for each view rather than reusing one that is already
                // running on an earlier view, so each entrance plays from its own start.
                posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                appIcon.setVisibility(View.VISIBLE);
                appIcon.startAnimation(posToUpwardAnim);
            }

        }, 200);

        handler.postDelayed(new Runnable() {

            @Override
            public void run(){

                posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                AppNameTxt.setVisibility(View.VISIBLE);
                AppNameTxt.startAnimation(posToUpwardAnim);
            }

        }, 1000);



        handler.postDelayed(new Runnable() {

            @Override
            public void run(){

                posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                dicSplashTxt.setVisibility(View.VISIBLE);
                dicSplashTxt.startAnimation(posToUpwardAnim);
            }

        }, 2200);



        // 4600 ms leaves time for the last entrance animation, started at 2200 ms, before leaving.
        // onDestroy removes these callbacks, so nothing runs once the activity is closed earlier.
        handler.postDelayed(new Runnable() {

            @Override
            public void run(){
                // Opens the main screen with a left push transition; finish then removes the
                // splash, so going back does not return to it.
                startActivity(new Intent(context, MainActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                Splash.this.finish();
            }

        }, 4600);



    }

    @Override
    protected void onDestroy() {
        // A null token matches any token, so all posted runnables and messages are dropped at
        // once.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
