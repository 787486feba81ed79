/*
 * Two-layer progress view inflated from peak_progress_bar. setProgress slides the front view left
 * by the missing fraction of its width. A looping animator sweeps the inner ProgressBar from 0 up
 * to the latest value every 1.5 s.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvanix.files.rambooster.ramcleaner.R;

public class PeakProgressBar extends FrameLayout {
	private int mProgress;
	private ValueAnimator mValueAnimator;
	@BindView(R.id.front) View mFront;
	@BindView(R.id.progress_bar)
	ProgressBar mProgressBar;

	public PeakProgressBar(Context context) {
		this(context, null);
	}

	public PeakProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PeakProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.peak_progress_bar, this);
		// Binding must follow inflation, so the views with these ids already exist as children.
		ButterKnife.bind(this);

		// Repeats every 1.5 s, filling the inner bar from 0 to mProgress. It stops once mProgress
		// reaches 100, leaving the bar at whatever fraction the last frame reached, or when the
		// bar leaves its window.
		mValueAnimator = ValueAnimator.ofInt(0, 100);
		mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
		mValueAnimator.setDuration(1500);
		mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// mProgress is read on every frame, so a new value applies from the next frame.
				// The cast truncates, so 70 at fraction 0.5 gives 35.
				mProgressBar.setProgress((int) (mProgress * animation.getAnimatedFraction()));
				if (mProgress >= 100) {
					animation.cancel();
				}
			}
		});
		mValueAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		mValueAnimator.cancel();
		super.onDetachedFromWindow();
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		// For example, progress 30 on a 200 px front gives (30 - 100) / 100 * 200 = -140, moving
		// it 140 px left, and 100 gives 0. A width of 0, as before layout, gives no shift.
		mFront.setTranslationX((float) (progress - 100) / 100 * mFront.getWidth());
	}
}
