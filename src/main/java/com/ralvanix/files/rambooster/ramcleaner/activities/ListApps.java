/*
 * Lets the user pick apps from a list and adds them to the stored games list. Tapping a row flips
 * its checkbox and reports the row position to Utils.CheckBox_Track; the done image then reads the
 * positions held in Utils.check_cb, maps each through Utils.packagess to a package name, appends
 * new names to Utils.games, stores the list and returns it as the activity result. Back navigation
 * opens GameBoosterActivity.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.RecyclerItemClickListner;
import com.ralvanix.files.rambooster.ramcleaner.adapters.MyAdapter;
import com.ralvanix.files.rambooster.ramcleaner.databases.TinyDB;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

public class ListApps extends AppCompatActivity {

    private RecyclerView.Adapter rwadapter;
    TextView appTitle, appsDes;

    private ImageView fab;
    private RecyclerView rw;
    private CheckBox checkBox;
    private LinearLayoutManager rwmanager;
    private TinyDB tinyDB;
    int onStartCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_apps_activity);
        // Initializing Views

        rw = (RecyclerView) findViewById(R.id.recyclerview);
        fab = (ImageView) findViewById(R.id.img_done);

        rw.setHasFixedSize(true);
        appTitle = (TextView) findViewById(R.id.textView8);
        appsDes = (TextView) findViewById(R.id.appsDes);

        appTitle.setTypeface(App.RobotoRegular);
        appsDes.setTypeface(App.RobotoRegular);
        tinyDB = new TinyDB(this);
        // Creating Linear Layout Manager for recyclerview.
        rwmanager = new LinearLayoutManager(this);
        rw.setLayoutManager(rwmanager);
        rw.setItemAnimator(new DefaultItemAnimator());

        rwadapter = new MyAdapter(this);
        rw.setAdapter(rwadapter);
        // Setting click listener to recyclerview.
        rw.addOnItemTouchListener(new RecyclerItemClickListner(getApplicationContext(), rw, new RecyclerItemClickListner.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {

                // The row's checkbox is looked up on each tap and kept in the field, so the field
                // refers to the last tapped row.
                checkBox = (CheckBox) view.findViewById(R.id.checkbox);

                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    // Both branches pass the same position; they differ only in the state the
                    // checkbox is set to.
                    Utils.CheckBox_Track(position);
                } else {
                    checkBox.setChecked(true);
                    Utils.CheckBox_Track(position);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < Utils.check_cb.size(); i++) {
                    // The contains check keeps names unique: with check_cb holding 2 and 5 and
                    // games already listing the package at 5, only the package at position 2 is
                    // added.
                    if (!Utils.games.contains(Utils.packagess.get(Utils.check_cb.get(i)).packageName)) {

                        Utils.games.add(Utils.packagess.get(Utils.check_cb.get(i)).packageName);
                    }
                }

                // Storing under the key Games keeps the choice after this screen closes; the same
                // list also goes back in the games extra to a caller that started this screen for
                // a result.
                tinyDB.putListString("Games", Utils.games);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("games", Utils.games);
                setResult(RESULT_OK, returnIntent);



                finish();
            }
        });

    }

    public void back() {
        startActivity(new Intent(ListApps.this, GameBoosterActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public void Back(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        // back() starts GameBoosterActivity and finishes this screen, then the default back
        // handling runs as well.
        back();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
