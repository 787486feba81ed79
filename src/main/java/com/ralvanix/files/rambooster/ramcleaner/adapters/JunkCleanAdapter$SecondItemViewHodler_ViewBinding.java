/*
 * Binds the second-level row's checkbox, expand marker, icon and text views into
 * SecondItemViewHodler by id. Checkbox clicks go to the holder's onViewClicked through a
 * debouncing listener. Unbind nulls every field, detaches that listener and marks the binding
 * cleared.
 */
package com.ralvanix.files.rambooster.ramcleaner.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvanix.files.rambooster.ramcleaner.R;

public class JunkCleanAdapter$SecondItemViewHodler_ViewBinding<T extends JunkCleanAdapter.SecondItemViewHodler> implements Unbinder {
  protected T target;

  /**
   * Holds the checkbox so unbind can remove its listener after the holder's fields are nulled.
   */
  private View checkBoxView;

  @UiThread
  public JunkCleanAdapter$SecondItemViewHodler_ViewBinding(final T target, View source) {
    this.target = target;

    // A single lookup serves both the field and the click handler, so the description names both.
    checkBoxView = Utils.findRequiredView(source, R.id.check_box, "field 'mCb' and method 'onViewClicked'");
    target.mCb = Utils.castView(checkBoxView, R.id.check_box, "field 'mCb'", CheckBox.class);
    // Repeated clicks that come too quickly are ignored, so a fast double tap toggles the item
    // once.
    checkBoxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mExpandable = Utils.findRequiredViewAsType(source, R.id.expandable, "field 'mExpandable'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Null target means the bindings were already cleared; calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCb = null;
    target.mExpandable = null;
    target.mIcon = null;
    target.mSize = null;
    target.mText = null;

    // Detaching the listener stops its anonymous class from holding target after the unbind.
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;

    this.target = null;
  }
}
