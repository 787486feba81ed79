/*
 * Activity where the user picks apps to add to the ignore list. onCreate calls the Utils
 * process-listing method for the reported Android version, reads the "Games" string list from
 * TinyDB into Utils.games, calls Utils.getinstalledapps, and then attaches IgnorList_Adaptor_Plus,
 * which reads the Utils lists. Tapping a row flips its flag in Utils.appEnableDisableList. The
 * Ignore button writes the package of every flagged row into the ignore-list database and returns
 * to IgnorList.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralvanix.files.rambooster.ramcleaner.databases.IgnorList_DataBase;
import com.ralvanix.files.rambooster.ramcleaner.databases.TinyDB;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

public class IgnoreList_Plus extends Activity implements View.OnClickListener {
	/**
	 * Net count of taps that ticked rows minus taps that unticked them since this screen opened;
	 * ticking two rows and unticking one leaves 1.
	 */
	public int chkNoItm = 0;
	private RelativeLayout ignoreLayAddBack;
	private Button ignoreAddBtn;
	TinyDB tinyDB;
	private IgnorList_Adaptor_Plus rwadapter;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ignore_list__plus_activity);

		ignoreAddBtn = (Button) findViewById(R.id.IgnoreBtn);
		ignoreLayAddBack = (RelativeLayout) findViewById(R.id.ignorListAddBackLay);
		context = this;
		ignoreAddBtn.setOnClickListener(this);
		ignoreLayAddBack.setOnClickListener(this);

		Utils.getVersion();
		if (Utils.versionJellyBean) {
			Utils.jellyBean_runningprocess(IgnoreList_Plus.this);
		} else {
			Utils.getProcess(IgnoreList_Plus.this);
		}

		tinyDB = new TinyDB(IgnoreList_Plus.this);
		// Each time the screen opens, Utils.games is replaced with the list stored under "Games".
		Utils.games = tinyDB.getListString("Games");

		Utils.getinstalledapps(IgnoreList_Plus.this);

		RecyclerView list = (RecyclerView) findViewById(R.id.IgnorList_Plus);
		list.setLayoutManager(new LinearLayoutManager(context));
		rwadapter = new IgnorList_Adaptor_Plus(context);
		list.setAdapter(rwadapter);

		list.addOnItemTouchListener(new RecyclerTouchListener(context, list,
				new ClickListener() {

					@Override
					public void onClick(View view, final int position) {
						try {
							if (Utils.appEnableDisableList.size() > -1) {
								// A tap flips the flag at the tapped position: if row 3 was false
								// it becomes true and chkNoItm goes from 0 to 1, and a second tap
								// on it reverts both. notifyDataSetChanged then rebinds every row
								// so the checkbox shows the new flag.
								if (Utils.appEnableDisableList.get(position)) {
									Utils.appEnableDisableList.set(position,
											false);
									chkNoItm--;

								} else {
									Utils.appEnableDisableList.set(position,
											true);
									chkNoItm++;
								}
							}
							rwadapter.notifyDataSetChanged();
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLongClick(View view, int position) {
					}
				}));
	}

	/**
	 * Same tap and long-press handling as IgnorList.RecyclerTouchListener: a single tap over a
	 * child reports its position, and returning false keeps scrolling working.
	 */
	static class RecyclerTouchListener implements
			RecyclerView.OnItemTouchListener {
		private GestureDetector gestureDetector;
		private ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView list,
				final ClickListener clickListener) {
			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							return true;
						}

						@Override
						public void onLongPress(MotionEvent e) {
							View child = list.findChildViewUnder(e.getX(),
									e.getY());
							if (child != null && clickListener != null) {
								clickListener.onLongClick(child,
										list.getChildPosition(child));
							}
						}
					});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && clickListener != null
					&& gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildPosition(child));
			}
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}

	public interface ClickListener {
		public void onClick(View view, int position);

		public void onLongClick(View view, int position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IgnoreBtn:
			IgnorList_DataBase db = new IgnorList_DataBase(context);

			// Flags and packages are matched by index, so flag i adds Utils.AppPackageList entry
			// i, and the two lists must be in the same order.
			for (int i = 0; i < Utils.appEnableDisableList.size(); i++) {
				if (Utils.appEnableDisableList.get(i)) {
					db.insertPak(Utils.AppPackageList.get(i)); // Package
																// Name
				}
			}
			// A new IgnorList is started, and its onCreate reloads from the database, so the
			// packages just inserted appear there.
			Intent savInt = new Intent(context, IgnorList.class);
			startActivity(savInt);
			finish();
			break;

		// Leaving this way writes nothing; ticked flags are only saved by the Ignore button.
		case R.id.ignorListAddBackLay:
			Intent savInt1 = new Intent(context, IgnorList.class);
			startActivity(savInt1);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent savInt = new Intent(context, IgnorList.class);
		startActivity(savInt);
		finish();
	}

}
