/*
 * Wires the three buttons of an OtherFunctionViewHolder. Each button is found by id, stored in the
 * holder's field and also kept here. Each is then given a click listener that forwards to the
 * holder's onViewClick. unbind reverses this by nulling the holder's fields, removing each
 * listener and dropping the kept views, and it may run only once.
 */
package com.ralvanix.files.rambooster.ramcleaner.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvanix.files.rambooster.ramcleaner.R;

public class XoaHThanhAdapter$OtherFunctionViewHolder_ViewBinding<T extends XoaHThanhAdapter.OtherFunctionViewHolder> implements Unbinder {
    protected T target;

    /**
     * The three views are kept here so unbind can still remove their listeners after the holder's
     * own fields have been nulled.
     */
    private View btnAppLockView;

    private View btnAppManagerView;

    private View btnCleanView;

    @UiThread
    public XoaHThanhAdapter$OtherFunctionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view is not a
        // TextView; the quoted field text goes into that message.
        view = Utils.findRequiredView(source, R.id.btn_app_lock, "field 'mBtnAppLock' and method 'onViewClick'");
        target.mBtnAppLock = Utils.castView(view, R.id.btn_app_lock, "field 'mBtnAppLock'", TextView.class);
        btnAppLockView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself after the
        // first one, so a rapid double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_app_manager, "field 'mBtnAppManager' and method 'onViewClick'");
        target.mBtnAppManager = Utils.castView(view, R.id.btn_app_manager, "field 'mBtnAppManager'", TextView.class);
        btnAppManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clean, "field 'mBtnClean' and method 'onViewClick'");
        target.mBtnClean = Utils.castView(view, R.id.btn_clean, "field 'mBtnClean'", TextView.class);
        btnCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mBtnAppLock = null;
        target.mBtnAppManager = null;
        target.mBtnClean = null;

        // Removing the listeners matters because each anonymous listener holds target, which would
        // otherwise stay reachable from the views.
        btnAppLockView.setOnClickListener(null);
        btnAppLockView = null;
        btnAppManagerView.setOnClickListener(null);
        btnAppManagerView = null;
        btnCleanView.setOnClickListener(null);
        btnCleanView = null;

        this.target = null;
    }
}
