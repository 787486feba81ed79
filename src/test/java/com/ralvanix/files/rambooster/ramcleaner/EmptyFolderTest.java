/*
 * Robolectric tests for the empty-folder screen opened from home. With storage permission granted,
 * they build folders under external storage and wait for the asynchronous scan to fill in the
 * count. They then check the listed paths and what a delete removes. Without permission, the tests
 * check the request that home sends and the toast shown on a denial.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerNavMainActivity;
import com.ralvanix.files.rambooster.ramcleaner.emptyfolder.EmptyFolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmptyFolderTest {

    private static String text(EmptyFolderActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private EmptyFolderActivity openFromHome() throws Exception {
        // Granting first lets the home click open the screen directly; the last test covers the
        // missing-permission path.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.start(CleanerNavMainActivity.class).findViewById(R.id.rel_empty_folder).performClick();
        EmptyFolderActivity screen = Screens.follow(EmptyFolderActivity.class);
        // The scan runs in the background, so the count text stays empty until onPostExecute sets
        // it.
        Screens.waitUntil(() -> text(screen, R.id.emptyFolderCount).length() > 0);
        return screen;
    }

    @Test
    public void listsAndDeletesTheEmptyFoldersOnly() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Photos and Music/Old are empty. Notes holds a file, and Music holds Old, so neither of
        // those is empty.
        File photos = new File(root, "Photos"), old = new File(root, "Music/Old"), notes = new File(root, "Notes");
        assertTrue(photos.mkdirs() && old.mkdirs() && notes.mkdirs());
        assertTrue(new File(notes, "todo.txt").createNewFile());

        EmptyFolderActivity screen = openFromHome();
        // Two folders, Photos and Music/Old; Music is not counted, because the walk records Old
        // without listing its parent.
        assertEquals("2 empty folders found", text(screen, R.id.emptyFolderCount));
        String paths = text(screen, R.id.emptyFolderPaths);
        assertTrue(paths, paths.contains(photos.getPath()) && paths.contains(old.getPath()));

        screen.findViewById(R.id.deleteBtn).performClick();
        assertEquals("2 empty folders deleted", text(screen, R.id.emptyFolderCount));
        assertFalse(photos.exists() || old.exists());
        // The delete touches only the listed folders, so the file in Notes survives.
        assertTrue(new File(notes, "todo.txt").exists());
    }

    @Test
    public void noEmptyFolderSaysSo() throws Exception {
        // With no folders created, the scan finds none and shows the no_empty_folders text.
        assertEquals(app().getString(R.string.no_empty_folders), text(openFromHome(), R.id.emptyFolderCount));
    }

    @Test
    public void withoutPermissionItAsksAndADenialShowsAToast() {
        CleanerNavMainActivity home = Screens.start(CleanerNavMainActivity.class);
        home.findViewById(R.id.rel_empty_folder).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The permission request itself shows up as a started activity with the
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app()).getNextStartedActivity().getAction());

        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("To continue you need grant permission read storage", ShadowToast.getTextOfLatestToast());
        // After the denial, home starts no further activity.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
