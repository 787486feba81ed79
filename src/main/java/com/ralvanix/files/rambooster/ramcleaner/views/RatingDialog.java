/*
 * Shows a dialog with no title, a rating bar, a cancel button and a submit button. Submit opens
 * this app's store page and records that the user has rated, while cancel only closes the dialog.
 * The layout must be set before ButterKnife.bind so the views can be found, and the star listener
 * is attached only after binding fills mRatingBar.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.SPUtils;

public class RatingDialog extends Dialog{
    @BindView(R.id.rating_bar)
    AppCompatRatingBar mRatingBar;

    public RatingDialog(@NonNull Context context) {
        // With theme 0, Dialog falls back to the context's default dialog theme.
        this(context,0);
    }

    public RatingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating_01);
        ButterKnife.bind(this);
        mRatingBar.setOnRatingBarChangeListener(new RatingChangeListener());
    }

    @OnClick({R.id.btn_cancel, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_submit:
                try {
                    // If no app handles the market scheme, startActivity throws and the exception
                    // is only logged. The app is still marked as rated and the dialog still
                    // closes.
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
                    getContext().startActivity(mIntent);
                }catch (Exception e){
                    Log.d("hhh",e.toString());
                }
                SPUtils.setHasRated(getContext(),true);
                dismiss();
                break;
        }
    }

    // Rounds the rating up to whole stars
    class RatingChangeListener implements RatingBar.OnRatingBarChangeListener{
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Turns a partial star into a full one, so 3.5 becomes 4.0. Math.ceil returns a whole
            // rating unchanged, so a callback raised by this setRating settles at once.
            mRatingBar.setRating((float) Math.ceil(rating));
        }
    }
}
