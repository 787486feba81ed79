/*
 * Shows the device's memory figures and runs two boost modes that pass the package names of
 * running tasks and services to ActivityManager.killBackgroundProcesses, then hand off to
 * AfterRamBooter. onCreate wires the views, installs a home-screen shortcut once, and builds the
 * ProgressHandler; onStart refreshes the free, used, total and threshold readings through Raminfo
 * and Raminfoother. The power boost starts a 100-step handler loop that advances the vertical bar
 * every 50 ms and, at 100, schedules AfterRamBooter one second later. The quick boost skips the
 * loop and schedules the same hand-off after three seconds. Both paths share the timer field,
 * which onDestroy cancels, and the handler, whose messages onStop clears.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RamBooterActivity extends AppCompatActivity {

    private ImageView imgAir01;
    private ImageView imgAir02;
    private ImageView imgAir03;
    private ImageView imgAir04;
    private ImageView imgAir05;
    private LinearLayout llBack;
    private ImageView imgBack;
    LinearLayout btnrbpoweract;
    LinearLayout btnquickrb;
    private TextView infoLabel;
    /**
     * Replaced by a ProgressHandler in initProgressHandler; until then it is a plain Handler whose
     * handleMessage does nothing, so the power-boost message only has effect after onCreate has
     * called initProgressHandler.
     */
    private Handler handler = new Handler();
    /**
     * Shared by both boost paths: each boost creates a fresh Timer here, and onDestroy cancels
     * whichever one is current.
     */
    private Timer timer;
    private TextView txtObtainingRAM;
    /**
     * Step count of the power-boost loop, from 0 up to 100; nothing resets it, so the loop runs
     * once per activity instance.
     */
    private int progressStatus = 0;
    Animation RockAnim, fadeAnim;
    LinearLayout boosterForTranslate;
    private TextView freeramtext;
    private TextView TxUseRamPerc;

    // Number of tasks and services scanned by the power boost
    private static final int maxNum = 80;
    // Number of tasks and services scanned by the quick boost
    private static final int quickNum = 15;


    private ActivityManager manager;

    private ProgressBar ramprogressbar;
    String noteTS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_rbi);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        imgAir01 = (ImageView) findViewById(R.id.img_air_01);
        imgAir02 = (ImageView) findViewById(R.id.img_air_02);
        imgAir03 = (ImageView) findViewById(R.id.img_air_03);
        imgAir04 = (ImageView) findViewById(R.id.img_air_04);
        imgAir05 = (ImageView) findViewById(R.id.img_air_05);


        imgAir01.setColorFilter(ContextCompat.getColor(this, R.color.gplus_color_3));
        imgAir02.setColorFilter(ContextCompat.getColor(this, R.color.blue_color));
        imgAir03.setColorFilter(ContextCompat.getColor(this, R.color.red_color));
        imgAir04.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        imgAir05.setColorFilter(ContextCompat.getColor(this, R.color.gplus_color_1));



        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The shortcut is installed only while the "firstshort" flag is false; the flag is written
        // right after the broadcast with commit, which saves synchronously, so later launches skip
        // the shortcut.
        boolean firstshort = prefs.getBoolean("firstshort", false);

        if (!firstshort) {
            addShortcut();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstshort", true);
            editor.commit();
        }

        // Runs before the boost listeners are attached, so the message that PowerBoostListener
        // sends reaches a ProgressHandler.
        initProgressHandler();
        boosterForTranslate = (LinearLayout) findViewById(R.id.lyo_rockets_trans_rb);

        RockAnim = AnimationUtils.loadAnimation(this, R.anim.rock_anim);
        // The rocket layer is raised above its siblings but hidden until a boost click makes it
        // visible and starts RockAnim.
        boosterForTranslate.bringToFront();
        boosterForTranslate.setVisibility(View.GONE);
        ramprogressbar = (ProgressBar) findViewById(R.id.cir_prbar_rb);

        fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_anim);

        addListenerOnBtnRBAct();
        addListenerOnBtnRBQuick();

        progressBar = (ProgressBar) findViewById(R.id.vertical_progressbar);





        freeramtext = (TextView) findViewById(R.id.tx_free_rb);
        infoLabel = (TextView) findViewById(R.id.infoLabela);
        TxUseRamPerc = (TextView) findViewById(R.id.tx_used_ramper_rb);
        txtObtainingRAM = (TextView) findViewById(R.id.txt_obtaining_ram_rb);

        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        noteTS = Formatter.formatFileSize(getBaseContext(), memoryInfo.availMem);
        TextView freeramsize = (TextView) findViewById(R.id.text_free_ram_rb);

        // availMem is divided as a long, so the fraction is dropped before the value becomes a
        // double, and the result is then divided by 950: for example, 2,117,152,000 bytes gives
        // 2000, and 2000 / 950 formats as "2.11 GB Free RAM". Raminfoother overwrites this view in
        // onStart.
        double bytesAvailablefrr = memoryInfo.availMem / 1058576L;
        DecimalFormat df = new DecimalFormat("0.00 GB Free RAM");

        if (freeramsize != null) {
            freeramsize.setText(df.format(bytesAvailablefrr / 950));
        }

    }



    /**
     * Sends the launcher install-shortcut broadcast for a shortcut named by R.string.quick_boost
     * with the logo icon; tapping the shortcut starts RBWidgetActivity outside the recents list,
     * with the launch-adjacent flag set. Whether a shortcut appears depends on the launcher
     * handling this action.
     */
    private void addShortcut(){

        Intent shortcutIntent = new Intent(this, RBWidgetActivity.class);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        final Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.quick_boost));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.mipmap.logo));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(addIntent);



    }



    private void initProgressHandler() {
        // Drives the vertical progress bar on the main thread
        handler = new ProgressHandler();
    }

    /**
     * Each message advances progressStatus by one and reposts itself 50 ms later, so a full run
     * from 0 takes about 100 × 50 ms = 5 s.
     */
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progressStatus < 100) {
                // The next message is posted before the increment, so on the call that reaches 100
                // one message is already queued; removeCallbacksAndMessages below drops it, which
                // stops the chain.
                handler.sendEmptyMessageDelayed(0, 50);
                progressStatus++;
                // Update the progress bar
                progressBar.setProgress(progressStatus);
                infoLabel.setText(progressStatus + "/" + progressBar.getMax());

            }
            // Checked after the increment, so the same call that reaches 100 ends the loop, stops
            // the fade on the circular bar and schedules the hand-off.
            if (progressStatus == 100) {
                handler.removeCallbacksAndMessages(null);
                ramprogressbar.clearAnimation();
                openAfterPowerBoost();
            }
        }
    }

    private ProgressBar progressBar;

    /**
     * Clears any pending progress message and finishes, so leaving the screen mid-boost abandons
     * the loop; a Timer that is already scheduled is cancelled later in onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }







    /**
     * Starts AfterRamBooter one second after the progress loop ends; the task runs on the Timer's
     * own thread, and cancelling the timer inside run ends that thread after its single use.
     */
    private void openAfterPowerBoost() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {

                Intent intent = new Intent(RamBooterActivity.this, AfterRamBooter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
                timer.cancel();
            }
        }, 1000);
    }


    /**
     * Runs on every start, including the first one after onCreate, so the memory readings refresh
     * each time the screen comes back into view.
     */
    @Override
    protected void onStart() {


        super.onStart();
        Raminfo();
        Raminfoother();




    }


    /**
     * Fills the free, used, total and threshold text views from one MemoryInfo snapshot; each view
     * is null-checked because findViewById returns null when the layout lacks the id.
     */
    private void Raminfoother(){
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        noteTS = Formatter.formatFileSize(getBaseContext(), memoryInfo.availMem);
        TextView textTotal = (TextView) findViewById(R.id.txt_total_ram_rb);
        TextView freeramsize = (TextView) findViewById(R.id.text_free_ram_rb);
        TextView textUsed = (TextView) findViewById(R.id.txt_used_ram_rb);
        TextView textThresh = (TextView) findViewById(R.id.txt_threshold_ram_rb);


        // Free memory here uses a different divisor and is shown in MB, without the /950 step: for
        // example, 2,040,000,000 bytes gives 2000 and "2000.00 MB Free RAM". This replaces the GB
        // text that onCreate put in the same view.
        double bytesAvailablefrr = memoryInfo.availMem / 1020000L;
        DecimalFormat df = new DecimalFormat("0.00 MB Free RAM");

        if (freeramsize != null) {
            freeramsize.setText(df.format(bytesAvailablefrr));
        }

        // MemoryInfo.totalMem exists only from API 16, so on older releases the used, total and
        // threshold views keep their layout text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Total and available are each truncated by integer division before the subtraction,
            // so the used figure can differ by one unit from dividing the byte difference.
            double bytesAvatot = memoryInfo.totalMem / 1048000L - memoryInfo.availMem / 1048000L;
            DecimalFormat dfu = new DecimalFormat("0.00 GB Used RAM");
            if (textUsed != null) {
                textUsed.setText(dfu.format(bytesAvatot / 950 ));
            }
            double bytesAvata = memoryInfo.totalMem / 1048000L;
            DecimalFormat dft = new DecimalFormat("0.00 GB Total RAM");
            if (textTotal != null) {
                textTotal.setText(dft.format(bytesAvata / 950 ));
            }
            // threshold is the available-memory level at which the system treats itself as low on
            // memory; it is scaled the same way as the other GB figures.
            double bytesAvatt = memoryInfo.threshold / 1048000L;
            DecimalFormat dfty = new DecimalFormat("0.00 GB");
            if (textThresh != null) {
                textThresh.setText(dfty.format(bytesAvatt / 950 ));
            }
        }

    }


    /**
     * Updates the large free-RAM label, the used-percent label and the circular bar from one
     * MemoryInfo snapshot.
     */
    private void Raminfo(){
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        noteTS = Formatter.formatFileSize(getBaseContext(), memoryInfo.availMem);

        // For example, 2,040,000,000 bytes / 1020000 = 2000, and 2000 / 950 is shown as "2.11 GB
        // Free RAM".
        double bytesAvailablefrr = memoryInfo.availMem / 1020000L;
        DecimalFormat df = new DecimalFormat("0.00 GB Free RAM");

        if (freeramtext != null) {
            freeramtext.setText(df.format(bytesAvailablefrr/950));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            int memu = (int) (memoryInfo.totalMem / 1048000L);
            int meu = (int) (memoryInfo.totalMem / 1048000L - memoryInfo.availMem / 1048000L);
            // Uses raw bytes in long arithmetic and multiplies before dividing, so the result is
            // not truncated to 0: a total of 4,000,000,000 and 1,000,000,000 available give
            // 300,000,000,000 / 4,000,000,000 = 75.
            int bytesAvalrb = (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100L / memoryInfo.totalMem);
            if (TxUseRamPerc != null) {
                TxUseRamPerc.setText(bytesAvalrb+" %");
            }
            if (ramprogressbar != null) {
                // The bar's max is total memory and its progress is used memory, both in the same
                // scaled units, so the fill shows the used share.
                ramprogressbar.setMax(memu);
                ramprogressbar.setProgress(meu);
            }


        }
    }

    private void addListenerOnBtnRBAct() {

        btnrbpoweract = (LinearLayout) findViewById(R.id.btn_rb_power_act);
        btnrbpoweract.setOnClickListener(new PowerBoostListener());

    }

    private void addListenerOnBtnRBQuick() {


        btnquickrb = (LinearLayout) findViewById(R.id.btn_rb_quick);

        btnquickrb.setOnClickListener(new QuickBoostListener());


    }

    /**
     * Quick boost, run on the UI thread: it kills processes for up to quickNum tasks and services,
     * switches the labels to their in-progress strings, hides both boost buttons and leaves the
     * move to AfterRamBooter to a 3 s timer. It never touches the progress handler.
     */
    class QuickBoostListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {



            boosterForTranslate.setVisibility(View.VISIBLE);
            boosterForTranslate.startAnimation(RockAnim);
            ramprogressbar.startAnimation(fadeAnim);
            v.setEnabled(false);
            //code to kill processes
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(quickNum);
            List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(quickNum);

            for (ActivityManager.RunningTaskInfo info : runningTasks) {
                if (info.baseActivity != null)
                    manager.killBackgroundProcesses(info.baseActivity.getPackageName());
            }

            for (ActivityManager.RunningServiceInfo procInfo : runningServices) {


                manager.killBackgroundProcesses(procInfo.service.getPackageName());

            }


            v.setEnabled(true);

            freeramtext.setText(getString(R.string.releasing_ram));
            TxUseRamPerc.setText(getString(R.string.hold));
            txtObtainingRAM.setText(getString(R.string.tx_obtaining));
            // With both buttons invisible, no second boost can start while the hand-off is
            // pending.
            btnrbpoweract.setVisibility(View.INVISIBLE);
            btnquickrb.setVisibility(View.INVISIBLE);


            openAfterQuickBoost();


        }
    }




    /**
     * Same hand-off as openAfterPowerBoost but after 3000 ms, because the quick boost has no
     * progress loop to wait for; CLEAR_TOP closes any activities above an existing AfterRamBooter
     * in its task instead of stacking another one.
     */
    private void openAfterQuickBoost() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                Intent intent = new Intent(RamBooterActivity.this, AfterRamBooter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
                timer.cancel();
            }
        }, 3000);
    }



    /**
     * Power boost: it starts the handler loop first, then kills processes like the quick boost but
     * with the larger maxNum limit; ProgressHandler opens AfterRamBooter when the count reaches
     * 100.
     */
    class PowerBoostListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {


            // ProgressHandler ignores msg.what, so this single message only starts the 50 ms
            // chain.
            handler.sendEmptyMessage(0);


            boosterForTranslate.setVisibility(View.VISIBLE);
            boosterForTranslate.startAnimation(RockAnim);
            ramprogressbar.startAnimation(fadeAnim);
            v.setEnabled(false);
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(maxNum);
            List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(maxNum);

            for (ActivityManager.RunningTaskInfo info : runningTasks) {
                if (info.baseActivity != null)
                    manager.killBackgroundProcesses(info.baseActivity.getPackageName());
            }

            for (ActivityManager.RunningServiceInfo procInfo : runningServices) {


                manager.killBackgroundProcesses(procInfo.service.getPackageName());

            }


            v.setEnabled(true);



            freeramtext.setText(getString(R.string.releasing_ram));
            TxUseRamPerc.setText(getString(R.string.hold));
            txtObtainingRAM.setText(getString(R.string.tx_obtaining));
            btnrbpoweract.setVisibility(View.INVISIBLE);
            btnquickrb.setVisibility(View.INVISIBLE);



        }
    }


}
