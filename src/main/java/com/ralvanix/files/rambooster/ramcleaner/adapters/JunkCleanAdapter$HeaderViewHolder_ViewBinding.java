/*
 * Binds the header row's arrow, checkbox and text views into the matching HeaderViewHolder fields
 * by view id, and sends checkbox clicks to the holder's onViewClicked. The constructor does all
 * lookups at once. A later unbind clears the fields and the checkbox listener.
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

public class JunkCleanAdapter$HeaderViewHolder_ViewBinding<T extends JunkCleanAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View checkBoxView;

  @UiThread
  public JunkCleanAdapter$HeaderViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is missing from source or
    // the view has another type.
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
    // Looked up once as a plain View so that one view gets both the mCb field and the click
    // listener.
    checkBoxView = Utils.findRequiredView(source, R.id.check_box, "field 'mCb' and method 'onViewClicked'");
    target.mCb = Utils.castView(checkBoxView, R.id.check_box, "field 'mCb'", CheckBox.class);
    // DebouncingOnClickListener drops repeated clicks that arrive too close together, so a double
    // tap toggles the selection only once.
    checkBoxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSelectedSize = Utils.findRequiredViewAsType(source, R.id.selected_size, "field 'mSelectedSize'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArrow = null;
    target.mCb = null;
    target.mSelectedSize = null;
    target.mSize = null;
    target.mText = null;

    checkBoxView.setOnClickListener(null);
    checkBoxView = null;

    this.target = null;
  }
}
