/*
 * Callbacks a junk-clean screen implements for JunkCleanPresenterImpl: the initial section list,
 * scan text with the running size, percent progress, per-section and overall results, background
 * colour frames, and the cleaning count-down with row slide-outs.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;

import java.util.List;

public interface JunkCleanView {
    void onInit(List<JunkInfoBean> datas);
    void onScanStart();
    void onScanning(String text, long freeSpace);
    void onScanProgressUpdate(float progress);
    void onAllScanFinished(long autoSelectedFreeSpace, long totalFreeSpace);
    void onAlreadyClean();
    void onCleanStart(int slideOutAmount);
    void onItemSlideOut();
    void onBgColorChange(int currentColor);
    void onCleaning(long cleanedFreeSpace);
    void onCleanFinished();
    void onCacheScanFinished();
    void onApkScanFinished();
    void onResidualScanFinished();
    void onMemoryScanFinished();
}
