/*
 * Connects XoaHoanThanhActivity's annotated view fields to the views in its layout. The
 * constructor looks up each of the eight views in source by id and assigns it to the matching
 * field of the target. unbind sets those fields back to null and drops the target, so it can run
 * only once.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.views.SizeDisplayView;

public class XoaHoanThanhActivity_ViewBinding<T extends XoaHoanThanhActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public XoaHoanThanhActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.mBoostComplete = Utils.findRequiredViewAsType(source, R.id.boost_complete, "field 'mBoostComplete'", ImageView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    target.mHintContainer = Utils.findRequiredViewAsType(source, R.id.hint_container, "field 'mHintContainer'", FrameLayout.class);
    target.mSizeDisplayView = Utils.findRequiredViewAsType(source, R.id.size_display_view, "field 'mSizeDisplayView'", SizeDisplayView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mTvHasBeenCleaned = Utils.findRequiredViewAsType(source, R.id.tv_has_been_cleaned, "field 'mTvHasBeenCleaned'", TextView.class);
    target.mWaveCircle1 = Utils.findRequiredViewAsType(source, R.id.wave_circle_1, "field 'mWaveCircle1'", ImageView.class);
    target.mWaveCircle2 = Utils.findRequiredViewAsType(source, R.id.wave_circle_2, "field 'mWaveCircle2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBoostComplete = null;
    target.mHint = null;
    target.mHintContainer = null;
    target.mSizeDisplayView = null;
    target.mToolBar = null;
    target.mTvHasBeenCleaned = null;
    target.mWaveCircle1 = null;
    target.mWaveCircle2 = null;

    this.target = null;
  }
}
