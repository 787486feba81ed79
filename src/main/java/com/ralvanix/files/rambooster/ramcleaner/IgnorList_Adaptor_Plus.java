/*
 * Adapter for the add-to-ignore screen. Row i shows entry i of three parallel Utils lists:
 * applicationName as the title, appIcons as the icon and appEnableDisableList as the checkbox
 * state. The row count comes from applicationName alone, so the other two lists must be at least
 * as long for every bind to find its entries.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

public class IgnorList_Adaptor_Plus extends
		RecyclerView.Adapter<IgnorList_Adaptor_Plus.MyViewHolder> {
	Context context;
	LayoutInflater mInflator;

	IgnorList_Adaptor_Plus(Context context) {
		this.context = context;
		mInflator = LayoutInflater.from(this.context);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		CheckBox DeletChk;
		ImageView appIcon;

		public MyViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.ignorTitleTxt);
			// The checkbox only mirrors the flag; taps are handled by the activity's touch
			// listener, which flips the flag and rebinds all rows.
			DeletChk = (CheckBox) itemView.findViewById(R.id.checkBox);
			appIcon = (ImageView) itemView.findViewById(R.id.appIconList);

			title.setTypeface(App.RobotoLight);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {

		View convertView = mInflator.inflate(R.layout.ignorlist_item_plus,
				null);
		MyViewHolder holder = new MyViewHolder(convertView);

		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		holder.title.setText(Utils.applicationName.get(position));
		// A missing icon falls back to the launcher icon.
		if (Utils.appIcons.get(position) == null) {
			holder.appIcon.setImageResource(R.mipmap.ic_launcher);
		} else
			holder.appIcon.setImageDrawable(Utils.appIcons.get(position));

		// Both states are set explicitly because holders are recycled; setting only the true case
		// would let an unticked row keep a tick left over from an earlier row.
		if (Utils.appEnableDisableList.get(position)) {
			holder.DeletChk.setChecked(true);
		} else
			holder.DeletChk.setChecked(false);

	}

	@Override
	public int getItemCount() {
		return Utils.applicationName.size();
	}

}
