/*
 * Grid adapter with one cell per string in a list. The text before the first colon of each string
 * is treated as a package name, and the package manager supplies that package's label and icon for
 * the cell. A package that cannot be found shows "(unknown)" and the launcher icon instead.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomGrid extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<String> games;
	private PackageManager pm;
	private ApplicationInfo ai;

	/**
	 * Only the reference to the caller's list is kept, so later changes to that list show up on
	 * the next getCount or getView.
	 */
	public CustomGrid(Context c, ArrayList<String> games) {
		mContext = c;
		this.games = games;
		pm = mContext.getPackageManager();
	}
	public int getCount() {
		return games.size();
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// Only the part before the first colon is used, so "com.example.game:5" looks up
			// "com.example.game"; a string with no colon is used whole.
			ai = pm.getApplicationInfo(games.get(position).split(":")[0], 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
			e.printStackTrace();
		}
		// The ai field is shared by all calls, so it is set again here before the label is read.
		final String applicationName = (String) (ai != null ? pm
				.getApplicationLabel(ai) : "(unknown)");

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
		// A recycled view is bound again, so it shows this row's label and icon.
		View v = convertView;
		if (v == null)
			v = mInflater.inflate(R.layout.grid_view, null);
		CheckBox Check = (CheckBox) v.findViewById(R.id.check);
		ImageView imageView = (ImageView) v.findViewById(R.id.image);
		TextView textView = (TextView) v.findViewById(R.id.textview);

		textView.setText(applicationName);
		try {
			// The package is looked up again for the icon, and this lookup falls back to the
			// launcher icon independently of the label lookup above.
			imageView.setImageDrawable(pm.getApplicationIcon(games.get(position).split(":")[0]));
		} catch (final PackageManager.NameNotFoundException e) {
			imageView.setImageResource(R.mipmap.ic_launcher);
			e.printStackTrace();
		}
		return v;
	}
}
