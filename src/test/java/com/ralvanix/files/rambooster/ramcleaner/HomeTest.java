/*
 * Tests the two home screens, MainActivity and the first tab of CleanerNavMainActivity. They count
 * user apps, move an app into the ignore list on a tap, and allow boosting and cooling based on
 * times saved in default shared preferences. Apps are installed through Screens, the ignore list
 * is read back from IgnorList_DataBase, and the count is read from the noOfApps text. Boost and
 * cool times are written before the click so the screen sees them when it checks.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.BoostActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerNavMainActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.CoolerActivity;
import com.ralvanix.files.rambooster.ramcleaner.databases.IgnorList_DataBase;
import com.ralvanix.files.rambooster.ramcleaner.fragments.Tab01Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void resetStatics() {
        // These counters are static, so they outlive a single test and would carry one test's tap
        // state into the next; they are zeroed before each test.
        MainActivity.listItemClick = MainActivity.chkCondition = 0;
        Tab01Fragment.listItemClick = Tab01Fragment.chkCondition = 0;
    }

    /**
     * The package name doubles as the label, so tapFirstApp returns a name that can be looked up
     * in the ignore list.
     */
    private static void install(String pkg, int flags) {
        Screens.install(pkg, pkg, flags);
    }

    /**
     * Stamps both times the given number of milliseconds before now; commit writes them at once,
     * so the click that follows reads them.
     */
    private static void lastBoostAndCool(long boostAgo, long coolAgo) {
        long now = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putLong("boostTime", now - boostAgo).putLong("coolTime", now - coolAgo).commit();
    }

    private static String count(Activity screen) {
        return ((TextView) screen.findViewById(R.id.noOfApps)).getText().toString();
    }

    /** A finger tap on the first app of the list (a down and an up on the list's frame); returns its name. */
    private static String tapFirstApp(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.recyclerview);
        View item = list.getChildAt(0);
        // Aims 20 pixels inside the row's top-left corner, moved into the frame's coordinates by
        // adding the list's own offset.
        float x = list.getLeft() + item.getLeft() + 20, y = list.getTop() + item.getTop() + 20;
        long t = SystemClock.uptimeMillis();
        View frame = (View) list.getParent();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down with no move, so it is a tap and not a long press.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return ((TextView) item.findViewById(R.id.appName)).getText().toString();
    }

    private static boolean ignored(String pkg) {
        return new IgnorList_DataBase(app()).getPakgListpkg().contains(pkg);
    }

    @Test
    public void countsUserAppsAndATapTogglesAnAppInAndOutOfTheIgnoreList() {
        install("com.a", 0);
        install("com.b", 0);
        // Only com.a and com.b count; the system app and the app already ignored are left out,
        // giving "2".
        install("com.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.ignored", 0);
        new IgnorList_DataBase(app()).insertPak("com.ignored");
        MainActivity home = Screens.start(MainActivity.class);
        assertEquals("2", count(home));

        assertTrue(ignored(tapFirstApp(home)));
        // The tap adds the app to the ignore list at once, but the count only drops after the 400
        // ms idle.
        Screens.idle(400);
        assertEquals("1", count(home));

        // A fresh start leaves out the app ignored so far, so it counts one fewer.
        home = Screens.start(MainActivity.class);
        assertEquals("1", count(home));
        String app = tapFirstApp(home);
        assertTrue(ignored(app));
        Screens.idle(400);
        assertEquals("0", count(home));

        // Tapping the same first row again takes the app back out of the ignore list, and the
        // count returns to 1 without any wait.
        tapFirstApp(home);
        assertFalse(ignored(app));
        assertEquals("1", count(home));
    }

    @Test
    public void boostAndCoolAreRefusedWithinTwoMinutesOfTheLast() {
        MainActivity home = Screens.start(MainActivity.class);
        // 60 s since the last boost and cool is under the two-minute limit, so all three buttons
        // only show a toast and nothing starts.
        lastBoostAndCool(60000, 60000);
        home.findViewById(R.id.boostNow).performClick();
        assertEquals(home.getString(R.string.alreadyBoosted), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        home.findViewById(R.id.boostLaySmall).performClick();
        assertEquals(home.getString(R.string.alreadyBoosted), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.coolerLay).performClick();
        assertEquals(home.getString(R.string.alreadyCooled), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void boostOpensBoostScreenTwoMinutesAfterTheLast() {
        // 121 s since the last boost is just over 120 s, so both boost buttons open BoostActivity
        // and finish home; a coolTime of now plays no part.
        lastBoostAndCool(121000, 0);
        for (int button : new int[]{R.id.boostNow, R.id.boostLaySmall}) {
            MainActivity home = Screens.start(MainActivity.class);
            home.findViewById(button).performClick();
            Screens.nextStarted(BoostActivity.class);
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void coolOpensCoolerScreenWhenNeverCooledEvenRightAfterABoost() {
        // Only boostTime is stored, and with no coolTime at all cooling is allowed even right
        // after a boost.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putLong("boostTime", System.currentTimeMillis()).commit();
        MainActivity home = Screens.start(MainActivity.class);
        home.findViewById(R.id.coolerLay).performClick();
        Screens.nextStarted(CoolerActivity.class);
    }

    @Test
    public void firstTabOfMainScreenCountsIgnoresAndGatesBoost() {
        install("com.a", 0);
        install("com.b", 0);
        CleanerNavMainActivity main = Screens.start(CleanerNavMainActivity.class);
        assertEquals("2", count(main));
        assertTrue(ignored(tapFirstApp(main)));
        Screens.idle(400);
        assertEquals("1", count(main));
        main = Screens.start(CleanerNavMainActivity.class);
        assertTrue(ignored(tapFirstApp(main)));
        Screens.idle(400);
        assertEquals("0", count(main));

        // leaving right after a tap: the ignore step still ends, and the next screen's tap works
        install("com.c", 0);
        install("com.d", 0);
        ActivityController<CleanerNavMainActivity> left = Robolectric.buildActivity(CleanerNavMainActivity.class).setup();
        assertTrue(ignored(tapFirstApp(left.get())));
        left.pause().stop().destroy();
        Screens.idle(400);
        main = Screens.start(CleanerNavMainActivity.class);
        assertTrue(ignored(tapFirstApp(main)));

        // The tab limits boosting like MainActivity does: 60 s ago is refused with a toast, and
        // 121 s ago opens BoostActivity.
        lastBoostAndCool(60000, 0);
        main.findViewById(R.id.boostNow).performClick();
        assertEquals(main.getString(R.string.alreadyBoosted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        lastBoostAndCool(121000, 0);
        main.findViewById(R.id.boostNow).performClick();
        Screens.nextStarted(BoostActivity.class);
    }
}
