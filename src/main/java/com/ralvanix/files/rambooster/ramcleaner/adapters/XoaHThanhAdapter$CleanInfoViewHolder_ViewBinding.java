/*
 * Connects the six view fields of a CleanInfoViewHolder to the views in its row by id, and clears
 * them again on unbind. findRequiredViewAsType throws if an id is missing or the view has another
 * type, and its message names the field.
 */
package com.ralvanix.files.rambooster.ramcleaner.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.views.SizeDisplayView;

public class XoaHThanhAdapter$CleanInfoViewHolder_ViewBinding<T extends XoaHThanhAdapter.CleanInfoViewHolder> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    @UiThread
    public XoaHThanhAdapter$CleanInfoViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
        target.mHintContainer = Utils.findRequiredViewAsType(source, R.id.hint_container, "field 'mHintContainer'", FrameLayout.class);
        target.mSizeDisplayView = Utils.findRequiredViewAsType(source, R.id.size_display_view, "field 'mSizeDisplayView'", SizeDisplayView.class);
        target.mTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'mTick'", ImageView.class);
        target.mTvHasBeenCleaned = Utils.findRequiredViewAsType(source, R.id.tv_has_been_cleaned, "field 'mTvHasBeenCleaned'", TextView.class);
        target.mTvTryMoreFunction = Utils.findRequiredViewAsType(source, R.id.tv_try_more_function, "field 'mTvTryMoreFunction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call on the same binding is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields means the holder no longer points at the row's views through them.
        target.mHint = null;
        target.mHintContainer = null;
        target.mSizeDisplayView = null;
        target.mTick = null;
        target.mTvHasBeenCleaned = null;
        target.mTvTryMoreFunction = null;

        this.target = null;
    }
}
