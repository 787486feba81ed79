/*
 * Generic base for RecyclerView holders: each subclass fills its item view from one value of type
 * T.
 */
package com.ralvanix.files.rambooster.ramcleaner.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 注释：ViewHolder 基类
 */
public abstract class BaseViewHolder <T> extends RecyclerView.ViewHolder{

    public BaseViewHolder(View view) {
        super(view);
    }

    public abstract void bindView(T t);

}
