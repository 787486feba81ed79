/*
 * Binds the third-level row's checkbox, icon and text views into ThirdItemViewHolder by id. It
 * forwards checkbox clicks to onViewClicked through a debouncing listener. Unbind reverses this
 * and may run only once.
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

public class JunkCleanAdapter$ThirdItemViewHolder_ViewBinding<T extends JunkCleanAdapter.ThirdItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so the checkbox listener can be detached in unbind.
   */
  private View checkBoxView;

  @UiThread
  public JunkCleanAdapter$ThirdItemViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws, naming field and method, if the layout has no check_box view.
    checkBoxView = Utils.findRequiredView(source, R.id.check_box, "field 'mCb' and method 'onViewClicked'");
    target.mCb = Utils.castView(checkBoxView, R.id.check_box, "field 'mCb'", CheckBox.class);
    // Debouncing stops a rapid double tap from toggling the item's selection twice.
    checkBoxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target becomes null at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCb = null;
    target.mIcon = null;
    target.mSize = null;
    target.mText = null;

    // The listener captures target, so removing it releases the holder.
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;

    this.target = null;
  }
}
