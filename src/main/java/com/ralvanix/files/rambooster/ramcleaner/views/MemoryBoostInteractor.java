/*
 * Contract for a scan of running apps, whose start, per-app findings, counts and final list reach
 * an OnMemoryScanListener, plus a boostMemory call that takes no arguments and returns nothing.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.support.annotation.NonNull;

import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;

import java.util.List;

public interface MemoryBoostInteractor {
	void scanMemory(@NonNull OnMemoryScanListener onMemoryScanListener);
	void boostMemory();

	interface OnMemoryScanListener {
		void onScanStart();
		void onScanning(JunkInfoBean junk, long freeMem);
		void onScanFinished(List<JunkInfoBean> runningApps);
		void onScanCount(int progress, int max);
	}

	interface OnMemoryBoostListener {
		void onBoostFinished();
	}
}
