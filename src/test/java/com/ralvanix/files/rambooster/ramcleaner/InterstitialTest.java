/*
 * Tests that boosting and cooling each pass through InterstitialAdsActivity on the way to their
 * result screen. Each flow stamps its time in default shared preferences. It then starts the ad
 * screen with a return code in Utils.SaveStateOfReturnActivity. adScreen checks that code and
 * waits out the ad screen's delay before the result screen is followed.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.BoostActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.CoolerActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.InterstitialAdsActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.OptimizeActivity;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private long stored(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app()).getLong(key, 0);
    }

    /**
     * peek leaves the started intent in place so Screens.follow can take it afterwards; nothing
     * may start at 2900 ms, and the next screen is due by 3000 ms.
     */
    private Intent adScreen(int returnTo) {
        Intent ad = Screens.nextStarted(InterstitialAdsActivity.class);
        assertEquals(returnTo, ad.getIntExtra(Utils.SaveStateOfReturnActivity, 0));
        Screens.start(InterstitialAdsActivity.class, ad);
        Screens.idle(2900);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        Screens.idle(100);
        return ad;
    }

    @Test
    public void boostGoesThroughTheAdScreenToTheFreedRam() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536L << 20 is 1536 MB in bytes; raising it to 1736 MB during the boost means 200 MB
        // freed, shown as "RAM 200.0MB".
        memory.availMem = 1536L << 20;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Screens.start(MainActivity.class).findViewById(R.id.boostNow).performClick();
        Screens.follow(BoostActivity.class);
        memory.availMem = 1736L << 20;
        Screens.idle(3000);
        // The stamp only has to fall within 10 s of now, because time passes while idling.
        assertEquals((double) System.currentTimeMillis(), stored("boostTime"), 10000);
        Screens.waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);

        // 4 is the return code for the boost flow and 1 the one for cooling below.
        adScreen(4);
        CleanerActivity result = Screens.follow(CleanerActivity.class);
        Screens.idle(500);
        assertEquals("RAM 200.0MB", ((TextView) result.findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void coolingGoesThroughTheAdScreenToTheTemperatureDrop() {
        Screens.start(MainActivity.class).findViewById(R.id.coolerLay).performClick();
        Screens.follow(CoolerActivity.class);
        Screens.idle(2500);
        assertEquals((double) System.currentTimeMillis(), stored("coolTime"), 10000);
        Screens.idle(9500);

        adScreen(1);
        OptimizeActivity result = Screens.follow(OptimizeActivity.class);
        double drop = Double.parseDouble(((TextView) result.findViewById(R.id.tempText)).getText().toString());
        // Only a range is checked for the drop, 1.0 to 3.0 inclusive.
        assertTrue("drop " + drop, drop >= 1.0 && drop <= 3.0);
    }

    @Test
    public void leavingTheAdScreenBeforeItsWaitOpensNoResult() {
        Intent ad = new Intent(app(), InterstitialAdsActivity.class).putExtra(Utils.SaveStateOfReturnActivity, 4);
        // The ad screen is destroyed before its 3000 ms wait ends, so no result screen may follow.
        Robolectric.buildActivity(InterstitialAdsActivity.class, ad).setup().pause().stop().destroy();
        Screens.idle(3000);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
