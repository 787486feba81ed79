/*
 * Scans for junk and cleans the chosen amount, driven by a presenter that calls back into this
 * view. onCreate builds the presenter and starts the scan. onInit then hands over the list.
 * Progress and per-category finish callbacks redraw it, and onAllScanFinished applies the
 * automatic selection. The adapter's onSelect keeps mSelectedSize current. The clean button passes
 * that size to the presenter, which reports the start, row slide-outs, colour and size changes,
 * and the finish. Both onCleanFinished and onAlreadyClean end by opening the result screen and
 * closing this one.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.adapters.JunkCleanAdapter;
import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;
import com.ralvanix.files.rambooster.ramcleaner.utils.SPUtils;
import com.ralvanix.files.rambooster.ramcleaner.views.JunkCleanInteractorImpl;
import com.ralvanix.files.rambooster.ramcleaner.views.JunkCleanPresenter;
import com.ralvanix.files.rambooster.ramcleaner.views.JunkCleanPresenterImpl;
import com.ralvanix.files.rambooster.ramcleaner.views.JunkCleanView;
import com.ralvanix.files.rambooster.ramcleaner.views.PeakProgressBar;
import com.ralvanix.files.rambooster.ramcleaner.views.ProgressButton;
import com.ralvanix.files.rambooster.ramcleaner.views.SizeDisplayView;

import java.util.List;

/**
 * Junk scan and clean screen: scans caches, residual folders, APKs and running apps, lets the
 * user choose, cleans the selected size and opens the result screen.
 */
public class JunkCleanActivityMain extends AppCompatActivity implements JunkCleanView {

    @BindView(R.id.appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.btn_clean)
    ProgressButton mBtnClean;
    @BindView(R.id.btn_container)
    FrameLayout mBtnContainer;
    @BindView(R.id.cleanable)
    TextView mCleanable;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.hint)
    TextView mHint;
    @BindView(R.id.hint_container)
    FrameLayout mHintContainer;
    @BindView(R.id.list_container)
    FrameLayout mListContainer;
    @BindView(R.id.peak_progress_bar)
    PeakProgressBar mPeakProgressBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.scanning_text)
    TextView mScanningText;
    @BindView(R.id.size_display_view)
    SizeDisplayView mSizeDisplayView;
    @BindView(R.id.sticky_header)
    RelativeLayout mStickyHeader;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.top_container)
    RelativeLayout mTopContainer;

    private JunkCleanPresenter mPresenter;
    private JunkCleanAdapter mAdapter;
    /**
     * Kept current by the adapter's onSelect; the clean button cleans this much.
     */
    private long mSelectedSize;
    /**
     * Size captured when the clean button is pressed. onCleanFinished reports this value, not
     * mSelectedSize.
     */
    private long mCleaningSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle(R.string.junk_clean);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The presenter gets this view and an interactor. Its onCreate runs before the scan
        // starts, and onDestroy below mirrors it.
        mPresenter = new JunkCleanPresenterImpl(this, new JunkCleanInteractorImpl(this));
        mPresenter.onCreate();
        mPresenter.scanJunk(true);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @OnClick(R.id.btn_clean)
    public void onViewClicked() {
        // Captured before cleanJunk so the result shows the size that was sent to be cleaned.
        mCleaningSize = mSelectedSize;
        mPresenter.cleanJunk(mSelectedSize);
    }

    /**
     * The later category-finished callbacks only call notifyDataSetChanged, so they redraw from
     * the list handed over here.
     */
    @Override
    public void onInit(List<JunkInfoBean> datas) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new JunkCleanAdapter(this, datas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setStickyHeader(mStickyHeader);
        // Only onSelect matters here; header and item clicks do nothing on this screen.
        mAdapter.setOnItemClickListener(new JunkCleanAdapter.OnItemClickListener() {
            @Override
            public void onHeaderClick() {
            }

            @Override
            public void onSelect(long selectedSize) {
                showSelectedSize(selectedSize);
            }

            @Override
            public void onItemClick() {
            }
        });
    }

    @Override
    public void onScanStart() {
        // The button stays off for the whole scan. showSelectedSize turns it back on once a
        // non-zero size is selected.
        mBtnClean.setEnable(false);
    }

    @Override
    public void onScanning(String text, long freeSpace) {
        mScanningText.setText(text);
        mSizeDisplayView.setSize(freeSpace);
    }

    @Override
    public void onScanProgressUpdate(float progress) {
        mBtnClean.setProgress(progress);
        // The peak bar takes whole numbers; the cast truncates, so 42.7 shows as 42.
        mPeakProgressBar.setProgress((int) progress);
    }

    @Override
    public void onAllScanFinished(long autoSelectedFreeSpace, long totalFreeSpace) {
        mAdapter.setAllScanFinished(true);
        mPeakProgressBar.setProgress(100);
        mSizeDisplayView.setSize(totalFreeSpace);
        mBtnClean.setFinish();
        // The scan's automatic choice becomes the first selection. For example, 12 MB sets the
        // button text to that size and enables it; 0 leaves it disabled.
        showSelectedSize(autoSelectedFreeSpace);
    }

    private void showSelectedSize(long selectedSize) {
        mSelectedSize = selectedSize;
        String size = Formatter.formatFileSize(this, selectedSize);
        mScanningText.setText(getString(R.string.has_selected) + size);
        mBtnClean.setText(getString(R.string.clean_size, size));
        // A zero selection means there is nothing to clean, so the button stays off.
        mBtnClean.setEnable(selectedSize > 0);
    }

    @Override
    public void onAlreadyClean() {
        // Nothing to clean: the result opens with size 0 and the already-cleaned flag set.
        openResult(0, true);
    }

    private void openResult(long size, boolean hasBeenCleaned) {
        XoaHoanThanhActivity.start(this, size, hasBeenCleaned, XoaHoanThanhActivity.FROM_JUNK_CLEAN);
        // Finishing takes this screen off the back stack, so back from the result does not return
        // to it.
        finish();
    }

    @Override
    public void onCleanStart(int slideOutAmount) {
        mBtnClean.setEnable(false);
        mStickyHeader.setVisibility(View.GONE);
        // The sticky header is hidden, then every row is redrawn before rows start leaving through
        // onItemSlideOut.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSlideOut() {
        // Always position 0: each call removes whichever row is now on top.
        mAdapter.notifyItemRemoved(0);
    }

    @Override
    public void onBgColorChange(int currentColor) {
        mAppbarLayout.setBackgroundColor(currentColor);
    }

    @Override
    public void onCleaning(long cleanedFreeSpace) {
        mSizeDisplayView.setSize(cleanedFreeSpace);
    }

    @Override
    public void onCleanFinished() {
        // Records the time and bumps the clean count before the result opens with the captured
        // size.
        SPUtils.setLastJunkCleanTime(this, System.currentTimeMillis());
        SPUtils.setJunkCleanTimes(this, SPUtils.getJunkCleanTimes(this) + 1);
        openResult(mCleaningSize, false);
    }

    @Override
    public void onCacheScanFinished() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onApkScanFinished() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResidualScanFinished() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMemoryScanFinished() {
        mAdapter.notifyDataSetChanged();
    }
}
