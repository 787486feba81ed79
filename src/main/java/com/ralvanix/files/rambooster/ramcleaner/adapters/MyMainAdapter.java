/*
 * Shows one row per app from Utils, with the name from applicationName and the icon from appIcons.
 * The whiteImg overlay is visible when appEnableDisableList holds true at that index. All three
 * lists are read at the same position and must stay aligned. Any exception during binding is
 * logged, and the rest of that row stays as it was. Unlike binding, the count reads
 * applicationName with no guard, so that list must be non-null whenever the adapter is asked for
 * its size.
 */
package com.ralvanix.files.rambooster.ramcleaner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

public class MyMainAdapter extends RecyclerView.Adapter<MyMainAdapter.ViewHolder> {

    public Context ctx;
    public Animation animation;
    private int lastPosition = -1;

    public MyMainAdapter(Context context) {
        this.ctx = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The Boolean is unboxed, so a null entry throws NullPointerException, which is caught
            // below. INVISIBLE keeps the overlay's space in the layout, so the row does not shift
            // between the two states.
            if (Utils.appEnableDisableList.get(position)) {
                holder.whiteImg.setVisibility(View.VISIBLE);
            } else {
                holder.whiteImg.setVisibility(View.INVISIBLE);
            }
            holder.mTextView.setText(Utils.applicationName.get(position));

            // A null icon entry falls back to the launcher icon.
            if (Utils.appIcons.get(position) == null) {
                holder.icon.setImageResource(R.mipmap.ic_launcher);
            } else {
                holder.icon.setImageDrawable(Utils.appIcons.get(position));
            }
            setAnimation(holder, position);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {

    }

    private void setAnimation(ViewHolder viewHolder, int position) {
        if (position > lastPosition) {
            animation = AnimationUtils.loadAnimation(ctx, R.anim.push_from_right);
            lastPosition = position;
        } else {
            AnimationUtils.loadAnimation(ctx, R.anim.push_from_right);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return Utils.applicationName.size();
    }

    /**
     * Finds the name, icon and overlay views once per holder and sets the name's typeface there,
     * so binding only fills in values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView icon;
        public ImageView whiteImg;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.appName);
            mTextView.setTypeface(App.RobotoRegular);
            icon = (ImageView) v.findViewById(R.id.appicon);
            whiteImg = (ImageView) v.findViewById(R.id.whiteImg);
        }
    }
}
