/*
 * Activity that lists the packages stored in the ignore-list database. onCreate loads them into
 * the static ignoredItems list, fills in each one's icon and label from the package manager, and
 * attaches IgnorList_Adaptor, which binds directly from that list. A tap on a row deletes the
 * package from the database, removes it from the list and notifies the adapter, and the empty-list
 * text shows again once no rows remain. The add button, the back row and the back key each start
 * another activity and finish this one.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.activities.CleanerNavMainActivity;
import com.ralvanix.files.rambooster.ramcleaner.databases.IgnorList_DataBase;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

import java.util.ArrayList;

public class IgnorList extends Activity implements View.OnClickListener {

	/**
	 * Shared with IgnorList_Adaptor, which reads it by position for every bind and count; each
	 * onCreate replaces it with a fresh list from the database.
	 */
	static public ArrayList<RunningItem> ignoredItems = new ArrayList<RunningItem>();
	Context context;
	private RecyclerView ignorList;
	private RelativeLayout ignoreLayPlus, header, backLay;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private TextView emptyText;
	IgnorList_Adaptor Iadaptor;
	Drawable icon;
	ApplicationInfo app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();

		setContentView(R.layout.ignor_list_activity);

		header = (RelativeLayout) findViewById(R.id.ignorListHeader);
		backLay = (RelativeLayout) findViewById(R.id.ignorListBackLay);
		ignorList = (RecyclerView) findViewById(R.id.IgnorList);
		emptyText = (TextView) findViewById(R.id.emptyListTxt);
		ignoreLayPlus = (RelativeLayout) findViewById(R.id.addIgnoreLay);

		RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
		ignorList.setLayoutManager(manager);

		backLay.setOnClickListener(this);
		ignoreLayPlus.setOnClickListener(this);

		int num_of_extraRamItem = Utils.appEnableDisableList.size();

		emptyText.setTypeface(App.RobotoLight);
		
		// This must be reassigned before the adapter is attached, because the adapter reads this
		// static field rather than keeping its own copy.
		ignoredItems=new IgnorList_DataBase(context).getPakgList();
		
		// Only hides the empty-list text here; the tap handler below shows it again when the last
		// row is deleted.
		if(ignoredItems.size()>0){    
			emptyText.setVisibility(View.INVISIBLE);
		}
		
		// A package that is no longer installed gets no icon, and the catch below leaves its label
		// unset.
		for (int i = 0; i < ignoredItems.size(); i++) {
			
			try {
				icon = getPackageManager().getApplicationIcon(ignoredItems.get(i).getPak());
			} catch (PackageManager.NameNotFoundException e1) {
				icon = null;
				e1.printStackTrace();
			}
					
			ignoredItems.get(i).setIcon(icon);

			try {
				app = context.getPackageManager().getApplicationInfo(ignoredItems.get(i).getPak(), 0);
			} catch (final PackageManager.NameNotFoundException e) {
				app = null;
				e.printStackTrace();
			}

			try {
				final CharSequence Label = getPackageManager().getApplicationLabel(app);
				ignoredItems.get(i).setLabel(Label);
			} catch (final Exception e) {
			}
		}

		Iadaptor = new IgnorList_Adaptor(context);
		ignorList.setAdapter(Iadaptor);

		ignorList.addOnItemTouchListener(new RecyclerTouchListener(context,
				ignorList, new ClickListener() {
					@Override
					public void onClick(View view, final int position) {
						// Order matters: the row is removed from the list before
						// notifyItemRemoved, so the adapter's count from the list already matches
						// the removal it is told about. For example, deleting position 1 of 3
						// leaves a list of 2, and rows after it shift up one.
						IgnorList_DataBase db = new IgnorList_DataBase(context);
						db.deletePak(ignoredItems.get(position).getPak());
						ignoredItems.remove(position);
						Iadaptor.notifyItemRemoved(position);
						if (ignoredItems.size() == 0) {
							emptyText.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLongClick(View view, int position) {
					}
				}));
	}

	/**
	 * Turns raw touches into row clicks. Each intercepted event goes to a GestureDetector, and a
	 * completed single tap over a child reports that child's position to onClick. A long press
	 * reports to onLongClick through the detector's own callback.
	 */
	static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
		private GestureDetector gestureDetector;
		private ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView,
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
							View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
							if (child != null && clickListener != null) {
								clickListener.onLongClick(child,
										recyclerView.getChildPosition(child));
							}
						}
					});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// Short-circuiting means the detector only sees events that land on a child row.
			// Returning false below leaves the RecyclerView to handle the touch itself, so
			// scrolling still works.
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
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

	/**
	 * Callbacks from RecyclerTouchListener, given the touched row view and the position the
	 * RecyclerView reports for it.
	 */
	public interface ClickListener {
		public void onClick(View view, int position);

		public void onLongClick(View view, int position);
	}

	/**
	 * Both buttons finish this activity after starting the next one, so it does not stay on the
	 * back stack.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.addIgnoreLay:
			Intent inn = new Intent(context, IgnoreList_Plus.class);
			startActivity(inn);
			finish();
			break;

		case R.id.ignorListBackLay:
			Intent ing = new Intent(context,CleanerNavMainActivity.class);
			startActivity(ing);
			finish();
			break;
		}

	}

	/**
	 * Back opens the main cleaner screen explicitly and finishes this one instead of returning to
	 * whatever screen came before.
	 */
	@Override
	public void onBackPressed() {
		Intent savInt = new Intent(context, CleanerNavMainActivity.class);
		startActivity(savInt);
		finish();
	}

}
