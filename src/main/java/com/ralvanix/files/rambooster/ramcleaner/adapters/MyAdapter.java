/*
 * Feeds a RecyclerView with one row per app from the static lists in Utils. Each row shows a name
 * from applicationName, an icon from appIcons, and a checkbox that is ticked when check_cb holds
 * the row's position. Rows are inflated from list_view and wrapped in ViewHolder. Binding reads
 * every list at the same index, so the lists must keep the same order and length. The row count
 * follows applicationName alone.
 */
package com.ralvanix.files.rambooster.ramcleaner.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * Looks up the row's views and sets the name's typeface once, when the holder is made, so
     * binding only fills in values; the card is held as a FrameLayout, which CardView extends.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView icon;
        public CheckBox cb;
        public FrameLayout container;

        public ViewHolder(View v) {
            super(v);
            cb = (CheckBox) v.findViewById(R.id.checkbox);
            mTextView = (TextView) v.findViewById(R.id.text);
            mTextView.setTypeface(App.RobotoRegular);
            icon = (ImageView) v.findViewById(R.id.appicon);
            container = (CardView) v.findViewById(R.id.card_view);
        }
    }

    public Animation animation;
    private int lastPosition = -1;
    public Context ctx;

    public MyAdapter(Context context) {
        ctx = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // appIcons is read at the same index, so an icon list shorter than the name list makes
        // this bind throw IndexOutOfBoundsException.
        holder.mTextView.setText(Utils.applicationName.get(position));

        // A null icon entry falls back to the launcher icon.
        if (Utils.appIcons.get(position) == null) {
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        } else {
            holder.icon.setImageDrawable(Utils.appIcons.get(position));
        }
        // Both branches set the box because holders are recycled; without the else, a row would
        // keep the tick left by an earlier position.
        if (Utils.check_cb.contains(position)) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops any animation still running on the card when the row leaves the screen, so it does
        // not carry on once the holder is reused.
        holder.container.clearAnimation();
    }

    private void setAnimation(ViewHolder holder, int position) {

        if (position > lastPosition) {
            animation = AnimationUtils.loadAnimation(ctx, R.anim.push_from_right);
            holder.container.startAnimation(animation);
            lastPosition = position;

        } else {
            holder.container.startAnimation(AnimationUtils.loadAnimation(ctx,
                    R.anim.push_from_right));
            lastPosition = position;
        }

    }

    @Override
    public int getItemCount() {

        // Any exception, such as applicationName being null, is logged and reported as zero rows
        // instead of crashing the list.
        try {
            return Utils.applicationName.size();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 0;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }
}
