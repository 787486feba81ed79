/*
 * Tests the ignore list flow. IgnoreList_Plus lists apps that can be ignored, a ticked app is
 * saved to IgnorList_DataBase and shown in IgnorList, and a tap on an IgnorList row removes it.
 * GameBoosterTest also uses tap to tick rows in ListApps.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.databases.IgnorList_DataBase;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {

    @Before
    public void installApps() {
        for (String pkg : Arrays.asList("com.example.chat", "com.example.maps")) {
            // "com.example." is 12 characters long, so "com.example.maps" gets the label "maps
            // app".
            Screens.install(pkg, pkg.substring(12) + " app", 0);
        }
    }

    static void tap(RecyclerView list, int position) {
        // Idles before the tap so the rows are laid out, and after it so any work the tap posted
        // has run.
        Screens.idle(0);
        // Finds the row by adapter position, not child index, so a scrolled list still yields the
        // right row.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The row's centre is used as is because the events go to the list itself, whose
        // coordinates the row's bounds are in.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle(0);
    }

    @Test
    public void tickedAppFromHomeIsSavedAndShownInTheIgnoreList() {
        Screens.start(MainActivity.class).findViewById(R.id.ignoreLayClick).performClick();
        IgnorList list = Screens.follow(IgnorList.class);
        // emptyListTxt is visible while nothing is ignored and turns INVISIBLE once an app is.
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyListTxt).getVisibility());
        list.findViewById(R.id.addIgnoreLay).performClick();

        IgnoreList_Plus plus = Screens.follow(IgnoreList_Plus.class);
        tap((RecyclerView) plus.findViewById(R.id.IgnorList_Plus), Utils.AppPackageList.indexOf("com.example.maps"));
        plus.findViewById(R.id.IgnoreBtn).performClick();

        list = Screens.follow(IgnorList.class);
        assertEquals(Collections.singletonList("com.example.maps"), new IgnorList_DataBase(app()).getPakgListpkg());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.emptyListTxt).getVisibility());
        Screens.idle(0);
        View row = ((RecyclerView) list.findViewById(R.id.IgnorList)).getChildAt(0);
        assertEquals("maps app", ((TextView) row.findViewById(R.id.ignorTitleTxt)).getText().toString());

        list.findViewById(R.id.addIgnoreLay).performClick();
        Screens.follow(IgnoreList_Plus.class);
        // With maps already ignored, the add screen offers only chat.
        assertEquals(Collections.singletonList("chat app"), Utils.applicationName);
    }

    @Test
    public void tappingAnIgnoredAppRemovesIt() {
        new IgnorList_DataBase(app()).insertPak("com.example.chat");
        IgnorList list = Screens.start(IgnorList.class);
        tap((RecyclerView) list.findViewById(R.id.IgnorList), 0);

        assertEquals(Collections.emptyList(), new IgnorList_DataBase(app()).getPakgListpkg());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.IgnorList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyListTxt).getVisibility());
    }
}
