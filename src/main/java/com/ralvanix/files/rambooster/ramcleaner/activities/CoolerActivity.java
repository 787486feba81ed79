/*
 * Plays a timed, purely visual "cooling" sequence by posting delayed runnables on one Handler.
 * After 12 s the activity replaces itself with InterstitialAdsActivity. The timeline runs as
 * follows: slide the inner layout at 0.3 s, show the scan text at 0.5 s, switch that text and save
 * "coolTime" at 2.5 s, hide the phone layout at 5.5 s, fade in the cooler at 6 s, grow the fan at
 * 7 s, show the cooling text at 7.5 s, then spin the fan and fade in the snow at 8 s. Leaving
 * through the back area or the back key clears flag and returns to CleanerNavMainActivity.
 * onDestroy drops every post still queued.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

public class CoolerActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    TextView coolingTxt, scanText, ScanningDesTxt, appTitle;

    private InterstitialAd InterstilAds;

    private RelativeLayout backLay;

    private RelativeLayout centerFanLay, mobileLay, coolerLay, innerAnimLay;

    Animation pulseAnim, bottomtoFixdAnim, fadeOutAnim, fadeInCoolerAnim, fadeInAnim, growAnim, rotateAnim;

    /**
     * Created as the activity is constructed on the main thread, so it posts to the main looper.
     * The runOnUiThread wrappers therefore run their inner runnable at once.
     */
    Handler handler = new Handler();

    ImageView fanImg, snowImg;

    /**
     * Starts true in onCreate. Only back() clears it, and the 12 s runnable reads it before
     * opening the ad screen.
     */
    private boolean flag;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooler_activity);
        flag = true;
        context = this;

        // "coolTime" goes to the default shared preferences, not to an activity-specific file.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        snowImg = (ImageView) findViewById(R.id.snowImg);
        fanImg = (ImageView) findViewById(R.id.fanImg);
        centerFanLay = (RelativeLayout) findViewById(R.id.centerFanLay);
        mobileLay = (RelativeLayout) findViewById(R.id.mobileLay);
        coolerLay = (RelativeLayout) findViewById(R.id.coolerLay);
        innerAnimLay = (RelativeLayout) findViewById(R.id.innerLay);
        backLay = (RelativeLayout) findViewById(R.id.backlay);
        scanText = (TextView) findViewById(R.id.ScanningTxt);
        coolingTxt = (TextView) findViewById(R.id.coolingTxt);
        ScanningDesTxt = (TextView) findViewById(R.id.ScanningDesTxt);
        appTitle = (TextView) findViewById(R.id.textView8);

        appTitle.setTypeface(App.RobotoRegular);
        scanText.setTypeface(App.RobotoRegular);
        coolingTxt.setTypeface(App.RobotoRegular);
        ScanningDesTxt.setTypeface(App.RobotoRegular);

        pulseAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
        bottomtoFixdAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtofix_position);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);

        // Each step is scheduled by its own delay measured from now. The order of these
        // postDelayed calls does not affect the order in which steps run.
        handler.postDelayed(new ShowScanTextRunnable(), 500);
        handler.postDelayed(new ScanTextDescRunnable(), 2500);
        backLay.setOnClickListener(this);

        // This 300 ms step uses the preloaded bottomtoFixdAnim. The later UI steps load their
        // animations again when they run.
        handler.postDelayed(new SlideInnerLayRunnable(), 300);
        handler.postDelayed(new HideMobileLayRunnable(), 5500);
        handler.postDelayed(new ShowCoolerLayRunnable(), 6000);
        handler.postDelayed(new ShowCenterFanRunnable(), 7000);
        handler.postDelayed(new ShowCoolingTextRunnable(), 7500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new ShowFanAndSnowRunnable());
            }

            class ShowFanAndSnowRunnable implements Runnable {

                @Override
                public void run() {
                    // The fan starts spinning about 1 s after centerFanLay begins growing at 7 s.
                    rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                    fanImg.startAnimation(rotateAnim);
                    fadeInCoolerAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_in_cooler);
                    snowImg.startAnimation(fadeInCoolerAnim);
                    // Visibility is set after the animation starts, so the view appears together
                    // with its fade-in.
                    snowImg.setVisibility(View.VISIBLE);

                }
            }
        }, 8000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new OpenInterstitialRunnable());
            }

            class OpenInterstitialRunnable implements Runnable {

                @Override
                public void run() {
                    // flag is cleared by back(), so pressing back before 12 s stops the forced
                    // jump to the ad screen; onDestroy removes the posts still waiting.
                    if (flag) {
                        Intent myintent = new Intent(context, InterstitialAdsActivity.class);
                        myintent.putExtra(Utils.SaveStateOfReturnActivity, 1);
                        startActivity(myintent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // finish() removes this screen, so backing out of the ad screen does not
                        // return here.
                        finish();
                    }
                }
            }
        }, 12000);
    }

    class ShowCoolingTextRunnable implements Runnable {

        @Override
        public void run() {
            runOnUiThread(new ShowCoolingTextUiRunnable());
        }

        class ShowCoolingTextUiRunnable implements Runnable {

            @Override
            public void run() {
                fadeInAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_in);
                coolingTxt.startAnimation(fadeInAnim);
                coolingTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    class ShowCenterFanRunnable implements Runnable {

        @Override
        public void run() {
            runOnUiThread(new ShowCenterFanUiRunnable());
        }

        class ShowCenterFanUiRunnable implements Runnable {

            @Override
            public void run() {
                growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
                centerFanLay.startAnimation(growAnim);
                centerFanLay.setVisibility(View.VISIBLE);

            }
        }
    }

    class ShowCoolerLayRunnable implements Runnable {

        @Override
        public void run() {
            runOnUiThread(new ShowCoolerLayUiRunnable());
        }

        class ShowCoolerLayUiRunnable implements Runnable {

            @Override
            public void run() {
                fadeInAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_in);
                coolerLay.startAnimation(fadeInAnim);
                coolerLay.setVisibility(View.VISIBLE);
            }
        }
    }


    class HideMobileLayRunnable implements Runnable {

        @Override
        public void run() {
            runOnUiThread(new HideMobileLayUiRunnable());
        }

        class HideMobileLayUiRunnable implements Runnable {

            @Override
            public void run() {
                fadeOutAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_out);
                mobileLay.startAnimation(fadeOutAnim);
                // GONE frees the phone layout's space as the cooler layout fades in 500 ms later.
                mobileLay.setVisibility(View.GONE);
            }
        }

    }

    class SlideInnerLayRunnable implements Runnable {

        @Override
        public void run() {
            runOnUiThread(new SlideInnerLayUiRunnable());
        }

        class SlideInnerLayUiRunnable implements Runnable {

            @Override
            public void run() {

                innerAnimLay.startAnimation(bottomtoFixdAnim);

            }
        }
    }

    /**
     * Runs directly rather than through runOnUiThread, which works because the handler already
     * delivers on the main thread.
     */
    class ScanTextDescRunnable implements Runnable {

        @Override
        public void run() {

            scanText.setText(getResources().getString(R.string.Scanning_cpu));
            fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            ScanningDesTxt.setVisibility(View.VISIBLE);
            ScanningDesTxt.startAnimation(fadeInAnim);


            // The time is stamped 2.5 s after onCreate. A visit that leaves before then has its
            // post removed and records no time.
            editor.putLong("coolTime", System.currentTimeMillis());
            editor.commit();
        }
    }

    class ShowScanTextRunnable implements Runnable {

        @Override
        public void run() {
            Animation pos_to_up = AnimationUtils.loadAnimation(context, R.anim.postoup);
            scanText.setVisibility(View.VISIBLE);
            scanText.startAnimation(pos_to_up);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backlay:
                back();
                break;
        }
    }

    /**
     * flag is cleared first so the pending 12 s runnable cannot also launch the ad screen.
     */
    public void back() {
        flag = false;
        startActivity(new Intent(context, CleanerNavMainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message on this handler, including the 12 s ad
        // jump.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
