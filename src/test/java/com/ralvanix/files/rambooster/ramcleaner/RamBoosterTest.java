/*
 * Tests the RAM booster screens against a faked phone. Each test starts with one running task and
 * one running service whose packages must be killed, and KillRecorder captures each kill in order.
 * The power boost must show the memory labels, kill at once, reach 100/100 after about 6 s and
 * hand over to AfterRamBooter. The quick boost hands over without the progress run. Opening the
 * booster must broadcast exactly one home-screen shortcut, once only; the shortcut opens
 * RBWidgetActivity, which boosts and offers junk cleaning.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.AfterRamBooter;
import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerNavMainActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.JunkCleanActivityMain;
import com.ralvanix.files.rambooster.ramcleaner.activities.RBWidgetActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.RamBooterActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.RanBoosterWidAfter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs KillRecorder for every test here, so the app's kills are recorded instead of handled by
 * the stock shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RamBoosterTest.KillRecorder.class)
public class RamBoosterTest {

    /** Records every killBackgroundProcesses call (the stock shadow keeps only the last). */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    /**
     * The expected order matters: assertEquals on lists compares position by position, so the
     * task's package must be killed before the service's.
     */
    private static final List<String> RUNNING = Arrays.asList("com.task.app", "com.service.app");
    private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    @Before
    public void phoneWithOneTaskAndOneServiceRunning() {
        KillRecorder.killed.clear();
        ShadowActivityManager am = shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // This gives 2,011,294,400 bytes available and 3,982,400,000 bytes total; the screen
        // labels asserted below are what the app must show for these values.
        memory.availMem = 2L * 1058576 * 950;
        memory.totalMem = 4L * 1048000 * 950;
        am.setMemoryInfo(memory);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RUNNING.get(0), "Main");
        // The first task has no baseActivity; the app must skip it rather than fail, so only
        // com.task.app comes from the task list.
        am.setTasks(Arrays.asList(new ActivityManager.RunningTaskInfo(), task)); // the first has no base activity
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(RUNNING.get(1), "Sync");
        am.setServices(Collections.singletonList(service));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitForNextActivity() throws Exception {
        Screens.waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
    }

    /**
     * getBroadcastIntents does not consume what it returns, so each call counts every shortcut
     * broadcast sent so far in the test.
     */
    private static List<Intent> shortcutBroadcasts() {
        List<Intent> found = new ArrayList<>();
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (INSTALL_SHORTCUT.equals(sent.getAction())) {
                found.add(sent);
            }
        }
        return found;
    }

    @Test
    public void powerBoostFromHomeShowsRamKillsRunningAppsAndReportsFreeRamAt100() throws Exception {
        Screens.start(CleanerNavMainActivity.class).findViewById(R.id.rel_ram_booster).performClick();
        RamBooterActivity booster = Screens.follow(RamBooterActivity.class);
        assertEquals("2.07 GB Free RAM", text(booster, R.id.tx_free_rb));
        assertEquals("1971.00 MB Free RAM", text(booster, R.id.text_free_ram_rb));
        assertEquals("1.98 GB Used RAM", text(booster, R.id.txt_used_ram_rb));
        assertEquals("4.00 GB Total RAM", text(booster, R.id.txt_total_ram_rb));

        // The kills happen during the click itself, because the list is checked before any looper
        // time passes.
        booster.findViewById(R.id.btn_rb_power_act).performClick();
        assertEquals(RUNNING, KillRecorder.killed);
        // At 4,000 ms the report must not have started yet.
        Screens.idle(4000);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // By 6,000 ms the progress label must read 100/100; the handover to the report comes after
        // that, so it is polled for.
        Screens.idle(2000);
        assertEquals("100/100", text(booster, R.id.infoLabela));
        waitForNextActivity();
        AfterRamBooter after = Screens.follow(AfterRamBooter.class);
        assertEquals("2.00 GB free now", text(after, R.id.tx_junk_afterrbi));

        // The back button must return to the home screen.
        after.findViewById(R.id.btn_back_afterrbi).performClick();
        Screens.nextStarted(CleanerNavMainActivity.class);
    }

    @Test
    public void quickBoostKillsRunningAppsAndReportsAfterThreeSeconds() throws Exception {
        RamBooterActivity booster = Screens.start(RamBooterActivity.class);
        booster.findViewById(R.id.btn_rb_quick).performClick();
        assertEquals(RUNNING, KillRecorder.killed);
        // Right after the quick boost nothing is started yet; the report comes later, and
        // waitForNextActivity polls for it.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        waitForNextActivity();
        Screens.nextStarted(AfterRamBooter.class);
    }

    @Test
    public void boosterInstallsQuickBoostShortcutWhichBoostsAndOffersJunkCleaning() throws Exception {
        Screens.start(RamBooterActivity.class);
        // Opening the booster must send exactly one INSTALL_SHORTCUT broadcast.
        assertEquals(1, shortcutBroadcasts().size());
        // This is the key of Intent.EXTRA_SHORTCUT_INTENT, the intent the launcher would fire from
        // the shortcut.
        Intent shortcut = shortcutBroadcasts().get(0).getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals(RBWidgetActivity.class.getName(), shortcut.getComponent().getClassName());

        // Starts the widget screen with the shortcut's own intent, as a tap on the shortcut would.
        Screens.start(RBWidgetActivity.class, shortcut);
        waitForNextActivity();
        assertEquals(RUNNING, KillRecorder.killed);
        RanBoosterWidAfter after = Screens.follow(RanBoosterWidAfter.class);
        assertEquals("2.00 GB free now", text(after, R.id.tx_ram_rbwidg));
        Screens.idle(1000); // clicks within 1 s of elapsedRealtime 0 are ignored
        // The clean-junk button must lead to JunkCleanActivityMain.
        after.findViewById(R.id.btn_cd_rbwidg).performClick();
        Screens.nextStarted(JunkCleanActivityMain.class);
    }

    @Test
    public void secondBoosterStartInstallsNoSecondShortcut() {
        // A second start in the same test finds the state left by the first, so the count must
        // stay at 1.
        Screens.start(RamBooterActivity.class);
        Screens.start(RamBooterActivity.class);
        assertEquals(1, shortcutBroadcasts().size());
    }
}
