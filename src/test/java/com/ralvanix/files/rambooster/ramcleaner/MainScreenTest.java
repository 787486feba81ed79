/*
 * Tests the bottom navigation and the rate dialog of CleanerNavMainActivity. The dialog should
 * show only on the second launch. A "don't show again" tick is kept in the "RATE5STARS"
 * preferences as skipMessage "checked", and once kept it stops the dialog from showing at all.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerNavMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static SharedPreferences rate() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app().getSharedPreferences("RATE5STARS", 0);
    }

    /**
     * Two launches in a row, because the second launch is the one that shows the dialog.
     */
    private static AlertDialog secondLaunchDialog() {
        Screens.start(CleanerNavMainActivity.class);
        Screens.start(CleanerNavMainActivity.class);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bottomNavigationAndPagerStayInStep() {
        CleanerNavMainActivity main = Screens.start(CleanerNavMainActivity.class);
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        ViewPager pager = main.findViewById(R.id.viewpager);

        // Moving the pager checks the matching tab, and clicking a tab moves the pager, so each
        // drives the other.
        pager.setCurrentItem(1);
        assertTrue(menu.findItem(R.id.action_tab2).isChecked());
        main.findViewById(R.id.action_tab1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(menu.findItem(R.id.action_tab1).isChecked());
        assertFalse(menu.findItem(R.id.action_tab2).isChecked());
        main.findViewById(R.id.action_tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void rateDialogOpensOnTheSecondLaunchOnly() {
        Screens.start(CleanerNavMainActivity.class);
        // The count over the test: none after the first launch, one after the second, and still
        // one after the third and fourth.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = secondLaunchDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(dialog.isShowing());
        Screens.start(CleanerNavMainActivity.class);
        Screens.start(CleanerNavMainActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateWithDontShowAgainOpensTheStorePageAndKeepsTheChoice() {
        AlertDialog dialog = secondLaunchDialog();
        dialog.findViewById(R.id.skip_b).performClick();
        // Ticking skip_b and then rating opens the store page for this app's own package and keeps
        // the tick.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
        assertEquals("checked", rate().getString("skipMessage", null));
    }

    @Test
    public void cancelWithDontShowAgainKeepsTheChoice() {
        AlertDialog dialog = secondLaunchDialog();
        dialog.findViewById(R.id.skip_b).performClick();
        // Cancelling keeps the tick as well.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle(0);
        assertEquals("checked", rate().getString("skipMessage", null));
    }

    @Test
    public void noDialogOnTheSecondLaunchOnceDontShowAgainIsKept() {
        // A kept tick stops the dialog even on the second launch.
        rate().edit().putString("skipMessage", "checked").commit();
        secondLaunchDialog();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
