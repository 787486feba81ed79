/*
 * Lists and removes empty folders under external storage. onCreate disables the delete button and
 * starts an AsyncTask at the storage root. The task walks the tree with findEmptyFolders off the
 * UI thread. onPostExecute stores the result in emptyFolders and enables deletion only when
 * something was found. The delete click removes each stored folder, reports how many actually
 * went, then clears the list and disables the button again.
 */
package com.ralvanix.files.rambooster.ramcleaner.emptyfolder;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerNavMainActivity;
import com.ralvanix.files.rambooster.ramcleaner.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the empty folders under external storage in the background, lists them, and deletes them
 * on request. A folder is empty when it holds nothing at all.
 */
public class EmptyFolderActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout backLay;
    TextView countText, pathsText;
    Button deleteBtn;
    /**
     * Replaced by the scan result in onPostExecute and emptied after a delete.
     */
    private List<File> emptyFolders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_folder_activity);

        backLay = (RelativeLayout) findViewById(R.id.backlay);
        countText = (TextView) findViewById(R.id.emptyFolderCount);
        pathsText = (TextView) findViewById(R.id.emptyFolderPaths);
        deleteBtn = (Button) findViewById(R.id.deleteBtn);

        backLay.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        // Stays off until a scan finds at least one folder.
        deleteBtn.setEnabled(false);

        new EmptyFolderScanTask().execute(Environment.getExternalStorageDirectory());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlay:
                onBackPressed();
                break;
            case R.id.deleteBtn:
                int deleted = 0;
                for (File folder : emptyFolders) {
                    // Only folders that File.delete really removed are counted, so the message can
                    // show fewer than were listed.
                    if (FileUtils.deleteFile(folder)) {
                        deleted++;
                    }
                }
                emptyFolders.clear();
                countText.setText(getString(R.string.empty_folders_deleted, deleted));
                pathsText.setText("");
                deleteBtn.setEnabled(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CleanerNavMainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * Depth-first walk. A child directory with zero entries is recorded and not entered; any other
     * directory is searched. A folder holding only empty folders is not listed itself, so Music
     * holding an empty Old yields only Music/Old. The root itself is never listed, and an
     * unreadable folder, where listFiles gives null, is skipped.
     */
    private static void findEmptyFolders(File folder, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                String[] content = child.list();
                // A null from list() counts as not empty. The recursion then gets null from
                // listFiles and returns at once.
                if (content != null && content.length == 0) {
                    found.add(child);
                } else {
                    findEmptyFolders(child, found);
                }
            }
        }
    }

    class EmptyFolderScanTask extends AsyncTask<File, Void, List<File>> {

        @Override
        protected List<File> doInBackground(File... roots) {
            List<File> found = new ArrayList<>();
            // Only the first root passed to execute is scanned.
            findEmptyFolders(roots[0], found);
            return found;
        }

        @Override
        protected void onPostExecute(List<File> found) {
            emptyFolders = found;
            if (found.isEmpty()) {
                countText.setText(R.string.no_empty_folders);
            } else {
                countText.setText(getString(R.string.empty_folders_found, found.size()));
                pathsText.setText(TextUtils.join("\n", found));
                deleteBtn.setEnabled(true);
            }
        }
    }
}
