/*
 * Displays the result of a junk clean or memory boost, then hands over to XoaHThanhFragment. start
 * packs the freed size, a cleaned flag and the source into Intent extras. onCreate reads them,
 * adds the fragment hidden, picks the title and message, and runs two expanding wave circles. When
 * the second circle's repeated run ends, startViewDismissAnim fades the result views out, shows
 * the fragment and may offer a rating dialog. isDestroy blocks fragment commits while the screen
 * is leaving or its state is saved, and onResume performs any show that was skipped.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.fragments.XoaHThanhFragment;
import com.ralvanix.files.rambooster.ramcleaner.utils.SPUtils;
import com.ralvanix.files.rambooster.ramcleaner.views.RatingDialog;
import com.ralvanix.files.rambooster.ramcleaner.views.SizeDisplayView;

public class XoaHoanThanhActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills these through XoaHoanThanhActivity_ViewBinding, which
     * assigns them directly, so they stay package-visible and are null until bind runs.
     */
    @BindView(R.id.boost_complete)
    ImageView mBoostComplete;
    @BindView(R.id.hint)
    TextView mHint;
    @BindView(R.id.hint_container)
    FrameLayout mHintContainer;
    @BindView(R.id.size_display_view)
    SizeDisplayView mSizeDisplayView;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.tv_has_been_cleaned)
    TextView mTvHasBeenCleaned;
    @BindView(R.id.wave_circle_1)
    ImageView mWaveCircle1;
    @BindView(R.id.wave_circle_2)
    ImageView mWaveCircle2;
    private XoaHThanhFragment mCleanCompleteFragment;
    private FragmentManager mFragmentManager;
    /**
     * Freed amount passed to SizeDisplayView.setSize; it is read from the intent with 0 as the
     * default.
     */
    private long mCleanedJunkSize;
    /**
     * When true, initView shows a single text line instead of the size display and its hint.
     */
    private boolean mHasBeenCleaned;
    /**
     * initView tests only for FROM_JUNK_CLEAN, so any other value takes the memory boost branch.
     */
    private int mFromWhere;

    public static final String CLEANED_JUNK_SIZE = "cleaned_junk_size";
    public static final String HAS_BEEN_CLEANED = "has_been_cleaned";
    public static final String FROM_WHERE = "from_where";
    /**
     * Each circle expands over 1500 ms twice (one repeat), and the second starts 400 ms later, so
     * the second wave ends near 3400 ms; the 1000 ms dismiss fade follows.
     */
    private static final int ANIM_DURATION_WAVE_CIRCLE = 1500;
    private static final int ANIM_DURATION_WAVE_CIRCLE_DELAY = 400;
    private static final int ANIM_DURATION_VIEW_DISMISS = 1000;

    public static final int FROM_JUNK_CLEAN = 0;
    public static final int FROM_MEMORY_BOOST = 1;

    /**
     * Opens this screen with what a junk clean or memory boost (fromWhere) freed.
     */
    public static void start(Context context, long cleanedJunkSize, boolean hasBeenCleaned, int fromWhere) {
        // The extras use the key constants above, and onCreate reads them back with defaults 0,
        // false and FROM_JUNK_CLEAN.
        context.startActivity(new Intent(context, XoaHoanThanhActivity.class)
                .putExtra(CLEANED_JUNK_SIZE, cleanedJunkSize)
                .putExtra(HAS_BEEN_CLEANED, hasBeenCleaned)
                .putExtra(FROM_WHERE, fromWhere));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_complete);
        ButterKnife.bind(this);
        initToolBar();
        Intent intent = getIntent();
        mCleanedJunkSize = intent.getLongExtra(CLEANED_JUNK_SIZE, 0);
        mHasBeenCleaned = intent.getBooleanExtra(HAS_BEEN_CLEANED, false);
        mFromWhere = intent.getIntExtra(FROM_WHERE, FROM_JUNK_CLEAN);
        // This sets mFragmentManager and mCleanCompleteFragment before any animation can reach
        // startViewDismissAnim or the tool bar's click handler.
        preloadFragment();
        initView();
        startWaveCircleAnim();
    }

    private void preloadFragment() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mCleanCompleteFragment = XoaHThanhFragment.newInstance(mCleanedJunkSize, mFromWhere, mHasBeenCleaned);
        // The fragment is added now but hidden, so it exists while the waves play and later only
        // needs a show transaction with the enter animation.
        transaction.add(R.id.content, mCleanCompleteFragment, "XoaHThanhFragment");
        transaction.hide(mCleanCompleteFragment);
        transaction.commit();

    }

    private void initView() {
        // The source picks the title and strings, and hasBeenCleaned picks a text line or the size
        // display with hint; for example, a memory boost with hasBeenCleaned false shows the size,
        // hint memory_has_been_release.
        if (mFromWhere == FROM_JUNK_CLEAN) {
            mToolBar.setTitle(R.string.junk_clean);

            if (mHasBeenCleaned) {
                mTvHasBeenCleaned.setVisibility(View.VISIBLE);
                mTvHasBeenCleaned.setText(R.string.phone_is_clean_as_new);
            } else {
                mSizeDisplayView.setVisibility(View.VISIBLE);
                mHintContainer.setVisibility(View.VISIBLE);
                mHint.setText(R.string.has_been_cleaned);
                mSizeDisplayView.setSize(mCleanedJunkSize);
            }
        } else {
            mToolBar.setTitle(R.string.memory_boost);

            if (mHasBeenCleaned) {
                mTvHasBeenCleaned.setVisibility(View.VISIBLE);
                mTvHasBeenCleaned.setText(R.string.phone_has_been_speed_up);
            } else {
                mSizeDisplayView.setVisibility(View.VISIBLE);
                mHintContainer.setVisibility(View.VISIBLE);
                mHint.setText(R.string.memory_has_been_release);
                mSizeDisplayView.setSize(mCleanedJunkSize);
            }
        }
    }

    private void startWaveCircleAnim() {
        mWaveCircle1.setVisibility(View.VISIBLE);
        mWaveCircle2.setVisibility(View.VISIBLE);

        ObjectAnimator waveCircle1ScaleX = ObjectAnimator.ofFloat(mWaveCircle1, "scaleX", 1.0f, 1.4f);
        ObjectAnimator waveCircle1ScaleY = ObjectAnimator.ofFloat(mWaveCircle1, "scaleY", 1.0f, 1.4f);
        ObjectAnimator waveCircle2ScaleX = ObjectAnimator.ofFloat(mWaveCircle2, "scaleX", 1.0f, 1.4f);
        ObjectAnimator waveCircle2ScaleY = ObjectAnimator.ofFloat(mWaveCircle2, "scaleY", 1.0f, 1.4f);

        // A repeat count of 1 runs each scale animator twice, from 1.0 to 1.4 each time, which
        // gives two pulses per circle.
        waveCircle1ScaleX.setRepeatCount(1);
        waveCircle1ScaleY.setRepeatCount(1);
        waveCircle2ScaleX.setRepeatCount(1);
        waveCircle2ScaleY.setRepeatCount(1);

        waveCircle1ScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha follows the fraction of the current pass, so it falls from 0.5 to 0 in
                // each pulse; at fraction 0.4 it is 0.5 × 0.6 = 0.3.
                mWaveCircle1.setAlpha(0.5f * (1 - animation.getAnimatedFraction()));
            }
        });
        waveCircle2ScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveCircle2.setAlpha(0.5f * (1 - animation.getAnimatedFraction()));
            }
        });
        waveCircle2ScaleX.addListener(new AnimatorListenerAdapter() {
            // Set on the first repeat, so onAnimationEnd continues only after the second pulse has
            // begun; an end during the first pass does nothing.
            boolean secondWave;

            @Override
            public void onAnimationRepeat(Animator animation) {
                secondWave = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (secondWave) {
                    // Only the later circle triggers the dismiss, because it ends 400 ms after the
                    // first.
                    startViewDismissAnim();
                }
            }
        });
        AnimatorSet waveCircle1 = new AnimatorSet();
        waveCircle1.playTogether(waveCircle1ScaleX, waveCircle1ScaleY);
        waveCircle1.setDuration(ANIM_DURATION_WAVE_CIRCLE);
        waveCircle1.start();

        AnimatorSet waveCircle2 = new AnimatorSet();
        waveCircle2.playTogether(waveCircle2ScaleX, waveCircle2ScaleY);
        waveCircle2.setStartDelay(ANIM_DURATION_WAVE_CIRCLE_DELAY);
        waveCircle2.setDuration(ANIM_DURATION_WAVE_CIRCLE);
        waveCircle2.start();
    }

    private void startViewDismissAnim() {
        // Alpha is computed from the animated fraction, so all four views fade together; at
        // fraction 0.25 each one is at 0.75.
        ValueAnimator viewDismissAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        viewDismissAnim.setDuration(ANIM_DURATION_VIEW_DISMISS);
        viewDismissAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBoostComplete.setAlpha(1.0f - animation.getAnimatedFraction());
                mSizeDisplayView.setAlpha(1.0f - animation.getAnimatedFraction());
                mHintContainer.setAlpha(1.0f - animation.getAnimatedFraction());
                mTvHasBeenCleaned.setAlpha(1.0f - animation.getAnimatedFraction());
            }
        });
        viewDismissAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The views go GONE after the fade; onResume takes mBoostComplete being GONE as
                // the sign that this step has finished.
                mBoostComplete.setVisibility(View.GONE);
                mSizeDisplayView.setVisibility(View.GONE);
                mHintContainer.setVisibility(View.GONE);
                mTvHasBeenCleaned.setVisibility(View.GONE);

                // A commit after onSaveInstanceState throws IllegalStateException, so the show is
                // skipped while isDestroy is set and onResume does it instead.
                if (!isDestroy) {
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.clean_complete_fragment_enter, 0);
                    transaction.show(mCleanCompleteFragment);
                    transaction.commit();

                    // The rating dialog is offered only while SPUtils reports no rating yet.
                    if (!SPUtils.getHasRated(XoaHoanThanhActivity.this)) {
                        int junkCleanTimes = SPUtils.getJunkCleanTimes(XoaHoanThanhActivity.this);
                        Log.d("hhh", "junkCleanTimes:" + junkCleanTimes);
                        // This is true for counts 3, 13, 23 and every tenth one after; for 5, (5 -
                        // 3) % 10 is 2, so no dialog is shown.
                        if (junkCleanTimes == 3 || (junkCleanTimes - 3) % 10 == 0) {
                            RatingDialog ratingDialog = new RatingDialog(XoaHoanThanhActivity.this, R.style.DialogStyle);
                            ratingDialog.show();
                        }
                    }
                }
            }
        });
        viewDismissAnim.start();
    }

    private void initToolBar() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish, so a dismiss that ends in between does not
                // commit; the null test fails only before preloadFragment has run.
                if (mCleanCompleteFragment != null) {
                    isDestroy = true;
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item also closes the screen, then default handling still runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the fragment exists; otherwise the flag is set before the default
        // handling finishes the screen.
        if (mCleanCompleteFragment != null) {
            isDestroy = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // From this point on, fragment commits would fail, so the dismiss listener must not
        // commit.
        isDestroy = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Commits are allowed again once the screen is back; a show skipped meanwhile runs now.
        isDestroy = false;
        // mBoostComplete is GONE only after the dismiss has ended; before that, the dismiss
        // listener shows the fragment itself.
        if (mBoostComplete.getVisibility() == View.GONE) {
            mFragmentManager.beginTransaction().show(mCleanCompleteFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    /**
     * Read by the dismiss end listener; it is set on leaving, on state save and on destroy, and
     * cleared in onResume.
     */
    private boolean isDestroy;

}
