/*
 * Defines a junk scan-and-clean contract: a scan reports its progress and results through a
 * listener, and can be stopped or followed by a clean.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.support.annotation.NonNull;

import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;

import java.util.List;

public interface JunkCleanInteractor {

    /**
     * 扫描垃圾
     *
     * @param isScanAPP 是否是应用（非残留垃圾）
     */
    void scanJunk(boolean isScanAPP, @NonNull OnJunkScanListener onJunkScanListener);


    /**
     * Has four groups of callbacks: memory, cache, residual and APK. Each group has a per-item
     * progress call, a count call and a finished call that delivers a JunkInfoBean list.
     */
    interface OnJunkScanListener {

        void onMemoryScanning(String pkgName, long size);

        void onMemoryScanFinished(List<JunkInfoBean> junkInfoBeanList);

        /**
         * Reports the number scanned so far against the total.
         */
        void onMemoryScanCount(int totalScanCount, int totalCount);

        void onCacheScanning(String pkgName, long size);

        void onCacheScanFinished(List<JunkInfoBean> junkInfoBeanList);

        void onCacheCount(int totalScanCount, int totalCount);

        /**
         * Residual items are reported by path rather than by package name.
         */
        void onResidualScanning(String path, long size);

        void onResidualScanFinished(List<JunkInfoBean> junkInfoBeanList);

        void onResidualCount(int totalScanCount, int totalCount);

        /**
         * APK items are reported by file path.
         */
        void onApkScanning(String apkPath, long size);
        
        void onApkScanFinished(List<JunkInfoBean> junkInfoBeanList);

        void onApkScanCount(int totalScanCount, int totalCount);

    }

    /**
     * 停止扫描
     */
    void stopScanning();


    /**
     * 清理垃圾
     */
    void cleanJunk();

}
