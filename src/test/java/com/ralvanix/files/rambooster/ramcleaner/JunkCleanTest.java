/*
 * Tests junk cleaning from CleanerNavMainActivity through JunkCleanActivityMain to
 * XoaHoanThanhActivity. junkOnThePhone writes three files on external storage: a cache file of an
 * installed package, a leftover in the folder of a package that is not installed, and an APK. It
 * also registers MediaProvider under the "media" authority so the scan can find them. The tests
 * then check the cleaned size, the clean count and time in SPUtils, and the extras of the result
 * intent. Another test checks that the progress views and the clean stop once their screen is
 * destroyed.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;


import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerNavMainActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.JunkCleanActivityMain;
import com.ralvanix.files.rambooster.ramcleaner.activities.XoaHoanThanhActivity;
import com.ralvanix.files.rambooster.ramcleaner.utils.SPUtils;
import com.ralvanix.files.rambooster.ramcleaner.views.PeakProgressBar;
import com.ralvanix.files.rambooster.ramcleaner.views.ProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /**
     * Static so that MediaProvider, which Robolectric creates from its class, can reach the files
     * junkOnThePhone writes.
     */
    static File cache, residual, apk;

    /** The phone's media store: every file, and for the "_data like ?" query the APK. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any selection is taken as the APK query; its one row gives the APK's path, size 3000
            // and title "old".
            if (selection != null) {
                MatrixCursor apks = new MatrixCursor(new String[]{"_id", "_data", "_size", "title"});
                apks.addRow(new Object[]{3, apk.getPath(), 3000L, "old"});
                return apks;
            }
            // With no selection, every junk file is listed, by path only.
            MatrixCursor files = new MatrixCursor(new String[]{"_data"});
            for (String path : new String[]{cache.getPath(), residual.getPath(), apk.getPath()}) {
                files.addRow(new Object[]{path});
            }
            return files;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static File write(String path, int bytes) throws IOException {
        // Paths are relative to external storage; missing parent folders are created first, and
        // the file is filled with the given number of zero bytes.
        File file = new File(Environment.getExternalStorageDirectory() + path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static void junkOnThePhone() throws IOException {
        Screens.install("com.android.chrome", "Chrome", 0);
        cache = write("/Android/data/com.android.chrome/cache/img.tmp", 1000);
        residual = write("/viber/media/old.dat", 2000); // com.viber.voip is not installed
        apk = write("/Download/old.apk", 3000);
        // The APK is tied to the package info of a newly installed package, so the scan can read
        // it as an app archive.
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getPath(), Screens.install("com.old.game", "Old game", 0));
        // Registers the provider under the media store authority, where the scan sends its
        // queries.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    @Test
    public void cleansSelectedJunkAndOffersNoNewCleanWithinThreeMinutes() throws Exception {
        junkOnThePhone();
        CleanerNavMainActivity home = Screens.start(CleanerNavMainActivity.class);
        home.findViewById(R.id.rel_junk_file).performClick();
        JunkCleanActivityMain junk = Screens.follow(JunkCleanActivityMain.class);
        Screens.waitUntil(() -> junk.findViewById(R.id.btn_clean).isEnabled());
        junk.findViewById(R.id.btn_clean).performClick();
        Screens.waitUntil(() -> !cache.exists() && !residual.exists() && !apk.exists());
        // The folder two levels above the leftover file is emptied and must be deleted too.
        assertFalse(residual.getParentFile().getParentFile().exists());
        Screens.idle(2500); // the cleaned rows slide out, 500 ms each

        Intent result = Screens.nextStarted(XoaHoanThanhActivity.class);
        // 1000 + 2000 + 3000 bytes cleaned gives 6000.
        assertEquals(6000L, result.getLongExtra(XoaHoanThanhActivity.CLEANED_JUNK_SIZE, 0));
        assertEquals(XoaHoanThanhActivity.FROM_JUNK_CLEAN, result.getIntExtra(XoaHoanThanhActivity.FROM_WHERE, -1));
        assertTrue(junk.isFinishing());
        assertEquals(1, SPUtils.getJunkCleanTimes(app()));
        assertTrue(System.currentTimeMillis() - SPUtils.getLastJunkCleanTime(app()) < 60000);

        // A second clean right after the first, well inside three minutes, goes straight to the
        // result marked as already cleaned.
        home.findViewById(R.id.rel_junk_file).performClick();
        assertTrue(Screens.nextStarted(XoaHoanThanhActivity.class)
                .getBooleanExtra(XoaHoanThanhActivity.HAS_BEEN_CLEANED, false));
    }

    @Test
    public void viewsOfAClosedScreenStopAnimatingAndAClosedCleanOpensNoResult() throws Exception {
        // With the choreographer paused, frames run only as Screens.frames moves the clock, so the
        // animations can be stepped.
        ShadowChoreographer.setPaused(true); // frames follow the clock
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ProgressButton label = new ProgressButton(screen.get());
        PeakProgressBar peak = new PeakProgressBar(screen.get());
        LinearLayout content = new LinearLayout(screen.get());
        content.addView(label);
        content.addView(peak);
        screen.get().setContentView(content);
        // 50 percent progress and 1000 ms of frames leave the bar mid-animation, so any change
        // after closing would show.
        peak.setProgress(50);
        Screens.frames(1000);
        ProgressBar inner = peak.findViewById(R.id.progress_bar);
        // Text and progress are read after the screen is destroyed, and 1700 ms more frames must
        // change neither.
        screen.pause().stop().destroy();
        String shown = label.getText().toString();
        int filled = inner.getProgress();
        Screens.frames(1700);
        assertEquals(shown, label.getText().toString());
        assertEquals(filled, inner.getProgress());

        // Frames run normally again for the clean, which is started and then its screen destroyed;
        // 2500 ms covers the row slide-out, and no result may be started.
        ShadowChoreographer.setPaused(false);
        junkOnThePhone();
        ActivityController<JunkCleanActivityMain> cleaning = Robolectric.buildActivity(JunkCleanActivityMain.class).setup();
        Screens.waitUntil(() -> cleaning.get().findViewById(R.id.btn_clean).isEnabled());
        cleaning.get().findViewById(R.id.btn_clean).performClick();
        cleaning.pause().stop().destroy();
        Screens.idle(2500);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void scanFindingNothingOpensTheAlreadyCleanResult() throws Exception {
        // No files or provider are set up here, so the scan finds nothing and the screen finishes
        // itself.
        JunkCleanActivityMain junk = Screens.start(JunkCleanActivityMain.class);
        Screens.waitUntil(junk::isFinishing);
        Intent result = Screens.nextStarted(XoaHoanThanhActivity.class);
        assertTrue(result.getBooleanExtra(XoaHoanThanhActivity.HAS_BEEN_CLEANED, false));
        assertEquals(XoaHoanThanhActivity.FROM_JUNK_CLEAN, result.getIntExtra(XoaHoanThanhActivity.FROM_WHERE, -1));
    }
}
