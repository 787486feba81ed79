/*
 * Robolectric tests for the clean result screen. showResult starts it with 5,000,000 bytes and a
 * source, checks the toolbar title, and advances the clock until the fragment is visible. The
 * tests then read row 0's drawn size and hint and tap row 1's button. A separate test leaves
 * mid-animation and returns, and checks that the result still shows.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;


import com.ralvanix.files.rambooster.ramcleaner.activities.JunkCleanActivityMain;
import com.ralvanix.files.rambooster.ramcleaner.activities.RamBooterActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.XoaHoanThanhActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanResultTest {

    private XoaHoanThanhActivity result;
    private Fragment fragment;

    /**
     * Both sources share this setup; only the expected title, hint and target activity differ.
     */
    private RecyclerView showResult(int fromWhere) {
        Intent intent = new Intent(app(), XoaHoanThanhActivity.class)
                .putExtra(XoaHoanThanhActivity.CLEANED_JUNK_SIZE, 5_000_000L)
                .putExtra(XoaHoanThanhActivity.FROM_WHERE, fromWhere);
        result = Screens.start(XoaHoanThanhActivity.class, intent);
        assertEquals(app().getString(fromWhere == XoaHoanThanhActivity.FROM_JUNK_CLEAN ? R.string.junk_clean
                : R.string.memory_boost), ((Toolbar) result.findViewById(R.id.tool_bar)).getTitle().toString());
        fragment = result.getSupportFragmentManager().findFragmentByTag("XoaHThanhFragment");
        // Screens.idle(5000) lets 5000 ms pass. After it the fragment must no longer be hidden.
        Screens.idle(5000);
        assertFalse(fragment.isHidden());
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts the view draws (number and unit). */
    private static String drawnText(View view) {
        Canvas canvas = new Canvas();
        // onDraw is protected, so it is called through reflection on a fresh Canvas whose shadow
        // records the drawn text events.
        ReflectionHelpers.callInstanceMethod(view, "onDraw", ReflectionHelpers.ClassParameter.from(Canvas.class, canvas));
        ShadowCanvas shadow = shadowOf(canvas);
        return shadow.getDrawnTextEvent(0).text + " " + shadow.getDrawnTextEvent(1).text;
    }

    @Test
    public void junkCleanResultShowsFreedSizeThenOffersTheRamBooster() {
        RecyclerView list = showResult(XoaHoanThanhActivity.FROM_JUNK_CLEAN);

        // 5,000,000 bytes is drawn as number and unit, joined here with a space into 5.00 MB.
        assertEquals("5.00 MB", drawnText(row(list, 0).findViewById(R.id.size_display_view)));
        assertEquals("has been cleaned", ((TextView) row(list, 0).findViewById(R.id.hint)).getText().toString());

        // After a junk clean, row 1's button leads to RamBooterActivity, and the result screen
        // must be finishing.
        row(list, 1).findViewById(R.id.btn_clean).performClick();
        Screens.nextStarted(RamBooterActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    public void leavingDuringTheWaveStillShowsTheResultOnReturn() {
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the wave takes its time
        for (long away : new long[]{500, 5000}) { // back before the wave ends, and after it
            ActivityController<XoaHoanThanhActivity> screen = Robolectric.buildActivity(XoaHoanThanhActivity.class,
                    new Intent(app(), XoaHoanThanhActivity.class).putExtra(XoaHoanThanhActivity.CLEANED_JUNK_SIZE, 5L)).setup();
            Screens.frames(1000);
            // Leaves after 1000 ms of frames, saving state as a real stop would.
            screen.pause().stop().saveInstanceState(new Bundle());
            Screens.frames(away);
            screen.restart().start().resume();
            Screens.frames(5000);
            // In both runs the fragment must be visible once 5000 ms of frames have passed after
            // the return.
            assertFalse(screen.get().getSupportFragmentManager().findFragmentByTag("XoaHThanhFragment").isHidden());
        }
    }

    @Test
    public void memoryBoostResultOffersTheJunkClean() {
        RecyclerView list = showResult(XoaHoanThanhActivity.FROM_MEMORY_BOOST);
        // The memory-boost source swaps in its own hint, and the button leads to the junk clean.
        assertEquals("memory has been released", ((TextView) row(list, 0).findViewById(R.id.hint)).getText().toString());
        row(list, 1).findViewById(R.id.btn_clean).performClick();
        Screens.nextStarted(JunkCleanActivityMain.class);
        assertTrue(result.isFinishing());
    }
}
