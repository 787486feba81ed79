/*
 * Drives the game booster screens under Robolectric: picking games from the app list, keeping them
 * in TinyDB under the "Games" key, showing them in a grid, and launching or deleting them. Setup
 * installs three games. Each test then either picks games through ListApps or writes the saved
 * list directly with saveGames, and starts GameBoosterActivity. A launch goes through
 * LaunchActivity, which must start the game's launcher activity only after its wait.
 * Utils.check_cb and Utils.games are static, so setup resets them to keep one test's selections
 * out of the next.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.GameBoosterActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.LaunchActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.ListApps;
import com.ralvanix.files.rambooster.ramcleaner.databases.TinyDB;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameBoosterTest {
    /**
     * Only this game gets a launcher activity, so a launch of "RACE" is expected to resolve to it.
     */
    private static final ComponentName RACE_MAIN = new ComponentName("com.example.race", "com.example.race.Main");

    @Before
    public void installGames() throws Exception {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        for (String name : Arrays.asList("race", "chess", "golf")) {
            // Each label is the name in capitals, so "race" becomes "RACE", which the grid cells
            // are checked against.
            Screens.install("com.example." + name, name.toUpperCase(), 0);
        }
        // The activity is registered and then given a MAIN/LAUNCHER filter, so a launcher query
        // for the race package can find it.
        pm.addActivityIfNotPresent(RACE_MAIN);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(RACE_MAIN, launcher);
        Utils.check_cb.clear();
        Utils.games = new ArrayList<>();
    }

    /**
     * Writes the list straight into the store the screen reads and replaces any earlier list; the
     * order given is the grid order the tests rely on.
     */
    private static void saveGames(String... packages) {
        new TinyDB(app()).putListString("Games", new ArrayList<>(Arrays.asList(packages)));
    }

    private static String gameLabel(GridView grid, int position) {
        // Idles first so the grid has laid out its children; position is a child index, so it
        // matches the adapter position only while the grid is unscrolled.
        Screens.idle(0);
        return ((TextView) grid.getChildAt(position).findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void tickedAppsAreAddedToTheGamesAndStayAfterARestart() {
        Screens.start(MainActivity.class).findViewById(R.id.gameLay).performClick();
        GameBoosterActivity games = Screens.follow(GameBoosterActivity.class);
        games.findViewById(R.id.fab).performClick();

        ListApps list = Screens.follow(ListApps.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Row positions come from Utils.AppPackageList, so the taps hit the right rows in whatever
        // order the list was built.
        int race = Utils.AppPackageList.indexOf("com.example.race"), chess = Utils.AppPackageList.indexOf("com.example.chess");
        // Chess is tapped twice, ticked and then unticked, so only race should be saved, which
        // gives a single grid cell.
        IgnoreListTest.tap(rows, chess);
        IgnoreListTest.tap(rows, race);
        IgnoreListTest.tap(rows, chess);
        list.findViewById(R.id.img_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The ListApps result is handed back by hand, as if the system had delivered it to the
        // game screen.
        shadowOf(games).receiveResult(new Intent(games, ListApps.class), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        GridView grid = games.findViewById(R.id.grid);
        assertEquals(1, grid.getCount());
        assertEquals("RACE", gameLabel(grid, 0));

        // The static list is cleared before a fresh start, so the game must be read back from
        // storage.
        Utils.games = new ArrayList<>();
        grid = Screens.start(GameBoosterActivity.class).findViewById(R.id.grid);
        assertEquals(1, grid.getCount());
        assertEquals("RACE", gameLabel(grid, 0));
    }

    @Test
    public void tappingAGameOpensItAfterTheBoostAnimation() {
        saveGames("com.example.chess", "com.example.race");
        GridView grid = Screens.start(GameBoosterActivity.class).findViewById(R.id.grid);
        Screens.idle(0);
        // Position 1 is race, the second saved package.
        grid.performItemClick(grid.getChildAt(1), 1, 0);

        Intent launch = Screens.nextStarted(LaunchActivity.class);
        assertEquals("RACE", launch.getStringExtra("app"));
        Screens.start(LaunchActivity.class, launch);
        // Nothing may be started at 9400 ms, and by 9500 ms the race launcher activity must have
        // been started.
        Screens.idle(9400);
        assertNull(shadowOf(app()).getNextStartedActivity());
        Screens.idle(100);
        assertEquals(RACE_MAIN, shadowOf(app()).getNextStartedActivity().getComponent());

        // A second launch screen is closed before its wait ends, and idling past 9500 ms must then
        // start nothing.
        ActivityController<LaunchActivity> closed = Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        Screens.idle(9500);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aScrolledGridShowsAndOpensTheGameTapped() {
        ArrayList<String> many = new ArrayList<>();
        // Thirty games, G10 to G39, make the grid taller than the screen so it must scroll; the
        // label at adapter position p is "G" + (10 + p).
        for (int i = 10; i < 40; i++) {
            Screens.install("com.example.g" + i, "G" + i, 0);
            many.add("com.example.g" + i);
        }
        saveGames(many.toArray(new String[0]));
        GridView grid = Screens.start(GameBoosterActivity.class).findViewById(R.id.grid);
        Screens.idle(0);
        grid.scrollListBy(grid.getHeight() / 2); // rows scrolled off are reused for the rows coming in
        Screens.idle(0);
        int first = grid.getFirstVisiblePosition(), last = grid.getLastVisiblePosition();
        assertTrue(first > 0);
        assertEquals("G" + (10 + first), gameLabel(grid, 0));

        // The last visible cell is child last - first. With first 6 and last 17 it is child 11,
        // and it must launch G27.
        grid.performItemClick(grid.getChildAt(last - first), last, 0);
        Intent launch = Screens.nextStarted(LaunchActivity.class);
        assertEquals("G" + (10 + last), launch.getStringExtra("app"));
        assertEquals("com.example.g" + (10 + last), launch.getStringExtra("item"));
    }

    @Test
    public void aProcessEntryShowsItsAppsLabelAndIcon() {
        Drawable raceIcon = new ColorDrawable(Color.RED);
        shadowOf(app().getPackageManager()).setApplicationIcon("com.example.race", raceIcon);
        // An entry with a ":remote" suffix is expected to show the label and icon of the package
        // before the colon.
        saveGames("com.example.race:remote");
        GridView grid = Screens.start(GameBoosterActivity.class).findViewById(R.id.grid);
        assertEquals("RACE", gameLabel(grid, 0));
        // assertSame checks that the very drawable set on the package manager is the one shown.
        assertSame(raceIcon, ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void selectedGamesAreDeletedByTheFabInsteadOfLaunched() {
        saveGames("com.example.chess", "com.example.race", "com.example.golf");
        GameBoosterActivity games = Screens.start(GameBoosterActivity.class);
        GridView grid = games.findViewById(R.id.grid);
        Screens.idle(0);
        // A long click on chess starts selection, so the tap on race adds it to the selection
        // instead of launching it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("2 Item Selected", ((TextView) games.findViewById(R.id.titleText)).getText().toString());

        // The fab deletes the two selected games and launches nothing, leaving only golf in the
        // grid and in storage.
        games.findViewById(R.id.fab).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("GOLF", gameLabel(grid, 0));
        assertEquals(1, grid.getCount());
        assertEquals(Arrays.asList("com.example.golf"), new TinyDB(app()).getListString("Games"));
    }
}
