/*
 * Runs the memory boost as soon as the screen opens, then shows the result with timed animations.
 * onCreate calls Utils.boostmobile, sets Tab01Fragment.isBoosted and posts three steps on one
 * Handler. At 500 ms the tick pops in and the amount from Utils.boosted_RAM is written, at 800 ms
 * the labels fade in, and at 1500 ms the bottom layout slides up. Done, Back and the back key all
 * go through back(), which returns to CleanerNavMainActivity.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.fragments.Tab01Fragment;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import java.util.ArrayList;

public class CleanerActivity extends Activity {

    private Animation fadeOut, fadeIn, upwordAnim, TopToBottomDown, topToBottmFog, tickStarAnim, shakeAnim,
            blinkAnim, tickPinAnim, bottomToUp, toptoFixposAnim;


    private ImageView boostCircle, boostLight, boostImage, tick, boostTwinkle;
    private LinearLayout bottomLay;
    private Button done_btn;
    private TextView boostedText, appTitle, tvboost, tvsize;

    Context context;
    Handler handler = new Handler();
    int onStartCount = 0;
    ArrayList<Drawable> icons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = CleanerActivity.this;
        setContentView(R.layout.cleaner_activity);

        boostedText = (TextView) findViewById(R.id.boostedText);
        done_btn = (Button) findViewById(R.id.done);
        tvboost = (TextView) findViewById(R.id.boost);
        tvsize = (TextView) findViewById(R.id.size);
        tick = (ImageView) findViewById(R.id.tick);
        bottomLay = findViewById(R.id.bottomLay);
        appTitle = findViewById(R.id.appTitle);

        appTitle.setTypeface(App.RobotoRegular);
        tvboost.setTypeface(App.RobotoRegular);
        tvsize.setTypeface(App.RobotoRegular);
        boostedText.setTypeface(App.RobotoRegular);

        bottomToUp = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
        TopToBottomDown = AnimationUtils.loadAnimation(context, R.anim.topbottom);
        upwordAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
        topToBottmFog = AnimationUtils.loadAnimation(context, R.anim.topbottomsmall);

        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);

        Utils.boostmobile(this);
        // A static flag on the fragment class, set right after the boost call.
        Tab01Fragment.isBoosted = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                tickPinAnim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                tick.startAnimation(tickPinAnim);
                tick.setVisibility(View.VISIBLE);


                // Read 500 ms after the boost call. A negative result is shown as zero, and
                // Double.toString always keeps a decimal, so 0 shows as "0.0MB" and 85 as
                // "85.0MB".
                double ram = Utils.boosted_RAM(context);
                if (ram < 0) {
                    ram = 0;
                }
                tvsize.setText(getString(R.string.ram) + " " + Double.toString(ram) + "MB");
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvboost.setVisibility(View.VISIBLE);
                // Both labels share one fadeIn instance and start together.
                tvboost.startAnimation(fadeIn);
                tvsize.setVisibility(View.VISIBLE);
                tvsize.startAnimation(fadeIn);
            }
        }, 800);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLay.setAnimation(bottomToUp);

                bottomLay.startAnimation(bottomToUp);
                // The layout is made visible in the same step that starts its slide up from the
                // bottom.
                bottomLay.setVisibility(View.VISIBLE);
            }
        }, 1500);

    }

    /**
     * Opens the main screen with a push-right transition and finishes this one; no intent flags
     * are added here.
     */
    public void back() {
        startActivity(new Intent(context, CleanerNavMainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * Done and Back both take a View so they can serve as click handlers, and each simply calls
     * back().
     */
    public void Done(View view) {
        back();
    }

    public void Back(View view) {
        back();
    }

    /**
     * back() already starts the main screen and finishes this activity; the super call then runs
     * the default back handling as well.
     */
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }
}
