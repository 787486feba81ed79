/*
 * Drives the memory boost from the home screen's second tab against three faked running services:
 * two user apps and one with FLAG_SYSTEM. PssShadow makes every memory query report the same
 * process size, so the freed total can be predicted. A boost click must force-stop only the user
 * apps and then open XoaHoanThanhActivity with the source, the freed bytes and a "not yet cleaned"
 * flag, and it must store the boost time. A second click straight after must open the same screen
 * flagged as already cleaned.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerNavMainActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.XoaHoanThanhActivity;
import com.ralvanix.files.rambooster.ramcleaner.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static com.ralvanix.files.rambooster.ramcleaner.activities.XoaHoanThanhActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test in this class, so any ActivityManager the app obtains answers
 * through PssShadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryBoostTest.PssShadow.class)
public class MemoryBoostTest {

    /** Robolectric's ActivityManager reports no memory for other processes; a device gives each 100 kB here. */
    @Implements(ActivityManager.class)
    public static class PssShadow extends ShadowActivityManager {
        /**
         * Whatever pids are asked about, one entry comes back, so a caller that looks at element 0
         * sees 100 kB for each process it queries.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = 60;
            info.otherPss = 40; // part of the total, not added to it
            return new Debug.MemoryInfo[]{info};
        }
    }

    /**
     * Under this class's config the instance behind this is a PssShadow, so the services set here
     * and the force-stops checked later share one object.
     */
    private ShadowActivityManager am() {
        return shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
    }

    /**
     * The flags go into the installed ApplicationInfo, which is where the app can tell a system
     * package (FLAG_SYSTEM) from a user one (0); the pid is set but PssShadow ignores it.
     */
    private RunningServiceInfo running(String pkg, int flags, int pid) {
        Screens.install(pkg, pkg, flags);
        RunningServiceInfo service = new RunningServiceInfo();
        service.service = new ComponentName(pkg, pkg + ".SyncService");
        service.pid = pid;
        return service;
    }

    /**
     * The boost's work may finish off the main thread, so this polls until an activity start is
     * queued; peek leaves it in place and nextStarted then takes it and checks its class.
     */
    private Intent boostAndWait(View boost) throws Exception {
        boost.performClick();
        Screens.waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return Screens.nextStarted(XoaHoanThanhActivity.class);
    }

    @Test
    public void boostStopsRunningUserAppsOnlyAndShowsTheMemoryFreedThenAlreadySpedUp() throws Exception {
        // The pids 201 to 203 are distinct, but each one reports the same memory because of
        // PssShadow.
        am().setServices(Arrays.asList(running("com.user.mail", 0, 201),
                running("com.android.phone", ApplicationInfo.FLAG_SYSTEM, 202), running("com.user.game", 0, 203)));
        CleanerNavMainActivity home = Screens.start(CleanerNavMainActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab2);
        // Selecting the second bottom tab must move the pager to page index 1, where the boost
        // button is found.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        View boost = home.findViewById(R.id.boost_btn);

        Intent result = boostAndWait(boost);
        assertTrue(am().isPackageForceStopped("com.user.mail"));
        assertTrue(am().isPackageForceStopped("com.user.game"));
        assertFalse(am().isPackageForceStopped("com.android.phone"));
        assertEquals(FROM_MEMORY_BOOST, result.getIntExtra(FROM_WHERE, -1));
        // Two user apps are stopped and each reports 100 kB, counted as 1024 bytes per kB: 2 × 100
        // × 1024 = 204,800 bytes; the system app adds nothing.
        assertEquals(2 * 100 * 1024L, result.getLongExtra(CLEANED_JUNK_SIZE, 0));
        // The default is true, so a missing extra fails the check just as a wrong value would.
        assertFalse(result.getBooleanExtra(HAS_BEEN_CLEANED, true));
        // The stored time must be within 10,000 ms of the test's clock.
        assertEquals((double) System.currentTimeMillis(), SPUtils.getLastMemoryBoostTime(app()), 10000);

        // The services are still set on the shadow, yet this second boost must report that
        // cleaning has already been done; the default false makes a missing extra fail.
        result = boostAndWait(boost);
        assertTrue(result.getBooleanExtra(HAS_BEEN_CLEANED, false));
        assertEquals(FROM_MEMORY_BOOST, result.getIntExtra(FROM_WHERE, -1));
    }
}
