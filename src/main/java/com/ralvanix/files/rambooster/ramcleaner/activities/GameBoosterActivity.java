/*
 * Shows the user's saved game list in a grid. The list is persisted by TinyDB under "Games" and
 * held in the static Utils.games. A plain tap boosts the device and opens the game through
 * LaunchActivity. A long press starts a multi-select mode in which taps toggle selection and the
 * floating button changes from "add" to "remove". When nothing is selected, the button opens
 * ListApps for a result. Selection lives in check_count and the checked list, which each select
 * and deselect path updates together.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.CustomGrid;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.databases.TinyDB;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import java.util.ArrayList;

public class GameBoosterActivity extends AppCompatActivity implements View.OnClickListener {


    GridView grid;
    TinyDB tinyDB;
    /**
     * Names of the selected games, copied from Utils.games entries so removegridviewItems can
     * delete them by value.
     */
    ArrayList<String> checked;

    int onStartCount = 0;
    Context context;

    private RelativeLayout backLay;

    FloatingActionButton fab;
    TextView titleText, gameInsText;
    /**
     * Number of ticked cells, kept equal to checked.size(). Above 0 the grid is in selection mode.
     * Example: long-press two cells to get 2 and the title "2 Item Selected"; tap one of them to
     * get 1.
     */
    private int check_count = 0;
    CustomGrid adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        context = this;

        backLay = (RelativeLayout) findViewById(R.id.backlay);
        titleText = (TextView) findViewById(R.id.titleText);
        gameInsText = (TextView) findViewById(R.id.gameInsText);

        titleText.setTypeface(App.RobotoRegular);
        gameInsText.setTypeface(App.RobotoRegular);

        backLay.setOnClickListener(this);

        // getVersion sets Utils.versionJellyBean, so it must run before that flag is read.
        Utils.getVersion();
        if (Utils.versionJellyBean) {
            Utils.jellyBean_runningprocess(this);
        } else {
            Utils.getProcess(this);
        }

        grid = (GridView) findViewById(R.id.grid);
        tinyDB = new TinyDB(this);
        checked = new ArrayList<String>();
        Utils.games = tinyDB.getListString("Games");
        // With an empty list no adapter is set, so the grid stays blank until onActivityResult
        // supplies one.
        if (Utils.games.size() > 0) {
            adapter = new CustomGrid(GameBoosterActivity.this, Utils.games);
            grid.setAdapter(adapter);
        }
        grid.setOnItemClickListener(new GridItemClickListener());
        grid.setOnItemLongClickListener(new GridItemLongClickListener());
        fab = (FloatingActionButton) findViewById(R.id.fab);
        Utils.getinstalledapps(this);
        fab.setOnClickListener(new AddButtonClickListener());
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                CheckBox id_check = (CheckBox) view.findViewById(R.id.check);
                if (id_check.isChecked()) {
                    id_check.setVisibility(View.INVISIBLE);
                    id_check.setChecked(false);
                    // Deselecting the last item returns to normal mode, resetting the title and
                    // restoring the add icon.
                    check_count = check_count - 1;
                    // List.remove(Object) drops only the first equal name, which matches the
                    // single add made in checkGridViewItem.
                    checked.remove(Utils.games.get(position));
                    if (check_count >= 1) {
                        titleText.setText(Integer
                                .toString(check_count)
                                + " Item Selected");
                    } else {
                        titleText.setText(getString(R.string.app_name));
                        fab.setImageResource(android.R.drawable.ic_input_add);

                    }
                } else {
                    // While any item is selected, a tap on an unticked cell selects it instead of
                    // launching.
                    if (check_count > 0) {
                        checkGridViewItem(id_check, position);
                    } else {
                        Utils.boostmobile(GameBoosterActivity.this);
                        TextView tv = (TextView) view.findViewById(R.id.textview);
                        Intent intent = new Intent(GameBoosterActivity.this, LaunchActivity.class);
                        intent.putExtra("app", tv.getText());
                        // "app" carries the label text shown in the cell and "item" carries the
                        // Utils.games entry at the same position.
                        intent.putExtra("item", Utils.games.get(position));
                        startActivity(intent);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }

    class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,

                                       long id) {
            try {
                CheckBox id_check = (CheckBox) view
                        .findViewById(R.id.check);
                if (!id_check.isChecked()) {
                    checkGridViewItem(id_check, position);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        }

    }

    class AddButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One button, two roles: with nothing selected it adds games through ListApps (request
            // code 1), otherwise it removes the selection.
            if (check_count == 0) {
                startActivityForResult
                        (new Intent(GameBoosterActivity.this, ListApps.class), 1);
            } else {
                removegridviewItems();
            }
        }
    }

    public void removegridviewItems() {
        // Removes by name, so if an unselected duplicate precedes a selected one, the earlier
        // entry is the one deleted.
        for (int i = 0; i < checked.size(); i++) {
            Utils.games.remove(checked.get(i));
        }
        checked.clear();
        // The shrunken list is saved before the adapter is rebuilt, and the new adapter gives
        // every cell a fresh, unticked checkbox.
        tinyDB.putListString("Games", Utils.games);
        adapter = new CustomGrid(GameBoosterActivity.this, Utils.games);
        grid.setAdapter(adapter);
        titleText.setText(getString(R.string.app_name));
        fab.setImageResource(R.drawable.add);
        check_count = 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backlay:
                back();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked. A null intent leaves the grid unchanged.
        if (data != null) {
            adapter = new CustomGrid(GameBoosterActivity.this, data.getStringArrayListExtra("games"));
            grid.setAdapter(adapter);
        }

        // Utils.check_cb is cleared after every return from ListApps, whether or not data came
        // back.
        Utils.check_cb.clear();
    }

    public void back() {
        startActivity(new Intent(context, CleanerNavMainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public void checkGridViewItem(CheckBox id_check, int position) {
        // The guard stops a cell that is already ticked from being counted or added twice.
        if (!id_check.isChecked()) {
            fab.setImageResource(R.drawable.close);
            id_check.setVisibility(View.VISIBLE);
            id_check.setChecked(true);
            check_count++;
            checked.add(Utils.games.get(position));
            titleText.setText(Integer.toString(check_count) + " Item Selected");
        }
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }
}
