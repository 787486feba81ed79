/*
 * Shows the result screen after cooling: a temperature drop picked at random, a short star and
 * snowflake animation, and buttons to rate the app, send feedback by email or go back. The
 * animations are queued on a handler in onCreate, and back navigation returns to
 * CleanerNavMainActivity rather than the previous screen.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;

import java.util.Random;

public class OptimizeActivity extends AppCompatActivity {
    private TextView tempText, textView9, textView10, cooledText, textView8, tempSign;
    Context context;
    Animation leftInAnim, rotateAnim;
    private ImageView starsImg;
    private ImageView snowImg;
    /**
     * Ten drop values, matching random.nextInt(10), which yields indices 0 to 9; for example index
     * 3 gives 1.6, joined with f as the text 1.6f, which Float.valueOf parses back to 1.6 and
     * tempText shows as 1.6.
     */
    private double[] dumbTempArray = new double[]{1.0, 1.3, 1.5, 1.6, 1.9, 2.0, 2.3, 2.5, 2.7, 3.0};
    Handler handler = new Handler();
    private Random random = new Random();
    private String model;
    private String release;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimize_activity);
        context = this;


        tempText = (TextView) findViewById(R.id.tempText);
        snowImg = (ImageView) findViewById(R.id.snowImg);
        starsImg = (ImageView) findViewById(R.id.starsImg);
        // Setting Texts

        tempText.setText("" + Float.valueOf(dumbTempArray[random.nextInt(10)]+"f"));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftInAnim = AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.push_left_in);
                starsImg.startAnimation(leftInAnim);
                starsImg.setVisibility(View.VISIBLE);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateAnim = AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.slow_rotate);
                snowImg.startAnimation(rotateAnim);
            }
        }, 800);

        // Stops the snowflake spin 700 ms after it starts; rotateAnim is only assigned by the 800
        // ms step, so this relies on that step having run first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateAnim.cancel();
                snowImg.clearAnimation();

            }
        }, 1500);

        textView9 = (TextView) findViewById(R.id.textView9);
        textView10 = (TextView) findViewById(R.id.textView10);
        textView8 = (TextView) findViewById(R.id.textView8);
        cooledText = (TextView) findViewById(R.id.cooledText);
        tempSign = (TextView) findViewById(R.id.tempSign);

        textView9.setTypeface(App.RobotoRegular);
        textView10.setTypeface(App.RobotoRegular);
        textView8.setTypeface(App.RobotoRegular);
        cooledText.setTypeface(App.RobotoRegular);
        tempText.setTypeface(App.RobotoRegular);
        tempSign.setTypeface(App.RobotoBold);
    }

    public void RateUs(View v) {
        // The store page link is built from this app's own package name.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" +  getPackageName()));
        startActivity(intent);
    }

    public void FeedBack(View v) {
        try {
            // The subject ends up as "[model-release]".
            release = Build.VERSION.RELEASE;
            model = Build.MODEL;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to apps that handle email.
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"feedback@mail.example"});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - "
                    + getString(R.string.app_name) + " [" + model + "-" + release + "]");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
        }
    }


    // On Back Pressed for Activities
    public void back() {
        Intent i = new Intent(context, CleanerNavMainActivity.class);
        startActivity(i);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public void Back(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
