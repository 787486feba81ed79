/*
 * Plays a timed boost animation while the memory boost itself runs immediately in onCreate, then
 * moves on to InterstitialAdsActivity. onCreate records the free memory, calls Utils.boostmobile
 * and posts delayed steps on one Handler. At 500 ms the pre-boost text slides up, and at 1000 ms
 * the circle gives way to the light. At 2300 ms LongOperation starts, at 2500 ms the text switches
 * to the boosting string, and at 3000 ms the result text fades in and the boost time is saved.
 * LongOperation shows icons from Utils.getAppIcons one at a time, then opens the ad screen and
 * finishes, while the back key is swallowed throughout.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import java.util.ArrayList;

public class BoostActivity extends Activity {

    private Animation fadeOut, fadeIn, upwordAnim, tickanim, TopToBottomDown, topToBottmFog, tickStarAnim, shakeAnim,
            blinkAnim, bottomToUp, toptoFixposAnim;


    private ImageView boostCircle, boostLight, boostImage, tick, boostTwinkle;
    private LinearLayout bottomLay;
    private Button done_btn;
    private TextView preBoostText, boostText;

    Context context;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Handler handler = new Handler();
    int onStartCount = 0;
    /**
     * The number of icons LongOperation plays, set in doInBackground from the size of the icon
     * list.
     */
    int size = 0;
    ArrayList<Drawable> icons;

    /**
     * Runs once for each icon shown and reloads the blink animation every time; the delayed hide
     * step in onProgressUpdate clears and hides the twinkle again after 500 ms.
     */
    public Runnable twinkleRunnable = new Runnable() {
        @Override
        public void run() {
            blinkAnim = AnimationUtils.loadAnimation(context, R.anim.blink);
            boostTwinkle.startAnimation(blinkAnim);
            boostTwinkle.setVisibility(View.VISIBLE);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = BoostActivity.this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The editor is kept as a field so that the step at 3000 ms can write boostTime.
        editor = pref.edit();
        // Called before setContentView; it only changes the window, so no views are needed yet.
        colorSelection(this.getResources().getColor(R.color.colorPrimaryDarkDark));
        setContentView(R.layout.booster_activity);

        preBoostText = (TextView) findViewById(R.id.preBoostText);
        boostText = (TextView) findViewById(R.id.boostText);
        boostCircle = (ImageView) findViewById(R.id.boostCircle);
        boostImage = (ImageView) findViewById(R.id.boostImage);
        boostLight = (ImageView) findViewById(R.id.boostLight);
        boostTwinkle = (ImageView) findViewById(R.id.boostTwinkle);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation preBoostAnim = AnimationUtils.loadAnimation(context, R.anim.move_upward);
                preBoostText.setVisibility(View.VISIBLE);
                preBoostText.startAnimation(preBoostAnim);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preBoostText.setText(getResources().getString(R.string.boosting));
            }
        }, 2500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                boostText.setVisibility(View.VISIBLE);
                boostText.startAnimation(fadeIn);

                // Stores milliseconds since the epoch under the key "boostTime" in the default
                // shared preferences; commit writes synchronously on the UI thread.
                editor.putLong("boostTime", System.currentTimeMillis());
                editor.commit();
            }
        }, 3000);


        preBoostText.setTypeface(App.RobotoRegular);
        boostText.setTypeface(App.RobotoRegular);

        tickanim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
        bottomToUp = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
        TopToBottomDown = AnimationUtils.loadAnimation(context, R.anim.topbottom);
        upwordAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
        topToBottmFog = AnimationUtils.loadAnimation(context, R.anim.topbottomsmall);

        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);

        // The boost runs right away, while the animations scheduled above only play it back
        // visually. freemem holds the free memory before it, in MB, for Utils.boosted_RAM.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        Utils.freemem = memoryInfo.availMem / 0x100000L;
        Utils.boostmobile(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                // The circle is hidden and the light shown in the same step, and both use the same
                // fade-in instance.
                boostCircle.setVisibility(View.GONE);
                boostLight.setVisibility(View.VISIBLE);
                boostCircle.startAnimation(fadeIn);
                boostLight.startAnimation(fadeIn);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            public void run() {
                // Runs at 2300 ms, after the pre-boost text has appeared and before the boosting
                // text is set. AsyncTask has to be executed on the UI thread, which is where this
                // Handler's callbacks run.
                new LongOperation().execute();
            }
        }, 2300);
    }

    public void colorSelection(int color) {
        // Status and navigation bar colors exist only from API 21 on; on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // This flag is needed for the window to draw the bar colors that are set below.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(color);

            // finally change the color
            window.setNavigationBarColor(color);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Paces the icon display in four stages. onPreExecute gathers the icons on the UI thread, and
     * doInBackground sleeps and publishes one icon at a time. onProgressUpdate shows each icon,
     * and onPostExecute leaves for the ad screen.
     */
    public class LongOperation extends AsyncTask<String, Drawable, String> {
        private String TAG = "HomeScreen";
        private String top;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // If gathering the icons throws, icons can stay null. doInBackground then fails on
                // icons.size(), its outer catch returns null, and onPostExecute still moves on to
                // the ad screen.
                Utils.getAppIcons(context);
                icons = Utils.appIcons;
                Log.e("LOG", "" + icons.size());
            } catch (Exception ee) {
                Log.e(TAG, "LongOperation onPreExecute() Exception: " + ee.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {


                // Above ten icons, only half are shown. Example: 14 icons give 7, and 8 icons give
                // all 8; with 7 icons the run takes about 7 × 600 + 100 = 4300 ms.
                if (icons.size() > 10) {
                    size = icons.size() / 2;
                } else {
                    size = icons.size();
                }

                for (int i = 0; i < size; i++) {
                    try {
                        // The 600 ms gap is longer than the 500 ms each icon stays visible, so
                        // each icon is hidden before the next one appears.
                        Thread.sleep(600);
                        publishProgress(icons.get(i));
                    } catch (Exception e) {
                        Log.i("makemachine", e.getMessage());
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Exception ee) {
                Log.e(TAG, "LongOperation doInBackground Exception: " + ee.getMessage());
                return null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            super.onProgressUpdate(values);

            try {

                // onProgressUpdate already runs on the UI thread, so runOnUiThread runs the
                // twinkle at once instead of queuing it.
                runOnUiThread(twinkleRunnable);
                boostImage.setVisibility(View.VISIBLE);

                toptoFixposAnim = AnimationUtils.loadAnimation(context, R.anim.top_tofix_pos);
                boostImage.startAnimation(toptoFixposAnim);

                // The icon drawable itself becomes the view's background rather than its image.
                boostImage.setBackgroundDrawable(values[0]);

                // After 500 ms the drawable is detached and the icon and twinkle are hidden, which
                // leaves the view empty for the next icon.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boostImage.setBackgroundDrawable(null);
                        boostImage.setVisibility(View.GONE);
                        boostTwinkle.clearAnimation();
                        boostTwinkle.setVisibility(View.GONE);
                    }
                }, 500);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Intent intent = new Intent(context, InterstitialAdsActivity.class);
                // Sends the value 4 as an extra under the key Utils.SaveStateOfReturnActivity.
                intent.putExtra(Utils.SaveStateOfReturnActivity, 4);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // finish() takes this screen off the back stack, so going back from the ad screen
                // does not replay the boost.
                finish();
            } catch (Exception ee) {
                Log.e(TAG, "LongOperation onPostExecute Exception: " + ee.getMessage());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run while
        // the sequence plays.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
