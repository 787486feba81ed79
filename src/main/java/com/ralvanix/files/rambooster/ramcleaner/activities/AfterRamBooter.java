/*
 * Shows the free memory after a boost and returns the user to the main screen, showing an
 * interstitial ad first if one has loaded. onCreate starts loading the ad, wires the back button
 * and fills in the free-RAM text. The back button, the back key and the ad's close callback all
 * lead to backToMain, which reopens CleanerNavMainActivity and finishes this screen.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvanix.files.rambooster.ramcleaner.R;

import java.text.DecimalFormat;

public class AfterRamBooter extends AppCompatActivity {

    /**
     * Created and loaded in onCreate, and later checked in the back button and back key handlers.
     */
    private InterstitialAd mInterstitialAd;

    TextView junk;
    LinearLayout BtnBack;
    String noteTS;
    LinearLayout btnmore;
    TextView TxMore;

    public AfterRamBooter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_rbi);


        // The interstitial is loaded here, so leaving can show it once it is ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ads_insterital));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            // Closing the ad is what moves on to the main screen, because the click and key
            // handlers only show the ad and do not leave by themselves.
            @Override
            public void onAdClosed() {
                backToMain();
            }
        });
        mInterstitialAd.loadAd(adRequest);


        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_AfterRb_aa);
        junk = findViewById(R.id.tx_junk_afterrbi);
        BtnBack = findViewById(R.id.btn_back_afterrbi);
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the ad is still loading or failed to load, the screen is left at once, so the
                // user is never held here waiting for it.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    backToMain();
                }
            }
        });

        btnmore = findViewById(R.id.btn_more_rbi);

        showFreeRam();


    }

    class AdLoadListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onAdLoaded() {

        }


    }

    private void showFreeRam() {

        ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);

        noteTS = Formatter.formatFileSize(getBaseContext(), memoryInfo.availMem);
        // Integer division drops the remainder before the later division by 950. Example: availMem
        // of 2,117,152,000 gives 2000 here, then 2000 / 950 = 2.105..., which is shown as 2.11
        // followed by the tx_ram_free_now text.
        long ramPercentage = memoryInfo.availMem / 1058576;

        // The string resource is added to the pattern after "0.00", so a single format call
        // produces the number with two decimals and its label.
        DecimalFormat twoDecimalForm = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now));

        if (junk != null) {
            junk.setText(twoDecimalForm.format(ramPercentage / 950D));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key either shows the ad or leaves, and in both cases the event is still passed
        // on to the superclass's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                backToMain();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void backToMain() {
        Intent intent = new Intent(AfterRamBooter.this, CleanerNavMainActivity.class);
        // CLEAR_TOP removes any activities that sit above an existing main screen in the task, and
        // finish() removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
