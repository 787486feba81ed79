/*
 * Scans running processes on an AsyncTask and stops them on request. scanMemory stores the
 * listener and runs MemoryScanTask. The task reports the start on the UI thread, collects
 * processes through CleanMasterUtils in the background, keeps the result in memoryInfos and
 * delivers it when done. boostMemory walks that same field, so it acts only on entries from the
 * most recent scan whose isSelected flag is set.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;
import com.ralvanix.files.rambooster.ramcleaner.utils.CleanMasterUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MemoryBoostInteractorImpl implements MemoryBoostInteractor {
	private final Context mContext = App.getContext();
	private ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	List<JunkInfoBean> memoryInfos = new ArrayList<>();
	private PackageManager pm;

	public MemoryBoostInteractorImpl() {
		pm = mContext.getPackageManager();
	}

	private OnMemoryScanListener mOnMemoryScanListener;

	@Override
	public void scanMemory(@NonNull OnMemoryScanListener onMemoryScanListener) {
		mOnMemoryScanListener = onMemoryScanListener;
		new MemoryScanTask().execute();
	}

	@Override
	public void boostMemory() {

		// Makes five passes over the selected packages. Each pass calls killBackgroundProcesses,
		// then ActivityManager's non-public forceStopPackage by reflection. A failed reflective
		// call is logged, and the loop goes on to the next package.
		for (int i = 0; i < 5; i++) {
			for (JunkInfoBean data : memoryInfos) {
				if (data.isSelected) {
					try {
						am.killBackgroundProcesses(data.pkgName);
						Method method = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
						method.setAccessible(true);
						method.invoke(am, data.pkgName);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	class MemoryScanTask extends AsyncTask<Void, Void, List<JunkInfoBean>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mOnMemoryScanListener.onScanStart();
		}

		@Override
		protected List<JunkInfoBean> doInBackground(Void... params) {
			memoryInfos = CleanMasterUtils.getRunningProcess(am, pm, mOnMemoryScanListener);
			return memoryInfos;
		}

		@Override
		protected void onPostExecute(List<JunkInfoBean> runningAppInfoList) {
			mOnMemoryScanListener.onScanFinished(runningAppInfoList);
		}
	}
}
