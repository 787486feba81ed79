package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: moves through the app's screens as a user would, with the main looper's clock.
 */
public final class Screens {

    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // ButterKnife's click debounce is a static flag that a click in an earlier test can leave
        // off (the looper task turning it back on is dropped between tests).
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Installs an app on the test device, flags as ApplicationInfo's (e.g. FLAG_SYSTEM).
     */
    public static PackageInfo install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // The package is registered in Robolectric's package manager, so the app's PackageManager
        // lookups find it.
        shadowOf(app().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * The next activity the app started, which must be of the given class.
     */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent, so each started activity can be checked only
        // once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Starts the next activity the app started, which must be of the given class.
     */
    public static <T extends Activity> T follow(Class<T> expected) {
        // The started intent is reused, so its extras reach the new activity.
        return start(expected, nextStarted(expected));
    }

    /**
     * Runs the main looper's tasks due within the given time.
     */
    public static void idle(long millis) {
        // Tasks due within the given time run, and the looper's clock moves forward by that time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper in 16 ms frames, for animations while the choreographer is paused.
     */
    public static void frames(long millis) {
        // Time is rounded up to whole 16 ms frames: 40 ms runs three frames, 48 ms.
        for (long t = 0; t < millis; t += 16) {
            idle(16);
        }
    }

    /**
     * Lets background work (AsyncTasks, threads) and the main looper run until the condition
     * holds, failing after about ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 tries × 50 ms sleep gives about ten seconds before failing.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // A real sleep gives background threads time to run. The looper alone does not run
            // them.
            Thread.sleep(50);
        }
        // A condition reached during the last sleep still passes.
        assertTrue("condition not reached", condition.call());
    }
}
