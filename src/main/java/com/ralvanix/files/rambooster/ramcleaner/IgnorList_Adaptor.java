/*
 * RecyclerView adapter for the ignore-list screen. Each row shows an ignored package's stored icon
 * as the icon view's background and its label as the title.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binds rows straight from IgnorList.ignoredItems; any change to that list needs a matching notify
 * call.
 */
public class IgnorList_Adaptor extends
		RecyclerView.Adapter<IgnorList_Adaptor.MyViewHolder> {
	Context context;
	LayoutInflater mInflator;

	/**
	 * Only the context is kept, and it is used once to get the inflater for all rows.
	 */
	IgnorList_Adaptor(Context context) {
		this.context = context;
		mInflator = LayoutInflater.from(this.context);
	}

	/**
	 * Looks up the row's views once per inflated row and applies the light typeface to the title.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		ImageView DeletChk, appIcon;

		public MyViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.ignorTitleTxt);
			DeletChk = (ImageView) itemView.findViewById(R.id.ignorDeletImg);
			appIcon = (ImageView) itemView.findViewById(R.id.appIconList);
			title.setTypeface(App.RobotoLight);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View convertView = mInflator.inflate(R.layout.ignorlist_item, null);
		MyViewHolder holder = new MyViewHolder(convertView);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// A package whose icon lookup failed has a null icon here, which leaves the icon view with
		// no background.
		holder.appIcon.setBackgroundDrawable(IgnorList.ignoredItems.get(position)
				.getIcon());
		holder.title.setText(IgnorList.ignoredItems.get(position).getLabel());
	}

	@Override
	public int getItemCount() {
		// The count comes straight from the shared list, so it drops as soon as IgnorList removes
		// an item; the notify call there keeps the two in step.
		return IgnorList.ignoredItems.size();
	}

}
