/*
 * Binds PeakProgressBar's front view and progress bar by id, failing at once if either is missing
 * or has the wrong type. unbind clears both fields.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvanix.files.rambooster.ramcleaner.R;

public class PeakProgressBar_ViewBinding<T extends PeakProgressBar> implements Unbinder {
  protected T target;

  @UiThread
  public PeakProgressBar_ViewBinding(T target, View source) {
    this.target = target;

    target.mFront = Utils.findRequiredView(source, R.id.front, "field 'mFront'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once, because target is nulled and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFront = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
