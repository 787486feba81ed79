/*
 * Hosts a two-page ViewPager controlled by a bottom navigation bar, loads a banner ad, and decides
 * whether to show a rate-us dialog at launch. A tap on a nav item only moves the pager. The
 * pager's page-change callback then checks the matching nav item, so the visible selection always
 * follows the pager. StartCount keeps a launch counter in this activity's own preferences and
 * shows the dialog when that counter reaches 2. Both dialog buttons store the "don't show again"
 * checkbox in the separate "RATE5STARS" preferences, and startDialogue reads that value before
 * showing.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.adapters.ViewPagerAdapter;
import com.ralvanix.files.rambooster.ramcleaner.fragments.Tab01Fragment;
import com.ralvanix.files.rambooster.ramcleaner.fragments.Tab02Fragment;

import java.util.Locale;

public class CleanerNavMainActivity extends AppCompatActivity{
    private ViewPager viewPager;
    private Tab01Fragment fragment01;

    private Tab02Fragment fragment02;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Preference file for the "skipMessage" flag only. The launch counter lives in
     * getPreferences(), a different file tied to this activity.
     */
    public static final String PREFS_NAME = "RATE5STARS";
    /**
     * Set again each time startDialogue inflates the dialog. Both button listeners read it, so it
     * must be assigned before either can fire.
     */
    public CheckBox dontShowAgain;
    private AdView mAdView;

    private int totalCount;
    BottomNavigationView bottomNavigationView;
    /**
     * Stays null until the first page change, which is why onPageSelected falls back to unchecking
     * item 0.
     */
    MenuItem prevMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested once per onCreate. onResume, onPause and onDestroy forward the
        // lifecycle to the AdView.
        mAdView.loadAd(adRequest);



        viewPager = (ViewPager) findViewById(R.id.viewpager);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.action_tab1:
                                viewPager.setCurrentItem(0);
                                break;
                            case R.id.action_tab2:
                                viewPager.setCurrentItem(1);
                                break;
                        }
                        // Returning false stops BottomNavigationView from marking the item itself.
                        // The checked state is set only by onPageSelected below.
                        return false;
                    }
                });



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if(prevMenuItem != null){
                    prevMenuItem.setChecked(false);
                }
                else{
                    // Before any page change, item 0 is the one shown as checked by default, so
                    // that is the item cleared.
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                // The page position is used directly as a menu index. Adapter order, set in
                // setupViewPager, must match menu order: page 0 is action_tab1 and page 1 is
                // action_tab2.
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });




        // The adapter is attached after both listeners are registered.
        setupViewPager(viewPager);


        // Runs on every onCreate, so an activity recreation also counts as a launch.
        StartCount();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    private void StartCount()
    {
        String Locals = Locale.getDefault().getLanguage();

        // No counting and no dialog happen when the device language is "in" or "th".
        if(!Locals.equals("in") && !Locals.equals("th"))
        {

            prefs = getPreferences(Context.MODE_PRIVATE);
            editor = prefs.edit();

            totalCount = prefs.getInt("counter", 0);

            // The counter stops at 3. Trace: launches 1, 2 and 3 store 1, 2 and 3. After that the
            // test 3 <= 2 fails and nothing more is written.
            if (totalCount <= 2) {
                totalCount++;

                editor.putInt("counter", totalCount);
                // commit() writes synchronously, so the new count is saved before the check below.
                editor.commit();
            }


            // An exact match, so the dialog can appear only on the launch that stores 2, never
            // again.
            if (totalCount == 2) {
                startDialogue();
            }
        }

    }


    private void startDialogue()
    {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);


        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because AlertDialog attaches the view itself.
        View addView = inflater.inflate(R.layout.custom_dialoge_rate_us, null);

        dontShowAgain = (CheckBox) addView.findViewById(R.id.skip_b);



        alertDialogBuilder.setView(addView);


        alertDialogBuilder.setPositiveButton(getString(R.string.rate_us), new RateClickListener());


        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new CancelClickListener());

        SharedPreferences saveSkipMessage = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String checkBoxResult = saveSkipMessage.getString("skipMessage", "NOT checked");


        // Any value other than "checked", including the "NOT checked" default when the key is
        // absent, lets the dialog show.
        if (!checkBoxResult.equals("checked"))
            alertDialogBuilder.show();
    }

    class RateClickListener implements DialogInterface.OnClickListener
    {

        public void onClick(DialogInterface dialog, int which) {


            try{
                // Tries the Play Store app's market: scheme first. If no activity handles it,
                // ActivityNotFoundException switches to the web URL below.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
            } catch(ActivityNotFoundException e){
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }


            // The checkbox state is saved whichever way the store was opened. If it was left
            // unticked, "NOT checked" overwrites any earlier value.
            String checkBoxResult = dontShowAgain.isChecked() ? "checked" : "NOT checked";


            SharedPreferences savePrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = savePrefs.edit();
            editor.putString("skipMessage", checkBoxResult);
            editor.commit();

        }

    }

    class CancelClickListener implements DialogInterface.OnClickListener
    {

        public void onClick(DialogInterface dialog, int which) {

            // Cancel stores the checkbox state exactly as Rate does, so ticking it and cancelling
            // also suppresses the dialog.
            String checkBoxResult = dontShowAgain.isChecked() ? "checked" : "NOT checked";

            SharedPreferences savePrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = savePrefs.edit();
            editor.putString("skipMessage", checkBoxResult);
            editor.commit();

        }

    }

    /**
     * Pages are indexed in the order they are added: fragment01 is page 0 and fragment02 is page
     * 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fragment01 = new Tab01Fragment();

        fragment02 = new Tab02Fragment();

        adapter.addFragment(fragment01);

        adapter.addFragment(fragment02);

        viewPager.setAdapter(adapter);


    }
}
