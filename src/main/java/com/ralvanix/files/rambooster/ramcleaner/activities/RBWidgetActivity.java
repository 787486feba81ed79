/*
 * Asks the system to stop background apps while a spinning fan and a pulsing indicator play. After
 * 2.8 seconds a timer task asks the system to kill the background processes of packages found in
 * running tasks and services, opens RanBoosterWidAfter and finishes. Leaving the screen finishes
 * it, and onDestroy cancels the timer so the cleanup does not run once the screen is gone.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.ralvanix.files.rambooster.ramcleaner.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RBWidgetActivity extends AppCompatActivity {

    /**
     * Caps how many tasks and how many services are requested from the system, 40 in each list.
     */
    private static final int maxNum = 40;
    private ProgressBar progressBar;
    ImageView RbFan;
    Animation rotateAnim;
    private ActivityManager manager;
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb_widget_acti);


        RbFan = (ImageView) findViewById(R.id.rb_short_fan);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        RbFan.startAnimation(rotateAnim);


        progressBar = (ProgressBar) findViewById(R.id.spin_kit);
        Sprite multiplePulseBg = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulseBg);

        timer = new Timer();
        // The Timer runs on its own thread, not the UI thread, so the kill work in
        // killBackgroundApps stays off the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                killBackgroundApps();
                Intent intent = new Intent(RBWidgetActivity.this, RanBoosterWidAfter.class);
                // The flags keep the follow-up screen out of recents and ask for it to open in an
                // adjacent window when split screen is active.
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                startActivity(intent);
                finish();
                // Cancelling from inside its own task lets this run finish and ends the timer
                // thread; the later cancel in onDestroy then has no effect.
                timer.cancel();
            }
        }, 2800);


    }


    private void killBackgroundApps() {
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(maxNum);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(maxNum);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            // baseActivity can be null for some tasks; those are skipped.
            if (runningTaskInfo.baseActivity != null)
                manager.killBackgroundProcesses(runningTaskInfo.baseActivity.getPackageName());
        }
        // A package listed in several tasks or services is passed once per entry.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            manager.killBackgroundProcesses(runningServiceInfo.service.getPackageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity finishes whenever it is paused, so leaving the screen cancels the boost
        // and its follow-up screen with it, in onDestroy.
        finish();

    }

    @Override
    protected void onDestroy() {
        // If the screen closes before 2.8 seconds, this cancel keeps the scheduled task from
        // running.
        timer.cancel();
        super.onDestroy();
    }
}
