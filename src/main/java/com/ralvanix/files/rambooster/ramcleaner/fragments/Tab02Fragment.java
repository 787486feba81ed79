/*
 * Memory tab. onResume refreshes the used-RAM percent and the storage line each time the tab
 * shows. A tap on boost checks the time of the last boost. If more than three minutes have passed,
 * it disables the button and runs a memory scan. When the scan ends, it boosts, stamps the time,
 * re-enables the button and opens the result with the freed size. A tap inside the window goes
 * straight to the already-cleaned result.
 */
package com.ralvanix.files.rambooster.ramcleaner.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.activities.XoaHoanThanhActivity;
import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;
import com.ralvanix.files.rambooster.ramcleaner.utils.CleanMasterUtils;
import com.ralvanix.files.rambooster.ramcleaner.utils.SPUtils;
import com.ralvanix.files.rambooster.ramcleaner.views.MemoryBoostInteractor;
import com.ralvanix.files.rambooster.ramcleaner.views.MemoryBoostInteractorImpl;
import com.ralvanix.files.rambooster.ramcleaner.views.SizeDisplayView;

import java.util.List;

/**
 * Memory tab: the RAM in use as a percent, the storage used, and the memory boost. Like the junk
 * clean on the first tab, a boost is offered again only three minutes after the last one.
 */
public class Tab02Fragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in onCreateView. onResume and onClick use them, so they must not run before the view
     * exists.
     */
    SizeDisplayView memoryPercent;
    TextView storageText, scanningText;
    Button boostBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tab02, container, false);

        memoryPercent = (SizeDisplayView) v.findViewById(R.id.memory_percent);
        storageText = (TextView) v.findViewById(R.id.storage_text);
        scanningText = (TextView) v.findViewById(R.id.scanning_text);
        boostBtn = (Button) v.findViewById(R.id.boost_btn);
        boostBtn.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Multiplying by 100f first makes the division float, so 1.5 GB used of 4 GB gives 37.5
        // rather than 0.
        memoryPercent.setPercent(100f * CleanMasterUtils.getUsedMemorySpace() / CleanMasterUtils.getTotalMemorySpace());
        storageText.setText(getString(R.string.storage_used,
                Formatter.formatFileSize(getActivity(), CleanMasterUtils.getUsedStorageSpace()),
                Formatter.formatFileSize(getActivity(), CleanMasterUtils.getTotalStorageSpace())));
    }

    @Override
    public void onClick(View v) {
        // 180000 ms is three minutes. A boost two minutes ago fails this test and goes to the else
        // branch.
        if (System.currentTimeMillis() - SPUtils.getLastMemoryBoostTime(getActivity()) > 180000L) {
            // Disabled while the scan runs so a second tap cannot start another one.
            boostBtn.setEnabled(false);
            final MemoryBoostInteractor interactor = new MemoryBoostInteractorImpl();
            interactor.scanMemory(new MemoryBoostInteractor.OnMemoryScanListener() {
                @Override
                public void onScanStart() {
                }

                // Called from the scan's background thread.
                @Override
                public void onScanning(JunkInfoBean junk, final long freeMem) {
                    // post runs the text change on the UI thread, since this callback comes from
                    // the scan's thread.
                    scanningText.post(new Runnable() {
                        @Override
                        public void run() {
                            scanningText.setText(Formatter.formatFileSize(scanningText.getContext(), freeMem));
                        }
                    });
                }

                @Override
                public void onScanFinished(List<JunkInfoBean> runningApps) {
                    // The same interactor that scanned now boosts, after the scan has listed the
                    // running apps.
                    interactor.boostMemory();
                    // Stamping here starts the three-minute window at this boost.
                    SPUtils.setLasttMemoryBoostTime(getActivity(), System.currentTimeMillis());
                    boostBtn.setEnabled(true);
                    // The result size is calSelectedSize over the apps the scan returned.
                    XoaHoanThanhActivity.start(getActivity(), CleanMasterUtils.calSelectedSize(runningApps), false,
                            XoaHoanThanhActivity.FROM_MEMORY_BOOST);
                }

                @Override
                public void onScanCount(int progress, int max) {
                }
            });
        } else {
            // Inside the window: the result opens with size 0 and hasBeenCleaned true.
            XoaHoanThanhActivity.start(getActivity(), 0, true, XoaHoanThanhActivity.FROM_MEMORY_BOOST);
        }
    }
}
