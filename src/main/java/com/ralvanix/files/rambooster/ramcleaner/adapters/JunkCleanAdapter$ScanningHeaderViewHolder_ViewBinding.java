/*
 * Fills the scanning header holder's progress bar, finished mark, icon and text fields from the
 * row view by id. Unbind nulls them so the holder stops holding the views.
 */
package com.ralvanix.files.rambooster.ramcleaner.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvanix.files.rambooster.ramcleaner.R;

public class JunkCleanAdapter$ScanningHeaderViewHolder_ViewBinding<T extends JunkCleanAdapter.ScanningHeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public JunkCleanAdapter$ScanningHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is absent or the view is not an ImageView. A
    // layout without it fails when the holder is created, not when it is bound.
    target.mFinished = Utils.findRequiredViewAsType(source, R.id.finished, "field 'mFinished'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is null only after an earlier unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFinished = null;
    target.mIcon = null;
    target.mPb = null;
    target.mText = null;

    this.target = null;
  }
}
