/*
 * Runs a junk scan and clean screen. It builds four section groups, adds each scan callback from a
 * JunkCleanInteractor into per-category size totals and a weighted progress figure, and passes the
 * results to a JunkCleanView. View updates and animator starts are posted through
 * JunkCleanHandler, which also paces the row slide-outs during cleaning. The background colour
 * animates from green to yellow once the total found passes 100 MiB, and on to red past 200 MiB.
 * onCreate must run before scanJunk or cleanJunk, since both read the section beans it creates,
 * and onDestroy stops scanning and drops queued messages.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JunkCleanPresenterImpl implements JunkCleanPresenter {
	private static final int ANIM_DURATION_BG_COLOR = 2000;
	private static final int ITEM_SLIDE_OUT_DELAY = 500;
	/**
	 * Length of both the cleaning count-down and the colour return to green: 500 ms for each row
	 * that slides out, so 3 rows give 1500 ms.
	 */
	private int mCleanningAnimDuration;
	private JunkCleanView mJunkCleanView;
	private JunkCleanInteractor mJunkScanInteractor;
	private Context mContext;
	private JunkCleanHandler mHandler;
	private long mCleanableSize;
	private List<JunkInfoBean> mDatas;
	private ValueAnimator mColorValueAnim;
	/**
	 * shouldTurnRed is set once the total passes 200 MiB. isColorTurnRedStarted lets the
	 * yellow-to-red animation start only once. isColorTurnYellowEnd becomes true when any colour
	 * animation ends. isCleanStarted keeps an ending animation from launching red after cleaning
	 * has begun.
	 */
	private boolean shouldTurnRed;
	private boolean isCleanStarted;
	private boolean isColorTurnRedStarted;
	private boolean isColorTurnYellowEnd;
	/**
	 * Tracks the colour of the latest animation frame, so cleanJunk can animate back to green from
	 * wherever the colour stopped.
	 */
	private int mBgColor;
	private long mApkSize;
	private long mCacheSize;
	private long mMemorySize;
	private long mResidualSize;
	private int mCacheProgress;
	/**
	 * Each max starts at 1, so a category that has not reported yet adds 0/1 = 0 to the progress
	 * instead of the NaN that a float 0/0 would give.
	 */
	private int mCacheMax = 1;
	private int mApkProgress;
	private int mApkMax = 1;
	private int mMemoryProgress;
	private int mMemoryMax = 1;
	private int mResidualProgress;
	private int mResidualMax = 1;
	private JunkInfoBean mMemoryBean;
	private JunkInfoBean mResidualBean;
	private JunkInfoBean mCacheBean;
	private JunkInfoBean mApkBean;

	public JunkCleanPresenterImpl(JunkCleanView junkCleanView, JunkCleanInteractor junkScanInteractor) {
		mJunkCleanView = junkCleanView;
		mContext = (Context) mJunkCleanView;
		mJunkScanInteractor = junkScanInteractor;
		mHandler = new JunkCleanHandler(this);
		// Starts at green, the same colour the first scanning animation starts from.
		mBgColor = mContext.getResources().getColor(R.color.clean_bg_green);
	}

	@Override
	public void onCreate() {
		mDatas = new ArrayList<>();

		// Parent groups take the four section ids in this order. The order of mDatas sets the list order and
		// also which items slide out first during cleaning.
		mCacheBean = new JunkInfoBean(JunkInfoBean.SECTION_ID_CACHE, mContext.getString(R.string.cache_junk), JunkInfoBean.LEVEL_ONE, new ArrayList<>());
		mResidualBean = new JunkInfoBean(JunkInfoBean.SECTION_ID_RESIDUAL, mContext.getString(R.string.app_residual), JunkInfoBean.LEVEL_ONE, new ArrayList<>());
		mApkBean = new JunkInfoBean(JunkInfoBean.SECTION_ID_APK, mContext.getString(R.string.useless_apk), JunkInfoBean.LEVEL_ONE, new ArrayList<>());
		mMemoryBean = new JunkInfoBean(JunkInfoBean.SECTION_ID_MEMORY, mContext.getString(R.string.memory_junk), JunkInfoBean.LEVEL_ONE, new ArrayList<>());
		mDatas.add(mCacheBean);
		mDatas.add(mResidualBean);
		mDatas.add(mApkBean);
		mDatas.add(mMemoryBean);

		// The list passed here is mDatas itself, and isAllScanFinished and cleanJunk later change
		// it in place.
		mJunkCleanView.onInit(mDatas);
	}

	@Override
	public void scanJunk(boolean isOpenedApps) {
		mJunkCleanView.onScanStart();

		// Each Scanning callback adds to its category total and then calls handleScanning. Each
		// Count callback stores progress and max and posts the combined percentage. Each
		// ScanFinished callback attaches its children to the section and checks whether all four
		// sections are done.
		mJunkScanInteractor.scanJunk(isOpenedApps, new JunkCleanInteractor.OnJunkScanListener() {
			@Override
			public void onCacheScanning(String appName, long size) {
				mCacheSize += size;
				handleScanning(appName);
			}

			@Override
			public void onResidualScanning(String pathName, long freeSpace) {
				mResidualSize += freeSpace;
				handleScanning(pathName);
			}

			@Override
			public void onApkScanning(String filePath, long freeSpace) {
				mApkSize += freeSpace;
				handleScanning(filePath);
			}

			@Override
			public void onMemoryScanning(String appName, long ramSize) {
				mMemorySize += ramSize;
				handleScanning(appName);
			}

			@Override
			public void onCacheCount(int progress, int max) {
				mCacheProgress = progress;
				mCacheMax = max;

				// Progress is computed on the calling thread, and only the view call is posted to
				// the handler.
				Message message = mHandler.obtainMessage();
				message.what = JunkCleanHandler.MSG_PROGRESS_UPDATE;
				message.obj = getScanningProgress();
				mHandler.sendMessage(message);
			}

			@Override
			public void onApkScanCount(int progress, int max) {
				mApkProgress = progress;
				mApkMax = max;

				Message message = mHandler.obtainMessage();
				message.what = JunkCleanHandler.MSG_PROGRESS_UPDATE;
				message.obj = getScanningProgress();
				mHandler.sendMessage(message);
			}

			@Override
			public void onResidualCount(int progress, int max) {
			}

			@Override
			public void onMemoryScanCount(int progress, int max) {
				mMemoryProgress = progress;
				mMemoryMax = max;

				Message message = mHandler.obtainMessage();
				message.what = JunkCleanHandler.MSG_PROGRESS_UPDATE;
				message.obj = getScanningProgress();
				mHandler.sendMessage(message);
			}

			@Override
			public void onCacheScanFinished(List<JunkInfoBean> datas) {
				// handleData runs before the view is told, so the children are already attached,
				// sized and sorted when the view reads them.
				handleData(mCacheBean, datas);
				mJunkCleanView.onCacheScanFinished();
				handleScanFinished();
			}

			@Override
			public void onApkScanFinished(List<JunkInfoBean> datas) {
				handleData(mApkBean, datas);
				mJunkCleanView.onApkScanFinished();
				handleScanFinished();
			}

			@Override
			public void onResidualScanFinished(List<JunkInfoBean> datas) {
				handleData(mResidualBean, datas);
				mJunkCleanView.onResidualScanFinished();
				handleScanFinished();
			}

			@Override
			public void onMemoryScanFinished(List<JunkInfoBean> datas) {
				handleData(mMemoryBean, datas);
				mJunkCleanView.onMemoryScanFinished();
				handleScanFinished();
			}
		});
	}

	@Override
	public void cleanJunk(long totalSelectedSize) {
		// Once set, an ending colour animation no longer starts the red transition.
		isCleanStarted = true;

		int slideOutAmount;

		// mDatas is refilled with only the selected children, in section order cache, residual,
		// apk, memory. The section headers leave the list, and the handler removes rows from its
		// front.
		mDatas.clear();
		for (JunkInfoBean cache : mCacheBean.childList) {
			if (cache.isSelected) {
				mDatas.add(cache);
			}
		}
		for (JunkInfoBean residual : mResidualBean.childList) {
			if (residual.isSelected) {
				mDatas.add(residual);
			}
		}
		for (JunkInfoBean apk : mApkBean.childList) {
			if (apk.isSelected) {
				mDatas.add(apk);
			}
		}
		for (JunkInfoBean memory : mMemoryBean.childList) {
			if (memory.isSelected) {
				mDatas.add(memory);
			}
		}
		int dataSize = mDatas.size();
		// At most three rows animate out. For example, 5 selected rows give 3 slide-outs and 1500
		// ms, and 2 rows give 2 and 1000 ms. With 0 rows the duration is 0 and the first tick,
		// after 500 ms, reports the clean as finished.
		slideOutAmount = dataSize < 3 ? dataSize : 3;
		mSlideOutCount = slideOutAmount;
		mCleanningAnimDuration = slideOutAmount * ITEM_SLIDE_OUT_DELAY;
		mJunkCleanView.onCleanStart(slideOutAmount);
		// The first slide-out comes after 500 ms. Each tick schedules the next until the count
		// reaches 0, and one more tick then calls onCleanFinished, so 3 rows finish at 2000 ms.
		mHandler.sendEmptyMessageDelayed(JunkCleanHandler.MSG_ITEM_SLIDE_OUT, ITEM_SLIDE_OUT_DELAY);

		int green = mContext.getResources().getColor(R.color.clean_bg_green);
		startColorAnim(mBgColor, green, mCleanningAnimDuration);

		// Counts down from the size the caller passed in, not from getSelectedSize.
		startCleaningAnim(totalSelectedSize);

		// The view learns that cleaning has finished from the handler's timed ticks, not from this
		// call.
		mJunkScanInteractor.cleanJunk();
	}

	/**
	 * Counts the displayed size from cleanableSize down to 0 over mCleanningAnimDuration and hands
	 * each frame's value to the view as a long.
	 */
	private void startCleaningAnim(long cleanableSize) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(cleanableSize, 0);
		valueAnimator.setDuration(mCleanningAnimDuration);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mJunkCleanView.onCleaning(((Float) animation.getAnimatedValue()).longValue());
			}
		});
		valueAnimator.start();
	}

	/**
	 * Counts the rows still to slide out. cleanJunk sets it and the handler decrements it on each
	 * tick.
	 */
	private int mSlideOutCount;

	@Override
	public void onDestroy() {
		mJunkScanInteractor.stopScanning();
		// A null token removes every pending message and callback, including the slide-out loop.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 100 * (1 << 20) is 104,857,600 bytes. Crossing it starts green-to-yellow once, because
	 * mColorValueAnim is null only until the first startColorAnim. Past 200 MiB, red starts here
	 * only if a colour animation has already ended. Otherwise the end listener starts it. For
	 * example, 150 MiB starts yellow, and 250 MiB one second later only sets shouldTurnRed, so red
	 * begins when yellow ends at 2 s.
	 */
	private void handleScanning(String filePath) {
		mCleanableSize = getScanningSize();
		if (mCleanableSize > 100 * (1 << 20)) {
			if (mColorValueAnim == null) {
				int startColor = mContext.getResources().getColor(R.color.clean_bg_green);
				int endColor = mContext.getResources().getColor(R.color.clean_bg_yellow);
				startColorAnim(startColor, endColor, ANIM_DURATION_BG_COLOR);
			}
			if (mCleanableSize > 200 * (1 << 20)) {
				shouldTurnRed = true;
				if (!isColorTurnRedStarted && mColorValueAnim != null && isColorTurnYellowEnd) {
					isColorTurnRedStarted = true;
					int startColor = mContext.getResources().getColor(R.color.clean_bg_yellow);
					int endColor = mContext.getResources().getColor(R.color.clean_bg_red);
					startColorAnim(startColor, endColor, ANIM_DURATION_BG_COLOR);
				}
			}
		}

		// The path and current total travel in a Bundle, so the view's onScanning runs on the
		// handler's thread.
		Message msg = new Message();
		msg.what = JunkCleanHandler.MSG_SCANNING;
		Bundle bundle = new Bundle();
		bundle.putString(JunkCleanHandler.KEY_SCANNING_TEXT, filePath);
		bundle.putLong(JunkCleanHandler.KEY_SCANNING_SIZE, mCleanableSize);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private long getScanningSize() {
		return mCacheSize + mApkSize + mResidualSize + mMemorySize;
	}

	/**
	 * Holds the highest fraction returned so far. It is never reset, so the reported progress
	 * never goes down.
	 */
	private float mLastProgress;

	/**
	 * Weights are 70% cache, 10% apk and 20% memory, and the result is a percentage. For example,
	 * cache 5/10, apk 1/1 and memory 0/4 give 0.35 + 0.1 + 0 = 0.45, which returns 45.
	 */
	private float getScanningProgress() {
		float progress = (float) mCacheProgress / mCacheMax * 7 / 10
				+ (float) mApkProgress / mApkMax / 10
				+ (float) mMemoryProgress / mMemoryMax * 2 / 10;
		if (progress > mLastProgress) {
			mLastProgress = progress;
		}
		return mLastProgress * 100;
	}

	private void startColorAnim(int startColor, int endColor, int duration) {
		// Replaces the stored animator each time. The handler starts whichever one is stored when
		// MSG_BG_COLOR arrives.
		mColorValueAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
		mColorValueAnim.setDuration(duration);
		mColorValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mBgColor = (int) animation.getAnimatedValue();
				mJunkCleanView.onBgColorChange(mBgColor);
			}
		});
		mColorValueAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Set when any colour animation ends, the green-to-yellow one included.
				isColorTurnYellowEnd = true;
				if (shouldTurnRed && !isColorTurnRedStarted && !isCleanStarted) {
					isColorTurnRedStarted = true;
					int startColor = mContext.getResources().getColor(R.color.clean_bg_yellow);
					int endColor = mContext.getResources().getColor(R.color.clean_bg_red);
					startColorAnim(startColor, endColor, ANIM_DURATION_BG_COLOR);
				}
			}
		});

		// Starting is posted so it happens on the handler's looper thread, which ValueAnimator
		// needs, whatever thread called this method.
		Message msg = new Message();
		msg.what = JunkCleanHandler.MSG_BG_COLOR;
		mHandler.sendMessage(msg);
	}

	/**
	 * Returns true only when every section in mDatas has isScanFinished, which handleData sets. At
	 * that point, sections with no children are removed from mDatas.
	 */
	private boolean isAllScanFinished() {
		boolean isAllScanFinished = true;
		for (JunkInfoBean parent : mDatas) {
			if (!parent.isScanFinished) {
				isAllScanFinished = false;
			}
		}

		if (isAllScanFinished) {
			Iterator<JunkInfoBean> it = mDatas.iterator();
			while (it.hasNext()) {
				if (it.next().childList.size() == 0) {
					it.remove();
				}
			}
		}

		return isAllScanFinished;
	}

	/**
	 * Sums the sizes of selected children. A child that has its own childList is counted through
	 * its entries' flags, and its own isSelected is ignored.
	 */
	private long getSelectedSize() {
		long totalSelectedSize = 0;
		for (JunkInfoBean parent : mDatas) {
			for (JunkInfoBean child : parent.childList) {
				if (child.childList != null) {
					for (JunkInfoBean apk : child.childList) {
						if (apk.isSelected) {
							totalSelectedSize += apk.size;
						}
					}
				} else {
					if (child.isSelected) {
						totalSelectedSize += child.size;
					}
				}
			}
		}
		return totalSelectedSize;
	}

	/**
	 * Walks the same levels as getSelectedSize but counts every entry, selected or not.
	 */
	private long getTotalSize() {
		long totalSize = 0;
		for (JunkInfoBean parent : mDatas) {
			for (JunkInfoBean child : parent.childList) {
				if (child.childList != null) {
					for (JunkInfoBean apk : child.childList) {
						totalSize += apk.size;
					}
				} else {
					totalSize += child.size;
				}
			}
		}
		return totalSize;
	}

	/**
	 * Attaches the children to parent and sets the parent's selection flags. For example, children
	 * selected and unselected give isSelected false and isPartialSelected true, while an empty
	 * list gives true and false. A child with a nested list gets the sum of its entries' sizes.
	 */
	private void handleData(JunkInfoBean parent, List<JunkInfoBean> childList) {
		int secondarySectionId = 1;

		parent.isScanFinished = true;
		parent.childList = childList;
		boolean isAllSelected = true;
		boolean isSomeSelected = false;
		for (JunkInfoBean child : childList) {
			child.parent = parent;
			if (child.isSelected) {
				isSomeSelected = true;
			} else {
				isAllSelected = false;
			}

			if (child.childList != null) {
				long totalSize = 0;
				for (JunkInfoBean apk : child.childList) {
					totalSize += apk.size;
				}
				child.size = totalSize;
			}
		}
		parent.isSelected = isAllSelected;
		parent.isPartialSelected = isSomeSelected;

		// Numbering follows the sort and fills only ids that are 0. For example, sorted ids 0, 5,
		// 0 become 1, 5, 2, and each nested entry copies its child's id.
		Collections.sort(childList);
		for (JunkInfoBean child : childList) {
			if (child.secondarySectionId == 0) {
				child.secondarySectionId = secondarySectionId;
				secondarySectionId++;
			}
			if (child.childList != null) {
				Collections.sort(child.childList);
				for (JunkInfoBean apk : child.childList) {
					apk.secondarySectionId = child.secondarySectionId;
				}
			}
		}
	}

	/**
	 * Runs after each section finishes, but only the call made once all four are done reports. It
	 * calls onAllScanFinished with the selected and total sizes, or onAlreadyClean when the total
	 * is 0.
	 */
	private void handleScanFinished() {
		if (isAllScanFinished()) {
			long totalSize = getTotalSize();
			if (totalSize > 0) {
				mJunkCleanView.onAllScanFinished(getSelectedSize(), totalSize);
			} else {
				mJunkCleanView.onAlreadyClean();
			}
		}
	}

	/**
	 * Runs on the looper of the thread that built the presenter, turning posted messages into view
	 * calls or animator starts.
	 */
	static class JunkCleanHandler extends Handler {
		public static final int MSG_ITEM_SLIDE_OUT = 0;
		public static final int MSG_SCANNING = 1;
		public static final int MSG_BG_COLOR = 2;
		public static final int MSG_PROGRESS_UPDATE = 3;
		public static final String KEY_SCANNING_TEXT = "key_scanning_text";
		public static final String KEY_SCANNING_SIZE = "key_scanning_size";
		private WeakReference<JunkCleanPresenterImpl> mJunkCleanPresenter;

		public JunkCleanHandler(JunkCleanPresenterImpl junkCleanPresenter) {
			// A weak reference keeps queued messages from holding the presenter. onDestroy removes
			// them, so none arrives once the presenter may have been collected.
			mJunkCleanPresenter = new WeakReference<>(junkCleanPresenter);
		}

		@Override
		public void handleMessage(Message msg) {
			JunkCleanPresenterImpl impl = mJunkCleanPresenter.get();
			switch (msg.what) {
				// Each tick drops the first row of mDatas, which cleanJunk filled, and schedules
				// the next tick.
				case MSG_ITEM_SLIDE_OUT:
					if (impl.mSlideOutCount > 0) {
						impl.mSlideOutCount--;
						impl.mDatas.remove(0);
						impl.mJunkCleanView.onItemSlideOut();
						sendEmptyMessageDelayed(MSG_ITEM_SLIDE_OUT, ITEM_SLIDE_OUT_DELAY);
					} else {
						impl.mJunkCleanView.onCleanFinished();
					}
					break;
				case MSG_SCANNING:
					Bundle data = msg.getData();
					impl.mJunkCleanView.onScanning(data.getString(KEY_SCANNING_TEXT), data.getLong(KEY_SCANNING_SIZE));
					break;
				case MSG_BG_COLOR:
					impl.mColorValueAnim.start();
					break;
				case MSG_PROGRESS_UPDATE:
					// The value is the percentage from getScanningProgress.
					impl.mJunkCleanView.onScanProgressUpdate((Float) msg.obj);
				default:
					break;
			}
		}
	}
}
