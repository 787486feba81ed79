/*
 * Main screen of the booster: on creation it fills the shared Utils lists with running processes
 * and installed apps, shows how many apps are not ignored, and lists them in a horizontal
 * RecyclerView. Tapping an item toggles its ignore state, which is written to IgnorList_DataBase
 * and mirrored in a counter saved in SharedPreferences, with a fly-in animation while an app is
 * being added. The static fields listItemClick and chkCondition hold that state across the click
 * handler and its delayed runnable. The tiles open the boost, cooler, game, settings and
 * ignore-list screens, and boost and cooler are refused for two minutes after the times stored
 * under "boostTime" and "coolTime".
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvanix.files.rambooster.ramcleaner.activities.BoostActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.CoolerActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.GameBoosterActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.SettingActivity;
import com.ralvanix.files.rambooster.ramcleaner.adapters.MyMainAdapter;
import com.ralvanix.files.rambooster.ramcleaner.databases.IgnorList_DataBase;
import com.ralvanix.files.rambooster.ramcleaner.databases.TinyDB;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Counts back presses in a two-second window; it is volatile because a background thread
     * started in onBackPressed resets it.
     */
    private volatile int checkBack;
    public ArrayList<RunningItem> IgnoreListChk2 = new ArrayList<>();
    public ArrayList<RunningItem> IgnoreListChk;
    /**
     * Number of apps marked ignored since onCreate reset it to 0; the app count shown is
     * Utils.applicationName.size() minus this value, and each change is also saved under
     * Utils.SaveIgnoreListState.
     */
    public static int listItemClick;
    /**
     * Set to 1 when an add-to-ignore animation starts, and both toggle branches of the item click
     * act only while it is 0; the delayed runnable sets it back to 0 once the stored ignore list
     * is non-empty.
     */
    public static int chkCondition;
    RelativeLayout touchLay, gameLay, coolerLay, settingLay, ignoreLay, listViewLay, ignoreLayClick;
    ImageView boostNow, boostImg, progressImg, rippleImg, ignoreImg, tickImgforIgnore;
    Context context;
    TextView boostNowText, calculateText, slowAppsText, noOfApps, title, boostedText;
    LinearLayout headingLay;
    Animation fadeInAnim, pulseAnim, growAnim, fadeOutAnim, leftInAnim, rotateAnim;
    RelativeLayout boostedSmallLay;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private MyMainAdapter rwadapter;
    TinyDB tinyDB;
    /**
     * Last touch position inside touchLay, in that view's coordinates, used as the start point of
     * the fly-in animation.
     */
    int touchX, touchY;
    Handler handler = new Handler();
    static boolean isBoosted;

    /**
     * Callbacks that RecyclerTouchListener fires with the view under the finger and its adapter
     * position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        context = MainActivity.this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        listViewLay = (RelativeLayout) findViewById(R.id.listViewLay);
        calculateText = (TextView) findViewById(R.id.calculateText);
        headingLay = (LinearLayout) findViewById(R.id.headingLay);
        gameLay = (RelativeLayout) findViewById(R.id.gameLay);
        boostedSmallLay = (RelativeLayout) findViewById(R.id.boostLaySmall);
        coolerLay = (RelativeLayout) findViewById(R.id.coolerLay);
        settingLay = (RelativeLayout) findViewById(R.id.settingLay);
        progressImg = (ImageView) findViewById(R.id.progressImg);
        rippleImg = (ImageView) findViewById(R.id.rippleImg);
        boostNow = (ImageView) findViewById(R.id.boostNow);
        boostImg = (ImageView) findViewById(R.id.boostImg);
        noOfApps = (TextView) findViewById(R.id.noOfApps);
        title = (TextView) findViewById(R.id.textView);
        boostedText = (TextView) findViewById(R.id.boostedText);
        slowAppsText = (TextView) findViewById(R.id.slowAppsText);
        boostNowText = (TextView) findViewById(R.id.boostNowText);
        ignoreImg = (ImageView) findViewById(R.id.ignoreImg);
        ignoreLay = (RelativeLayout) findViewById(R.id.ignoreLay);
        tickImgforIgnore = (ImageView) findViewById(R.id.logoImg);
        touchLay = (RelativeLayout) findViewById(R.id.touchLay);
        ignoreLayClick = (RelativeLayout) findViewById(R.id.ignoreLayClick);

        boostNowText.setTypeface(App.RobotoRegular);
        title.setTypeface(App.RobotoRegular);
        boostedText.setTypeface(App.RobotoRegular);
        calculateText.setTypeface(App.RobotoRegular);
        noOfApps.setTypeface(App.RobotoBold);
        slowAppsText.setTypeface(App.RobotoRegular);

        // Hides the app list if a boost happened less than two minutes ago: boosted at t and now
        // t+90 s gives now−120 s < t, so the list is hidden and boostImg slides in after 500 ms;
        // the default 0 means never boosted, so the list is shown.
        if (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) < pref.getLong("boostTime", 0)) {
            listViewLay.setVisibility(View.GONE);


            handler.postDelayed(new Runnable() {
                public void run() {

                    leftInAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_left_in);
                    boostImg.startAnimation(leftInAnim);
                    boostImg.setVisibility(View.VISIBLE);
                }
            }, 500);

        } else {
            listViewLay.setVisibility(View.VISIBLE);
        }
        // Utils.versionJellyBean is read right after Utils.getVersion() and picks which of the two
        // process scans runs.
        Utils.getVersion();
        if (Utils.versionJellyBean) {
            Utils.jellyBean_runningprocess(this);
        } else {
            Utils.getProcess(this);
        }
        tinyDB = new TinyDB(this);
        // The saved "Games" list is put into Utils.games before the installed-app scan runs.
        Utils.games = tinyDB.getListString("Games");
        Utils.getinstalledapps(this);
        // Reset on every creation, so the count below starts at the full number of apps.
        listItemClick = 0;
        noOfApps.setText("" + Utils.applicationName.size());
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rwadapter = new MyMainAdapter(MainActivity.this);
        rv.setAdapter(rwadapter);


        // Only records the touch point; returning false leaves the event unconsumed so the
        // RecyclerView and its items still get it.
        touchLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });

        rv.addOnItemTouchListener(new RecyclerTouchListener(context, rv, new ClickListener() {

            @Override
            public void onClick(View view, int position) {
                // With no apps, taps do nothing, not even a list refresh.
                if (Utils.applicationName.size() > 0) {
                    final IgnorList_DataBase dataBase = new IgnorList_DataBase(context);
                    // Utils.appEnableDisableList is indexed by the same position as the app lists;
                    // true means the app is currently ignored, so this branch removes it.
                    if (Utils.appEnableDisableList.get(position)) {
                        if (chkCondition == 0) {
                            ignoreImg.setVisibility(View.GONE);
                            ignoreImg.clearAnimation();
                            Utils.appEnableDisableList.set(position, false);
                            // Decrements the counter and commits it at once, so the saved state
                            // matches the database before the package is deleted.
                            listItemClick--;
                            editor.putInt(Utils.SaveIgnoreListState, listItemClick);
                            editor.commit();
                            if (Utils.AppPackageList.size() != 0) {
                                dataBase.deletePak(Utils.AppPackageList.get(position));
                                noOfApps.setText("" + (Utils.applicationName.size() - listItemClick));
                            }
                        }
                        // Re-reads the stored list; when the last package has been removed the
                        // header icon changes back to the plain list drawable.
                        IgnoreListChk2 = dataBase.getPakgList();
                        if (IgnoreListChk2.size() == 0) {
                            tickImgforIgnore.setImageDrawable(getResources().getDrawable(R.drawable.format_list_numbers));
                        }
                    } else {
                        // Adding needs a recorded touch with both coordinates non-zero and no
                        // animation in flight; setting chkCondition to 1 blocks other toggles
                        // until the delayed runnable below clears it.
                        if (touchX != 0 && touchY != 0 && chkCondition == 0) {
                            chkCondition = 1;
                            ignoreImg.setImageDrawable(Utils.appIcons.get(position));
                            TranslateAnimation anim;
                            // The translation starts at the touch point shifted by fixed amounts
                            // and ends at ignoreLay's own place: on a phone a touch at (800, 300)
                            // starts it at (70, 80) relative to ignoreLay.
                            if (isTablet(context)) {
                                anim = new TranslateAnimation(touchX - 630, 0, touchY - 200, 0);
                            } else {
                                anim = new TranslateAnimation(touchX - 730, 0, touchY - 220, 0);
                            }
                            anim.setDuration(400);
                            anim.setFillAfter(false);
                            Animation pullUpAnimation = AnimationUtils.loadAnimation(context, R.anim.down_from_middle);
                            ignoreImg.startAnimation(pullUpAnimation);
                            ignoreLay.startAnimation(anim);
                            // The package is written to the database at once, while the counter,
                            // count text and icon are updated after the 400 ms animation.
                            if (Utils.AppPackageList.size() != 0) {

                                dataBase.insertPak(Utils.AppPackageList.get(position));
                            }
                            // Runs after 400 ms, the length of the translate animation, to fade
                            // ignoreLay and update the counter, count text and header icon.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            ignoreLay.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                                            ignoreLay.setVisibility(View.VISIBLE);
                                            listItemClick++;
                                            editor.putInt(Utils.SaveIgnoreListState, listItemClick);
                                            editor.commit();
                                            noOfApps.setText("" + (Utils.applicationName.size() - listItemClick));
                                            IgnoreListChk2 = dataBase.getPakgList();
                                            // chkCondition is cleared here only when the stored
                                            // list is non-empty; otherwise it stays 1.
                                            if (IgnoreListChk2.size() > 0) {
                                                tickImgforIgnore.setImageDrawable(getResources().getDrawable(R.drawable.ic_format_list_numbered_white_24dp));
                                                chkCondition = 0;
                                            }

                                        }
                                    },
                                    400);
                            // Marks the item ignored right away, before the delayed runnable, so
                            // the redraw just below already shows the new state.
                            Utils.appEnableDisableList.set(position, true);
                        }
                    }
                    // Redraws the list after either toggle branch so the adapter picks up the
                    // changed flags.
                    rwadapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // After two seconds the "calculating" text is hidden and the heading fades in.
        handler.postDelayed(new Runnable() {
            public void run() {
                calculateText.setVisibility(View.GONE);
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                headingLay.setVisibility(View.VISIBLE);
                headingLay.startAnimation(fadeInAnim);
            }
        }, 2000);

        growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        pulseAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The reverse of the two-minute check in onCreate: the ripple pulses only when no
                // boost happened in the last two minutes, and is hidden otherwise.
                if (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) >= pref.getLong("boostTime", 0)) {
                    rippleImg.startAnimation(pulseAnim);
                    rippleImg.setVisibility(View.VISIBLE);
                } else {

                    rippleImg.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Every tile and button shares this activity's onClick, which dispatches on the view id.
        settingLay.setOnClickListener(this);
        gameLay.setOnClickListener(this);
        coolerLay.setOnClickListener(this);
        boostNow.setOnClickListener(this);
        boostedSmallLay.setOnClickListener(this);
        ignoreLayClick.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the ignore list each time the screen returns, so the header icon shows the
        // numbered white drawable when anything is stored and the plain one when nothing is.
        final IgnorList_DataBase dataBase = new IgnorList_DataBase(context);
        IgnoreListChk = dataBase.getPakgList();
        if (IgnoreListChk.size() > 0) {
            tickImgforIgnore.setImageDrawable(getResources().getDrawable(R.drawable.ic_format_list_numbered_white_24dp));
        } else {
            tickImgforIgnore.setImageDrawable(getResources().getDrawable(R.drawable.format_list_numbers));
        }
    }

    /**
     * Fades the progress image out; it is marked GONE straight after the animation starts.
     */
    class FadeOutProgressRunnable implements Runnable {

        @Override
        public void run() {
            fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            progressImg.startAnimation(fadeOutAnim);
            progressImg.setVisibility(View.GONE);

        }
    }

    /**
     * Starts the slow rotation on the progress image.
     */
    class RotateProgressRunnable implements Runnable {

        @Override
        public void run() {
            rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_slow);
            progressImg.startAnimation(rotateAnim);

        }
    }

    /**
     * Every branch that opens a screen also calls finish(), so this activity leaves the back
     * stack; boost and cooler open only when their stored time is at least two minutes old, and
     * show a toast otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.boostNow:
                if (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) >= pref.getLong("boostTime", 0)) {

                    startActivity(new Intent(context, BoostActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                } else {
                    Toast.makeText(context, R.string.alreadyBoosted, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.boostLaySmall:
                if (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) >= pref.getLong("boostTime", 0)) {

                    startActivity(new Intent(context, BoostActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                } else {
                    Toast.makeText(context, R.string.alreadyBoosted, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.gameLay:
                startActivity(new Intent(context, GameBoosterActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;

            case R.id.coolerLay:
                if (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) >= pref.getLong("coolTime", 0)) {
                    startActivity(new Intent(context, CoolerActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                } else {
                    Toast.makeText(context, R.string.alreadyCooled, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.settingLay:
                startActivity(new Intent(context, SettingActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            // The ignore list opens without the slide transition the other screens use.
            case R.id.ignoreLayClick:
                startActivity(new Intent(context, IgnorList.class));
                finish();
                break;
        }

    }


    /**
     * First press shows a toast and sets checkBack to 1; a second press within two seconds makes
     * it 2 and exits. Each press starts a thread that sets checkBack to 0 after two seconds, so
     * presses at 0 s and 1.5 s exit, while presses at 0 s and 3 s only show the toast again.
     */
    @Override
    public void onBackPressed() {
        checkBack++;
        if (checkBack == 1) {
            Toast.makeText(getApplicationContext(), "Press again to exit!", Toast.LENGTH_SHORT).show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    checkBack = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }).start();

        if (checkBack == 2) {
            checkBack = 0;
            super.onBackPressed();
        }
    }

    /**
     * Large and xlarge screen buckets count as tablets.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Turns raw touches on the RecyclerView into item clicks and long presses using a
     * GestureDetector.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    // Returning true on single tap up is what makes onInterceptTouchEvent report a
                    // click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the item under the long-press point; nothing is reported when the
                    // press falls between items.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Each event goes through the detector, and a click is sent only when it recognizes a
            // tap on an item.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never takes over the gesture, so the RecyclerView still scrolls normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


}
