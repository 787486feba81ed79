/*
 * Result screen shown after a widget boost: it reads the current free memory once in onCreate and
 * routes its buttons to a new power boost, the junk cleaner or the main navigation screen. Every
 * route finishes this activity. One onClick handles all six views and ignores taps that come
 * within a second of the last accepted one.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.R;

import java.text.DecimalFormat;

public class RanBoosterWidAfter extends AppCompatActivity implements View.OnClickListener {

    LinearLayout btnfinish, btnhome;
    ImageView btnpower,btncc,btnbs,btncd;

    TextView txFree;
    String noteTS;

    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds; 0 until the first click is
     * accepted.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb_widg_after);

        btnfinish = (LinearLayout)findViewById(R.id.btn_finish_rbwidg);

        btnpower = (ImageView)findViewById(R.id.btn_power_rbwidg);
        btncc = (ImageView)findViewById(R.id.btn_cc_rbwidg);
        btnbs = (ImageView)findViewById(R.id.btn_bs_rbwidg);
        btncd = (ImageView)findViewById(R.id.btn_cd_rbwidg);

        btnhome = (LinearLayout)findViewById(R.id.btn_home_rbwidg);



        btncc.setColorFilter(ContextCompat.getColor(RanBoosterWidAfter.this, R.color.gplus_color_1));
        btnpower.setColorFilter(ContextCompat.getColor(RanBoosterWidAfter.this, R.color.gplus_color_1));
        btnbs.setColorFilter(ContextCompat.getColor(RanBoosterWidAfter.this, R.color.gplus_color_1));
        btncd.setColorFilter(ContextCompat.getColor(RanBoosterWidAfter.this, R.color.gplus_color_1));




        btnfinish.setOnClickListener(this);
        btnpower.setOnClickListener(this);
        btncc.setOnClickListener(this);
        btnbs.setOnClickListener(this);
        btncd.setOnClickListener(this);

        btnhome.setOnClickListener(this);



        txFree = (TextView)findViewById(R.id.tx_ram_rbwidg);

        showFreeRam();

    }

    @Override
    public void onClick(View view) {

        // Debounce: the timestamp moves only on accepted clicks, so after a click accepted at time
        // t, a tap at t+600 ms is dropped and a tap at t+1200 ms passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()){

            case R.id.btn_finish_rbwidg:

                finish();

                break;
            case R.id.btn_power_rbwidg:


                Intent intent = new Intent(RanBoosterWidAfter.this, RamBooterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();

                break;


            // The three icon buttons share one destination, the junk-clean screen.
            case R.id.btn_cd_rbwidg:

                openJunkClean();

                break;


            case R.id.btn_cc_rbwidg:
                openJunkClean();


                break;

            case R.id.btn_bs_rbwidg:
                openJunkClean();


                break;

            case R.id.btn_home_rbwidg:


                Intent intenth = new Intent(RanBoosterWidAfter.this, CleanerNavMainActivity.class);
                intenth.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenth);

                finish();

                break;






        }
    }

    /**
     * Starts JunkCleanActivityMain without extra flags and closes this screen, so pressing back
     * there does not return here.
     */
    private void openJunkClean() {
        startActivity(new Intent(RanBoosterWidAfter.this, JunkCleanActivityMain.class));
        finish();
    }

    private void showFreeRam() {

        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        noteTS = Formatter.formatFileSize(getBaseContext(), memoryInfo.availMem);



        // Same scaling as the booter's onCreate: for example, 2,117,152,000 bytes / 1058576 =
        // 2000, then 2000 / 950 is formatted with two decimals, and the R.string.tx_ram_free_now
        // text is appended as the pattern suffix.
        double bytesAvailablefrr = memoryInfo.availMem / 1058576L;
        DecimalFormat df = new DecimalFormat("0.00"+getString(R.string.tx_ram_free_now));

        if (txFree != null) {
            txFree.setText(df.format(bytesAvailablefrr / 950));
        }


    }




}
