/*
 * Waits for an interstitial ad, then moves on to a result screen once. onCreate starts the ad load
 * and a timer together. The first of these three events runs openResult: the timer firing, a
 * failed load, or a shown ad closing. The resultOpened flag turns any later run into a no-op. If
 * the ad loads before the timer fires, the timer is cancelled and the ad is shown, so the result
 * waits until the ad closes.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

/**
 * Between a boost or a cooling and its result: shows an interstitial ad if one loads, then opens
 * the result named by Utils.SaveStateOfReturnActivity (4: CleanerActivity, 1: OptimizeActivity).
 * With no ad loaded after AD_WAIT ms it goes on without one.
 */
public class InterstitialAdsActivity extends AppCompatActivity {

    private static final int AD_WAIT = 3000;
    private InterstitialAd mInterstitialAd;
    private Handler handler = new Handler();
    /**
     * Set on the first run of openResult. For example, if the timer fires at 3000 ms and the ad
     * loads at 3500 ms, onAdLoaded sees the flag and does not show the ad.
     */
    private boolean resultOpened;

    private Runnable openResult = new Runnable() {
        @Override
        public void run() {
            if (resultOpened) {
                return;
            }
            resultOpened = true;
            // A missing extra reads as 0. Like any value other than 4 or 1, it starts nothing, and
            // the screen only finishes.
            int returnActivity = getIntent().getIntExtra(Utils.SaveStateOfReturnActivity, 0);
            if (returnActivity == 4) {
                startActivity(new Intent(InterstitialAdsActivity.this, CleanerActivity.class));
            } else if (returnActivity == 1) {
                startActivity(new Intent(InterstitialAdsActivity.this, OptimizeActivity.class));
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial_ads_activity);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ads_insterital));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!resultOpened) {
                    // Cancels the AD_WAIT timer so the screen does not leave while the ad is on
                    // show; onAdClosed continues from there.
                    handler.removeCallbacks(openResult);
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                openResult.run();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                handler.removeCallbacks(openResult);
                openResult.run();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        handler.postDelayed(openResult, AD_WAIT);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timer so openResult cannot run after this activity is destroyed.
        handler.removeCallbacks(openResult);
        super.onDestroy();
    }
}
