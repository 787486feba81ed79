package com.ralvanix.files.rambooster.ramcleaner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * IgnorList's row touch listener under the names ListApps calls: a tap on a row is onItemClick, a
 * long press onLongItemClick, with the row's position.
 */
public class RecyclerItemClickListner extends IgnorList.RecyclerTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    /**
     * Wraps the listener in an IgnorList.ClickListener that forwards a tap to onItemClick and a
     * long press to onLongItemClick. The listener is called without a null check, so it must not
     * be null.
     */
    public RecyclerItemClickListner(Context context, RecyclerView recyclerView, final OnItemClickListener listener) {
        super(context, recyclerView, new IgnorList.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                listener.onLongItemClick(view, position);
            }
        });
    }
}
