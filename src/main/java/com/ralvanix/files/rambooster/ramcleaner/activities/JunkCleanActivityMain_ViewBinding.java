/*
 * Binds the views of the junk-clean screen into fields of a JunkCleanActivityMain and ties taps on
 * the clean button to its onViewClicked method. The constructor finds each view by id in the given
 * source view and casts it to the field's type, so it must run after the layout is inflated.
 * unbind undoes this work: it nulls every bound field, removes the click listener it set and drops
 * the target, after which a second unbind throws.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.views.PeakProgressBar;
import com.ralvanix.files.rambooster.ramcleaner.views.ProgressButton;
import com.ralvanix.files.rambooster.ramcleaner.views.SizeDisplayView;

public class JunkCleanActivityMain_ViewBinding<T extends JunkCleanActivityMain> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener installed on the clean button.
   */
  private View btnCleanView;

  @UiThread
  public JunkCleanActivityMain_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
    // id is not found in source or the view has another type, so a layout missing any of these ids
    // fails at bind time.
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    View view;
    // The clean button is fetched untyped first because the one view serves two bindings, the
    // mBtnClean field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'mBtnClean' and method 'onViewClicked'");
    target.mBtnClean = Utils.castView(view, R.id.btn_clean, "field 'mBtnClean'", ProgressButton.class);
    btnCleanView = view;
    // The debouncing listener ignores further taps until its re-enable runs on the main thread, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mBtnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'mBtnContainer'", FrameLayout.class);
    target.mCleanable = Utils.findRequiredViewAsType(source, R.id.cleanable, "field 'mCleanable'", TextView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    target.mHintContainer = Utils.findRequiredViewAsType(source, R.id.hint_container, "field 'mHintContainer'", FrameLayout.class);
    target.mListContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'mListContainer'", FrameLayout.class);
    target.mPeakProgressBar = Utils.findRequiredViewAsType(source, R.id.peak_progress_bar, "field 'mPeakProgressBar'", PeakProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mScanningText = Utils.findRequiredViewAsType(source, R.id.scanning_text, "field 'mScanningText'", TextView.class);
    target.mSizeDisplayView = Utils.findRequiredViewAsType(source, R.id.size_display_view, "field 'mSizeDisplayView'", SizeDisplayView.class);
    target.mStickyHeader = Utils.findRequiredViewAsType(source, R.id.sticky_header, "field 'mStickyHeader'", RelativeLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppbarLayout = null;
    target.mBtnClean = null;
    target.mBtnContainer = null;
    target.mCleanable = null;
    target.mCoordinatorLayout = null;
    target.mHint = null;
    target.mHintContainer = null;
    target.mListContainer = null;
    target.mPeakProgressBar = null;
    target.mRecyclerView = null;
    target.mScanningText = null;
    target.mSizeDisplayView = null;
    target.mStickyHeader = null;
    target.mToolBar = null;
    target.mTopContainer = null;

    // Removing the listener keeps a late tap from calling into a target whose fields are now null.
    btnCleanView.setOnClickListener(null);
    btnCleanView = null;

    this.target = null;
  }
}
