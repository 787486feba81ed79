/*
 * Connects RatingDialog to its layout. The constructor looks up the rating bar and stores it in
 * the dialog's field, and sends clicks on both buttons to onViewClicked; unbind undoes all of
 * this. unbind may run only once, because a second call finds target null and throws.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvanix.files.rambooster.ramcleaner.R;

public class RatingDialog_ViewBinding<T extends RatingDialog> implements Unbinder {
    protected T target;

    private View cancelView;
    private View submitView;

    @UiThread
    public RatingDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing from source, and the message names the field
        // or method that needed it.
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", AppCompatRatingBar.class);

        cancelView = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        // The debouncing listener ignores a repeated tap that arrives before the first click has
        // been handled.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        submitView = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRatingBar = null;

        // Clearing the listeners releases the anonymous classes that hold target, so the views no
        // longer keep the dialog reachable.
        cancelView.setOnClickListener(null);
        cancelView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
