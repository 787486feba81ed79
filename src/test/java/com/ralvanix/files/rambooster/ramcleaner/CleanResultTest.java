package com.ralvanix.files.rambooster.ramcleaner;

import android.content.Intent;
import android.graphics.Canvas;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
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

    private RecyclerView showResult(int fromWhere) {
        Intent intent = new Intent(app(), XoaHoanThanhActivity.class)
                .putExtra(XoaHoanThanhActivity.CLEANED_JUNK_SIZE, 5_000_000L)
                .putExtra(XoaHoanThanhActivity.FROM_WHERE, fromWhere);
        result = Screens.start(XoaHoanThanhActivity.class, intent);
        assertEquals(app().getString(fromWhere == XoaHoanThanhActivity.FROM_JUNK_CLEAN ? R.string.junk_clean
                : R.string.memory_boost), ((Toolbar) result.findViewById(R.id.tool_bar)).getTitle().toString());
        fragment = result.getSupportFragmentManager().findFragmentByTag("XoaHThanhFragment");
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
        ReflectionHelpers.callInstanceMethod(view, "onDraw", ReflectionHelpers.ClassParameter.from(Canvas.class, canvas));
        ShadowCanvas shadow = shadowOf(canvas);
        return shadow.getDrawnTextEvent(0).text + " " + shadow.getDrawnTextEvent(1).text;
    }

    @Test
    public void junkCleanResultShowsFreedSizeThenOffersTheRamBooster() {
        RecyclerView list = showResult(XoaHoanThanhActivity.FROM_JUNK_CLEAN);

        assertEquals("5.00 MB", drawnText(row(list, 0).findViewById(R.id.size_display_view)));
        assertEquals("has been cleaned", ((TextView) row(list, 0).findViewById(R.id.hint)).getText().toString());

        row(list, 1).findViewById(R.id.btn_clean).performClick();
        Screens.nextStarted(RamBooterActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    public void memoryBoostResultOffersTheJunkClean() {
        RecyclerView list = showResult(XoaHoanThanhActivity.FROM_MEMORY_BOOST);
        assertEquals("memory has been released", ((TextView) row(list, 0).findViewById(R.id.hint)).getText().toString());
        row(list, 1).findViewById(R.id.btn_clean).performClick();
        Screens.nextStarted(JunkCleanActivityMain.class);
        assertTrue(result.isFinishing());
    }
}
