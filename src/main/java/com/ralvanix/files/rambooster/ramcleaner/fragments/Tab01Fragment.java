/*
 * Builds a screen of tool tiles plus a horizontal list of running apps, and lets the user mark
 * list items as ignored. onCreateView binds the views and fills the static lists in Utils through
 * its process and installed-app readers, which the list then shows. It also uses the "boostTime"
 * preference to choose between showing the list and a boosted image. A tap on a list item adds or
 * removes that app's package in IgnorList_DataBase and updates the count in noOfApps. That count
 * works through the static fields listItemClick and chkCondition and Utils' parallel lists, all
 * indexed by adapter position. onClick routes the tiles to activities, with two-minute cooldowns
 * for boost and cool, a three-minute one for junk cleaning, and a storage permission check before
 * the empty-folder screen on Android M and later.
 */
package com.ralvanix.files.rambooster.ramcleaner.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.IgnorList;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.RunningItem;
import com.ralvanix.files.rambooster.ramcleaner.activities.BoostActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.CoolerActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.GameBoosterActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.JunkCleanActivityMain;
import com.ralvanix.files.rambooster.ramcleaner.activities.RamBooterActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.SettingActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.XoaHoanThanhActivity;
import com.ralvanix.files.rambooster.ramcleaner.adapters.MyMainAdapter;
import com.ralvanix.files.rambooster.ramcleaner.databases.IgnorList_DataBase;
import com.ralvanix.files.rambooster.ramcleaner.databases.TinyDB;
import com.ralvanix.files.rambooster.ramcleaner.emptyfolder.EmptyFolderActivity;
import com.ralvanix.files.rambooster.ramcleaner.utils.SPUtils;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Tab01Fragment extends Fragment implements View.OnClickListener {

    //variables
    int touchX, touchY;

    TextView title,boostedText,noOfApps,calculateText,boostNowText;
    TextView slowAppsText;

    LinearLayout headingLay;
    RelativeLayout ignoreLay,boostedSmallLay,settingLay,listViewLay,gameLay,coolerLay,touchLay,ignoreLayClick;
    ImageView boostNow,progressImg,rippleImg,boostImg,tickImgforIgnore,ignoreImg;

    public static boolean isBoosted;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    TinyDB tinyDB;

    /**
     * listItemClick counts the items ignored since the view was created, is saved under
     * Utils.SaveIgnoreListState, and is subtracted from the app count shown. chkCondition is set
     * to 1 while an add animation runs, and both tap branches act only when it is 0. Both fields
     * are static, so every instance shares them.
     */
    public static int listItemClick,chkCondition;

    /**
     * Filled in onResume from the database and used only to choose the ignore-list icon.
     */
    public ArrayList<RunningItem> IgnoreListChk;

    /**
     * Counts back presses inside a two-second window; see onBackPressed.
     */
    private volatile int checkBack;
    /**
     * Holds the most recent database read taken after a tap, which decides the ignore-list icon.
     */
    public ArrayList<RunningItem> IgnoreListChk2 = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * carries the delayed UI steps in onCreateView.
     */
    Handler handler = new Handler();

    private RelativeLayout llJunkFile, relRamBooster, relFolder;
    private MyMainAdapter rwadapter;
    private ImageView imgEmptyFolder, imgJunkFile, imgRamBooster;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 103;

//Animations
    Animation fadeInAnim, fadeOutAnim, leftInAnim, growAnim, pulseAnim, rotateAnim;

    /**
     * Inflates and wires the whole screen. The order matters: views are bound before the Utils
     * lists are loaded, and the lists are loaded before the count text and the adapter are set up,
     * because both read those lists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_main2, container, false);

        relFolder = v.findViewById(R.id.rel_empty_folder);
        imgEmptyFolder = v.findViewById(R.id.img_empty_folder);
        imgJunkFile = v.findViewById(R.id.img_cleaner);
        imgRamBooster = v.findViewById(R.id.img_ram_booster);
        llJunkFile = v.findViewById(R.id.rel_junk_file);
        relRamBooster = v.findViewById(R.id.rel_ram_booster);

        // Tints the three tool icons white from a color resource, whatever their drawable colors
        // are.
        imgEmptyFolder.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        imgJunkFile.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        imgRamBooster.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));

        // One editor is kept for the fragment's life; the tap handlers reuse it and call commit,
        // which writes synchronously.
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = pref.edit();

        listViewLay = (RelativeLayout) v.findViewById(R.id.listViewLay);
        calculateText = (TextView) v.findViewById(R.id.calculateText);
        headingLay = (LinearLayout) v.findViewById(R.id.headingLay);
        gameLay = (RelativeLayout) v.findViewById(R.id.gameLay);
        boostedSmallLay = (RelativeLayout) v.findViewById(R.id.boostLaySmall);
        coolerLay = (RelativeLayout) v.findViewById(R.id.coolerLay);
        settingLay = (RelativeLayout) v.findViewById(R.id.settingLay);
        progressImg = (ImageView) v.findViewById(R.id.progressImg);
        rippleImg = (ImageView) v.findViewById(R.id.rippleImg);
        boostNow = (ImageView) v.findViewById(R.id.boostNow);
        boostImg = (ImageView) v.findViewById(R.id.boostImg);
        noOfApps = (TextView) v.findViewById(R.id.noOfApps);
        title = (TextView) v.findViewById(R.id.textView);
        boostedText = (TextView) v.findViewById(R.id.boostedText);
        slowAppsText = (TextView) v.findViewById(R.id.slowAppsText);
        boostNowText = (TextView) v.findViewById(R.id.boostNowText);
        ignoreImg = (ImageView) v.findViewById(R.id.ignoreImg);
        ignoreLay = (RelativeLayout) v.findViewById(R.id.ignoreLay);
        tickImgforIgnore = (ImageView) v.findViewById(R.id.logoImg);
        touchLay = (RelativeLayout) v.findViewById(R.id.touchLay);
        ignoreLayClick = (RelativeLayout) v.findViewById(R.id.ignoreLayClick);

        boostNowText.setTypeface(App.RobotoRegular);
        title.setTypeface(App.RobotoRegular);
        boostedText.setTypeface(App.RobotoRegular);
        calculateText.setTypeface(App.RobotoRegular);
        noOfApps.setTypeface(App.RobotoBold);
        slowAppsText.setTypeface(App.RobotoRegular);


        //checking if app is boosted previously or not
        if (System.currentTimeMillis() - 1000 * 60 * 2 >= pref.getLong("boostTime", 0)) {
            // Reached when at least 120000 ms have passed since "boostTime". A missing key reads
            // as 0, so a device that has never boosted always shows the list.
            listViewLay.setVisibility(View.VISIBLE);
        } else {
            // Boosted recently, e.g. 60 s ago: the list is hidden, and 500 ms later boostImg
            // slides in from the left.
            listViewLay.setVisibility(View.GONE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
                    boostImg.startAnimation(leftInAnim);
                    boostImg.setVisibility(View.VISIBLE);
                }
            }, 500);
        }

        //accessing apps list and running processes
        Utils.getVersion();
        // Which Utils process reader runs depends on Utils.versionJellyBean, read right after the
        // call to Utils.getVersion().
        if (Utils.versionJellyBean) {
            Utils.jellyBean_runningprocess(getActivity());
        } else {
            Utils.getProcess(getActivity());
        }

        // Utils.games is loaded from TinyDB's "Games" list before the installed apps are read.
        tinyDB = new TinyDB(getActivity());

        Utils.games = tinyDB.getListString("Games");

        Utils.getinstalledapps(getActivity());

        // Reset on every view creation, so noOfApps starts at the full size of applicationName,
        // whatever ignore state was saved earlier.
        listItemClick = 0;
        noOfApps.setText(Utils.applicationName.size() + "");


        //init recyclerview and adapter
        RecyclerView rwrunning = (RecyclerView) v.findViewById(R.id.recyclerview);
        // Items run left to right. The adapter receives only the activity; taps are handled by
        // RecyclerTouchListener below, not by the adapter.
        rwrunning.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rwadapter = new MyMainAdapter(getActivity());
        rwrunning.setAdapter(rwadapter);


        // Returning false leaves the event unconsumed, so this listener only records the
        // coordinates.
        touchLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });

        // Handles a tap on an item. Its position indexes Utils.appEnableDisableList, appIcons,
        // AppPackageList and applicationName in parallel.
        rwrunning.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rwrunning, new ClickListener() {

            @Override
            public void onClick(View view, final int position) {


                // Taps are ignored when no applications were loaded.
                if (Utils.applicationName.size()>0) {

                    // A new database helper is made for each tap; the add branch's delayed
                    // runnable captures it.
                    final IgnorList_DataBase dataBase = new IgnorList_DataBase(getActivity());

                    // A true entry means the item is currently ignored, so this tap removes it
                    // from the ignore list.
                    if (Utils.appEnableDisableList.get(position)) {

                        // Removal only goes ahead when no add animation is in flight.
                        if (chkCondition == 0) {

                            ignoreImg.setVisibility(View.GONE);
                            ignoreImg.clearAnimation();
                            Utils.appEnableDisableList.set(position, false);
                            listItemClick--;
                            editor.putInt(Utils.SaveIgnoreListState, listItemClick);
                            editor.commit();

                            // Example: 20 apps with 3 ignored. Removing one leaves listItemClick
                            // at 2 and shows 18. The database row is deleted only when
                            // AppPackageList has entries.
                            if (Utils.AppPackageList.size() != 0) {
                                dataBase.deletePak(Utils.AppPackageList.get(position));

                                noOfApps.setText("" + (Utils.applicationName.size() - listItemClick));
                            }
                        }

                        // Re-reads the stored list; when it is empty, the icon goes back to the
                        // plain one.
                        IgnoreListChk2 = dataBase.getPakgList();
                        if (IgnoreListChk2.size() == 0) {
                            tickImgforIgnore.setImageDrawable(getResources().getDrawable(R.drawable.format_list_numbers));
                        }

                    } else {

                        // Adding needs a recorded touch point and no animation in flight. Setting
                        // chkCondition to 1 blocks further adds and removals until the delayed
                        // runnable clears it.
                        if (touchX != 0 && touchY != 0 && chkCondition == 0) {

                            chkCondition = 1;
                            ignoreImg.setImageDrawable(Utils.appIcons.get(position));
                            TranslateAnimation animation;

                            // The start offset comes from the touch point. Example on a phone:
                            // touchX 800 and touchY 300 give a start of (70, 80) px from the
                            // resting spot, and the view slides to (0, 0). Tablets use 630 and 200
                            // instead.
                            if (isTablet(getActivity())) {
                                animation = new TranslateAnimation(touchX - 630, 0, touchY-200, 0);
                            } else {
                                animation = new TranslateAnimation(touchX - 730, 0, touchY - 220, 0);
                            }

                            // The 400 ms length matches the postDelayed delay below. Because
                            // fillAfter is false, the view keeps its layout position once the
                            // animation ends.
                            animation.setDuration(400);
                            animation.setFillAfter(false);

                            ignoreImg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.down_from_middle));
                            ignoreLay.startAnimation(animation);

                            if (Utils.AppPackageList.size() != 0) {
                                // The package is written to the database at tap time, before the
                                // animation finishes.
                                dataBase.insertPak(Utils.AppPackageList.get(position));
                            }

                            // Runs after the 400 ms translate animation ends. The count, the icon
                            // and the unlock of chkCondition happen here, not at click time. It
                            // takes its context from the views, as the fragment may be gone by then.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {

                                            ignoreLay.startAnimation(AnimationUtils.loadAnimation(ignoreLay.getContext(), R.anim.fade_out));

                                            ignoreLay.setVisibility(View.VISIBLE);
                                            // Example: 20 apps with listItemClick at 2 become 3,
                                            // and the count shows 17.
                                            listItemClick++;
                                            editor.putInt(Utils.SaveIgnoreListState, listItemClick);
                                            editor.commit();
                                            noOfApps.setText("" + (Utils.applicationName.size() - listItemClick));
                                            IgnoreListChk2 = dataBase.getPakgList();

                                            // chkCondition goes back to 0 only inside this check,
                                            // i.e. only when the database read returns at least
                                            // one package.
                                            if (IgnoreListChk2.size() > 0) {
                                                tickImgforIgnore.setImageDrawable(tickImgforIgnore.getResources().getDrawable(R.drawable.ic_format_list_numbered_white_24dp));
                                                chkCondition = 0;
                                            }
                                        }
                                    },
                                    400);

                            // The item is marked ignored right away. A second tap during the 400
                            // ms then reaches the removal branch but skips its block, since
                            // chkCondition is still 1.
                            Utils.appEnableDisableList.set(position, true);
                        }
                    }

                    // Redraws the list after either branch so that item states match
                    // appEnableDisableList.
                    rwadapter.notifyDataSetChanged();
                }

            }

            // Long presses are reported here but do nothing.
            @Override
            public void onLongClick(View view, final int position) {

            }
        }));

        // After 2000 ms the calculating text gives way to the heading, on any boost state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calculateText.setVisibility(View.GONE);
                headingLay.setVisibility(View.VISIBLE);
            }
        }, 2000);


        growAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_from_middle);
        pulseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);

        // When growAnim ends, the two-minute "boostTime" check runs again. The ripple pulses only
        // if the cooldown has passed; otherwise it is made invisible.
        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (System.currentTimeMillis() - 1000 * 60 * 2 >= pref.getLong("boostTime", 0)) {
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

        // Every tile sends its clicks to onClick(View), which tells them apart by view id.
        settingLay.setOnClickListener(this);
        gameLay.setOnClickListener(this);
        coolerLay.setOnClickListener(this);
        boostNow.setOnClickListener(this);
        boostedSmallLay.setOnClickListener(this);
        ignoreLayClick.setOnClickListener(this);

        relFolder.setOnClickListener(this);
        llJunkFile.setOnClickListener(this);
        relRamBooster.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so the icon shows changes made elsewhere, such as in the IgnorList
        // activity.
        IgnoreListChk = new IgnorList_DataBase(getActivity()).getPakgList();
        if (IgnoreListChk.size() > 0) {
            tickImgforIgnore.setImageDrawable(getResources().getDrawable(R.drawable.ic_format_list_numbered_white_24dp));
        } else {
            tickImgforIgnore.setImageDrawable(getResources().getDrawable(R.drawable.format_list_numbers));
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both boost tiles use the same two-minute "boostTime" check and show the same toast
            // while inside the cooldown.
            case R.id.boostLaySmall:
                if (System.currentTimeMillis() - 1000 * 60 * 2 >= pref.getLong("boostTime", 0))
                    startActivity(new Intent(getActivity(), BoostActivity.class));
                else {
                    Toast.makeText(getActivity(), R.string.alreadyBoosted, Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.boostNow:
                if (System.currentTimeMillis() - 1000 * 60 * 2 >= pref.getLong("boostTime", 0))
                    startActivity(new Intent(getActivity(), BoostActivity.class));
                else {
                    Toast.makeText(getActivity(), R.string.alreadyBoosted, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.coolerLay:
                // Same two-minute rule as boosting, but it reads "coolTime".
                if (System.currentTimeMillis() - 1000 * 60 * 2 >= pref.getLong("coolTime", 0))
                    startActivity(new Intent(getActivity(), CoolerActivity.class));
                else {
                    Toast.makeText(getActivity(), R.string.alreadyCooled, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.gameLay:
                startActivity(new Intent(getActivity(), GameBoosterActivity.class));
                break;

            case R.id.settingLay:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.ignoreLayClick:
                startActivity(new Intent(getActivity(), IgnorList.class));
                break;

            case R.id.rel_empty_folder:
                // On M and later, checkPermission returns false after it has asked for the
                // permission. The screen is then opened from onRequestPermissionsResult once the
                // user grants it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission()) {
                        startActivity(new Intent(getActivity(), EmptyFolderActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), EmptyFolderActivity.class));
                }

                break;

            case R.id.rel_junk_file:

                // junk cleaning is offered again only three minutes after the last clean
                if (System.currentTimeMillis() - SPUtils.getLastJunkCleanTime(getActivity()) > 180000L) {
                    Intent intent = new Intent(getActivity(), JunkCleanActivityMain.class);
                    startActivity(intent);
                } else {
                    // Inside the three-minute window, the completion screen opens instead, flagged
                    // as already cleaned and coming from junk clean.
                    Intent intent = new Intent(getActivity(), XoaHoanThanhActivity.class);
                    intent.putExtra(XoaHoanThanhActivity.HAS_BEEN_CLEANED, true);
                    intent.putExtra(XoaHoanThanhActivity.FROM_WHERE, XoaHoanThanhActivity.FROM_JUNK_CLEAN);
                    startActivity(intent);
                }

                break;
            case R.id.rel_ram_booster:

                startActivity(new Intent(getActivity(), RamBooterActivity.class));

                break;

        }
    }


    /**
     * Returns true when write storage access is already granted. Otherwise it issues the request
     * and returns false. Both rationale outcomes send the same request with
     * MY_PERMISSIONS_REQUEST_WRITE_STORAGE.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            }

            return false;
        } else
            return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getActivity(), EmptyFolderActivity.class));
                } else {
                    Toast.makeText(getActivity(), "To continue you need grant permission read storage", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Not a Fragment callback; an outside caller must invoke it. Example: a press at t=0 makes
     * checkBack 1 and shows the toast. A press at t=1 s makes it 2, and the check at the end
     * resets it to 0. The thread from each press sets it to 0 again 2 s later.
     */
    public void onBackPressed() {
        checkBack++;
        if (checkBack == 1)
            Toast.makeText(getActivity(), "Press again to exit!", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // This write comes from a background thread, not the UI thread, so the
                    // field is volatile.
                    checkBack = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (checkBack == 2) {
            checkBack = 0;
        }
    }


    /**
     * Callback for the touch listener; position is the adapter position of the touched child.
     */
    public interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    //recyclerview touch listener
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Detects the gestures; a single tap up marks a click.
         */
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true on
            // the lift of a tap, which is what fires onClick in onInterceptTouchEvent.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }


                @Override
                public void onLongPress(MotionEvent e) {
                    // Resolves the child view under the press point. Nothing is reported when the
                    // press is between items.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Runs for every event before RecyclerView handles it. The click fires only over a
            // child and only when the detector reports a tap. Any exception from the handler is
            // caught and dropped, including one from an index of -1, which is NO_POSITION.
            // Returning false leaves scrolling and child handling to RecyclerView.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                try {
                    clickListener.onClick(child, rv.getChildAdapterPosition(child));
                }catch (Exception ex){

                }



            }
            return false;
        }

        /**
         * RecyclerView calls this only after onInterceptTouchEvent has returned true, which it
         * never does here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {


        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }


    }

    /**
     * Loads rotate_slow at run time and starts it on progressImg. It needs an attached activity
     * when it runs.
     */
    class RotateProgressRunnable implements Runnable {
        @Override
        public void run() {
            rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_slow);
            progressImg.startAnimation(rotateAnim);
        }
    }

    /**
     * Starts a fade-out on progressImg and sets the view to GONE in the same step.
     */
    class FadeOutProgressRunnable implements Runnable {
        @Override
        public void run() {

            fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            progressImg.startAnimation(fadeOutAnim);
            progressImg.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the size bits of screenLayout. Example: SCREENLAYOUT_SIZE_NORMAL gives false, so
     * the item-tap animation uses the 730 and 220 offsets.
     */
    public boolean isTablet(Context context) {
        // Large and xlarge screens both count as tablet for the animation offsets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout &

                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
